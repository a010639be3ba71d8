/*
 * Fetches a remote config on a java.util.Timer and hands each non-empty response body to a
 * subclass through handleResponse. The constructor loads the stored interval, and start()
 * schedules the first fetch. Each fetch posts a form of app and device fields. An interval parsed
 * from the response comes back through onIntervalChanged, which saves it and reschedules the
 * timer. Empty bodies get up to three retries, 30 s apart, and refreshIfExpired forces a fetch
 * once a full interval has passed since the last response.
 */
package android.support.shadow.polling;

import android.os.Handler;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.utils.SpUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import android.text.TextUtils;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;
import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbstractPollingScheduler implements PollingIntervalListener {
	public static final int MIN_INTERVAL_SECONDS = 300;

	protected static final int PERIOD_MS = 1000;
	protected static final int MAX_RETRY_COUNT = 3;

	/**
	 * 定时轮询
	 */
	protected Timer timer;
	protected TimerTask timerTask;

	/**
	 * 配置轮询时间（单位秒）
	 */
	protected long pollInterval = MIN_INTERVAL_SECONDS;
	/**
	 * Seconds before the first timer run. After an interval change it becomes the whole interval,
	 * so the rescheduled timer waits one full period before fetching.
	 */
	protected long initialDelay = 1;
	protected boolean started = false;
	protected int failureCount;
	protected long lastFetchTime;
	/**
	 * Set at construction, so refreshIfExpired does not fetch until one interval after the
	 * scheduler is created.
	 */
	protected long lastResponseTime = System.currentTimeMillis();
	/**
	 * Bound to the Looper of the constructing thread, so that thread needs one; retries run there.
	 */
	protected Handler handler = new Handler();
	protected HttpParams params = new HttpParams();

	protected AbstractPollingScheduler() {
		// Runs from the constructor, before subclass field initializers, so getStorageKey and
		// onInitialized must not rely on subclass fields.
		loadInterval();
	}

	private void loadInterval() {
		pollInterval = SpUtils.getLong(getStorageKey(), pollInterval);
		onInitialized();
	}

	/**
	 * 纯粹作为子类的回调机制存在，用于子类初始化自己的字段
	 */
	protected void onInitialized() {}

	protected abstract String getStorageKey();

	public synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		scheduleTimer();
	}

	protected abstract void handleResponse(String response);

	protected void onResponseHandled(String response) {}

	public void refreshIfExpired() {
		// Example: with pollInterval 300, a call 299 s after the last response does nothing and a
		// call at 300 s fetches. The timestamp is updated first, so repeated calls inside the
		// window start no extra fetches.
		if (System.currentTimeMillis() - lastResponseTime >= pollInterval * 1000) {
			lastResponseTime = System.currentTimeMillis();
			failureCount = 0;
			fetchConfig();
		}
	}

	@Override
	public void onIntervalChanged(long interval) {
		// Values under 300, and the current value, are ignored. For example, 600 is persisted, and
		// the restarted timer first fetches after 600 s and then every 600 s.
		if (interval >= MIN_INTERVAL_SECONDS && interval != pollInterval) {
			pollInterval = interval;
			initialDelay = pollInterval;
			SpUtils.putLong(getStorageKey(), interval);
			restartTimer();
		}
	}

	private void scheduleTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		// A cancelled TimerTask cannot be scheduled again, so each schedule creates a new task
		// while reusing the Timer.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				failureCount = 0;
				fetchConfig();
			}
		};
		timer.schedule(timerTask, initialDelay * 1000, pollInterval * PERIOD_MS);
	}

	private void cancelTimer() {
		if (timerTask != null) {
			timerTask.cancel();
		}
	}

	/**
	 * 获取配置
	 */
	private void fetchConfig() {
		lastFetchTime = System.currentTimeMillis();

		String version = AdSdkHelper.getAppBuildId();
		// params is shared across fetches and is cleared so that fields from an earlier request do
		// not carry over.
		params.clear();
		for (Map.Entry<String, String> header : AdSdkHelper.getRequestHeaders().entrySet()) {
			params.put(header.getKey(), header.getValue());
		}
		params.put("version", StringUtils2.encode(version)); // 版本
		params.put("hasapprentice", AdSdkHelper.isDebugMode() ? "1" : "0");
		params.put("isflagship", "0");
		params.put("haslogin", !AdSdkHelper.isAdEnabled(AdSdkHelper.getAppContext()) ? "0" : "1");
		String cityName = AdSdkHelper.getCityName();
		params.put("position", TextUtils.isEmpty(cityName) ? "null" : cityName);
		params.put("hispidc", AdSdkHelper.getAdSdkVersion() + "");
		params.put("hiscidc", AdSdkHelper.getAdChannelId() + "");
		params.put("hispid", AdSdkHelper.getAdAppKey() + "");
		params.put("hiscid", AdSdkHelper.getAdSecret() + "");

		((PostRequest)OkHttpUtils.post(AdSdkHelper.getPollingConfigUrl()).tag(this.hashCode()).retryCount(0).params(params))
						.execute(new JsonCallbackCtx<ServerStateAndMsg>() {

							@Override
							public void onError(String result, String original, Call call, Response response, Exception e) {

							}

							// All handling happens on the raw body here, since onSuccess and
							// onError do nothing. retryCount(0) turns off HTTP-level retries, so
							// empty bodies are retried through retryFetch instead.
							@Override
							public void onRawResponse(Response response, String responseData) {
								super.onRawResponse(response, responseData);
								LogHelper.e(responseData);
								if (CommonUtil.isEmpty(responseData)) {
									// failureCount values 0, 1 and 2 each schedule a retry; after
									// the third empty body nothing retries until a timer tick or
									// refreshIfExpired resets the count.
									if (failureCount < MAX_RETRY_COUNT) {
										initialDelay = 1;
										retryFetch();
									}
									failureCount++;
									lastResponseTime = System.currentTimeMillis();
								} else {
									handleResponse(responseData);
									failureCount = 0;
									onResponseHandled(responseData);
									lastResponseTime = System.currentTimeMillis();
								}
							}

							@Override
							public void onSuccess(ServerStateAndMsg rData, Call call, Response response) {

							}
						}.setAppendCommon(false).setShowErrorToast(false).setCheckResponseState(false));
	}

	/**
	 * 启动重试
	 */
	private void retryFetch() {
		// The delay is 30 × PERIOD_MS, which is 30,000 ms, and it runs on the handler's thread
		// rather than the timer thread.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				fetchConfig();
			}
		}, 30 * PERIOD_MS);
	}

	private synchronized void restartTimer() {
		cancelTimer();
		scheduleTimer();
	}

}
