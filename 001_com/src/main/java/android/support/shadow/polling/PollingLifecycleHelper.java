/*
 * Starts the ad polling scheduler and exposes an ActivityTracker listener. When the app returns to
 * the foreground, the listener fetches the config if a full interval has passed since the last
 * response; going to the background only logs.
 */
package android.support.shadow.polling;

import com.melrivik.core.app.ActivityTracker;
import com.gx.easttv.core_framework.log.LogHelper;

public class PollingLifecycleHelper {
	public static void start() {
		AdsPollingScheduler.getInstance().start();
	}

	private static void refreshIfExpired() {
		AdsPollingScheduler.getInstance().refreshIfExpired();
	}

	public static ActivityTracker.Listener lifecycleListener = new ActivityTracker.SimpleListener() {
		private static final String LOG_PREFIX = "GlobalActivityLifecycleMonitor>>";
		@Override
		public void onForeground() {
			LogHelper.e("GlobalActivityLifecycleMonitor>>onAppForeground");
			refreshIfExpired();
		}

		@Override
		public void onBackground() {
			LogHelper.e("GlobalActivityLifecycleMonitor>>onAppBackground");
		}
	};
}
