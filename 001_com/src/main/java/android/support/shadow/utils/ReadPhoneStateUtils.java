/*
 * Decides whether work that depends on READ_PHONE_STATE may run, which needs both a stored
 * agreement flag and the granted runtime permission. It also limits how often the permission is
 * asked for again by storing the time of the last refusal in preferences.
 */
package android.support.shadow.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.global.ApplicationHolder;

/**
 * READ_PHONE_STATE权限工具类
 *
 */
public class ReadPhoneStateUtils {
    /**
     * Only state 1 short-circuits later checks, so a grant is picked up on the next call; once set
     * to 1, the static value stays for the life of the process.
     */
    public static int permissionState;//0:未知 1允许 2不允许

    /**
     * 获取android.permission.READ_PHONE_STATE权限是否打开
     * @param context
     * @return
     */
    public static boolean isPhoneStateAllowed(Context context){
        if(permissionState == 1 )
            return true;

        if(context==null){
            permissionState = 2;
            return false;
        }

        // The agreement flag is read through ApplicationHolder's application, not through the
        // context passed in.
        if(CatPreferences.getBoolean(ApplicationHolder.getApplication(), "com_peltebex_luckycat_has_Accept_Agreement",false)
                &&ActivityCompat.checkSelfPermission(context,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            permissionState = 1;
            return true;
        }else{
            permissionState = 2;
            return false;
        }
    }

    ///是否可以请求权限
    public static boolean shouldRequestPhoneState(Context context){
        if(ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            return true;

        //获取被拒绝时间
        long rejectTime = getPhoneStateRejectTime(context);
        // Asking is allowed when no refusal was ever recorded (the -1 default) or when at least
        // 172,800,000 ms, i.e. two days, have passed since the refusal; a refusal one day ago
        // gives false.
        return  (rejectTime == -1 ||  (System.currentTimeMillis() - rejectTime) >= 2 * (24 * 60 * 60 * 1000));
    }

    /**
     * 记录电话状态权限拒绝时间;
     * @param context
     */
    public static void recordPhoneStateRejectTime(Context context){
        // Writes the current time into the gxcoreframework_app_setting preferences under the same
        // key that getPhoneStateRejectTime reads.
        CatPreferences.putLong(context,"gxcoreframework_app_setting","com_peltebex_luckycat_reject_read_phone_state_time",System.currentTimeMillis());
    }

    /**
     * 获取电话状态权限被拒绝的存储时间
     * @param context
     * @return
     */
    public static long getPhoneStateRejectTime(Context context){
        return CatPreferences.getLong(context,"gxcoreframework_app_setting","com_peltebex_luckycat_reject_read_phone_state_time",-1L);
    }
}
