/*
 * Returns a CPU name string for the device, taken from /proc/cpuinfo and cached in CatPreferences
 * so later calls skip the file read. A null context, a read error, or a last parsed line that
 * doesn't split into exactly two parts all yield null.
 */
package com.peltebex.luckycat.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.DeviceUtils;
import com.melrivik.core.common.util.CommonUtil;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 获取 CPU 信息工具类
 */
public class CpuInfoUtils extends DeviceUtils {


    public static String readCpuName(Context context) {
        if (CommonUtil.isNull(context)) {
            return null;
        }
        // A non-empty cached value is returned as is; an empty or missing one falls through to
        // reading the file.
        String cpu = CatPreferences.getPreference(context, "com_peltebex_luckycat_cpu_name");
        if (!TextUtils.isEmpty(cpu)) {
            return cpu;
        }

        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String arrayOfString[] = null;
            while(true) {
                String line;
                line = br.readLine();
                if(line != null) {
                    // Splits on a colon plus the whitespace after it, so a line such as "model
                    // name : X" gives ["model name ", "X"]; only the split left when the loop ends
                    // is used below.
                    arrayOfString = line.split(":\\s+");
                }
                if(br.read() == -1)
                {
                    break;
                }
            }

            if(arrayOfString != null && arrayOfString.length == 2) {
                cpu = arrayOfString[1];
                // The value is stored only on success, so a failed parse is retried on the next
                // call.
                CatPreferences.savePreference(context,"com_peltebex_luckycat_cpu_name",cpu);
                return cpu;
            }
        }catch (Exception e) {
            LogHelper.e(e);
            return null;
        }
        finally {
            if(br !=null) {
                try {
                    br.close();
                }catch (Exception e) {
                    LogHelper.e(e);
                }
            }
            if(fr !=null) {
                try {
                    fr.close();
                }catch (Exception e) {
                    LogHelper.e(e);
                }
            }
        }
        return null;
    }
}
