/*
 * Performs one blocking HTTP POST of app and device fields to the polling config URL and hands the
 * body to a ConfigCallback. Each form value from AdSdkHelper is passed through
 * StringUtils2.encode, and isflagship is fixed at 0. The body is read only on status 200; any
 * other status, or any exception, leaves the result null. The stream and the connection are closed
 * in finally before the callback runs.
 */
package android.support.shadow.polling;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.interfaces.Priority;
import android.support.shadow.interfaces.ReportTask;
import android.support.shadow.network.dispatcher.RequestDispatcher;
import com.gx.easttv.core_framework.utils.text.StringUtils2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdsConfigRequestTask implements ReportTask {
	/**
	 * Must be non-null, because run calls it unconditionally at the end.
	 */
	private ConfigCallback listener;

	public AdsConfigRequestTask(ConfigCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public Priority getPriority() {
		return Priority.NORMAL;
	}

	@Override
	public void run() {
		String result = null;
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		try {
			String apptypeid = AdSdkHelper.getAccountToken();
			String appqid = AdSdkHelper.getSessionToken();
			String version = AdSdkHelper.getAppBuildId();
			String position = AdSdkHelper.getDistrictCode();
			String imei = AdSdkHelper.getClientIdentifier();
			String province = AdSdkHelper.getCityName();

			RequestDispatcher.prepare();
			conn = (HttpURLConnection) new URL(AdSdkHelper.getPollingConfigUrl()).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			StringBuilder body = new StringBuilder()
					.append("os").append("=").append(StringUtils2.encode("Android")).append("&")
					.append("apptypeid").append("=").append(StringUtils2.encode(apptypeid)).append("&")
					.append("appqid").append("=").append(StringUtils2.encode(appqid)).append("&")
					.append("version").append("=").append(StringUtils2.encode(version)).append("&")
					.append("position").append("=").append(StringUtils2.encode(position)).append("&")
					.append("imei").append("=").append(StringUtils2.encode(imei)).append("&")
					.append("province").append("=").append(StringUtils2.encode(province)).append("&")
					.append("isflagship").append("=").append("0");
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			conn.getOutputStream().write(body.toString().getBytes());

			if (conn.getResponseCode() == 200) {
				inputStream = conn.getInputStream();

				InputStreamReader isr = new InputStreamReader(inputStream);
				BufferedReader reader = new BufferedReader(isr);
				StringBuffer data = new StringBuffer();
				String line = null;
				// readLine drops line breaks, so a multi-line body is joined into a single line.
				while ((line = reader.readLine()) != null) {
					data.append(line);
				}
				result = data.toString();
			}
		} catch (Exception ex) {
			// do nothing
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception ex) {
					// do nothing
				}
			}

			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
					// do nothing
				}
			}
		}
		// Reached on every path, after cleanup, with either the full body or null.
		listener.onConfigLoaded(result);
	}
	
	@Override
	public String getTag() {
		return "AdsConfigTask";
	}

}
