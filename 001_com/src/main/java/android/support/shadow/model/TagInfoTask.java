/*
 * Reports device and client identifiers to the server address from AdSdkHelper, at most once per
 * value of the current date string, as a report task with normal priority. run compares today's
 * date string with the cached date of the last successful report and, if they differ, sends the
 * identifiers as a POST body. On a non-empty 200 response it stores the body and today's date in
 * AdSdkHelper's string cache.
 */
package android.support.shadow.model;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.interfaces.Priority;
import android.support.shadow.interfaces.ReportTask;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上报设备标识信息
 */
public class TagInfoTask implements ReportTask {

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    public void run() {
        String getTimeRightNow = AdSdkHelper.getCurrentDateString();
        String upTime = AdSdkHelper.getCachedString("ad_tag_info_get_time", "");
        // Equal strings mean a report already succeeded for this date string, so nothing is sent.
        if (getTimeRightNow.equals(upTime)) {
            //当天已上报
            return;
        }

        HttpURLConnection conn = null;
        InputStream inputStream = null;
        String content;
        try {
            String clientId = AdSdkHelper.getClientIdentifier();
            String imei = AdSdkHelper.getDeviceImei();
            String idfa = AdSdkHelper.getAccountToken();
            String oaid = AdSdkHelper.getRequestSignature();
            String aaid = AdSdkHelper.getRequestToken();
            URL url = new URL(AdSdkHelper.getHbaseLinkUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

            // Each value goes through StringUtils2.encode and is joined as key=value pairs
            // separated by &, with no & after the last pair.
            StringBuffer params = new StringBuffer();
            params.append("ime").append("=").append(
                    StringUtils2.encode(clientId)).append("&");
            params.append("os").append("=").append(
                    StringUtils2.encode("android")).append("&");
            params.append("uniqueid").append("=").append(
                    StringUtils2.encode(imei)).append("&");
            params.append("apptypeid").append("=").append(
                    StringUtils2.encode(idfa)).append("&");
            params.append("oaid").append("=").append(
                    StringUtils2.encode(oaid)).append("&");
            params.append("aaid").append("=").append(
                    StringUtils2.encode(aaid));

            OutputStream os = conn.getOutputStream();
            os.write(params.toString().getBytes());

            // Only status 200 reads the body; any other status ends run without saving anything.
            int button = conn.getResponseCode();
            if (button == 200) {
                inputStream = conn.getInputStream();
                InputStreamReader reader = new InputStreamReader(inputStream);
                BufferedReader buffered = new BufferedReader(reader);
                StringBuffer stringBuffer = new StringBuffer();
                while ((content = buffered.readLine()) != null) {
                    stringBuffer.append(content);
                }
                content = stringBuffer.toString();
                // The date is saved only for a non-empty body, so an error status, an exception or
                // an empty reply leaves it unchanged and the next run tries again. A body of
                // exactly {} still counts as done but does not overwrite the stored ad_tag_info.
                if (!TextUtils.isEmpty(content)) {
                    if (!content.equals("{}")) {
                        AdSdkHelper.saveStringValue("ad_tag_info", content);
                    }
                    AdSdkHelper.saveStringValue("ad_tag_info_get_time", getTimeRightNow);
                }
            }
        } catch (Exception e) {
        } finally {
            // 最后记得关流
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                }
            }
            // Close and disconnect errors are ignored, so the cleanup never throws out of run.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e2) {
                }
            }
        }
    }

    @Override
    public String getTag() {
        return "AdsTagInfoTask";
    }
}
