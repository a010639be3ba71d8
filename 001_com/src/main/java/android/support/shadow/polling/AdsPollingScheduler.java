/*
 * Singleton scheduler for the ad config. It stores its interval under "adv_polling_interval" and
 * passes each response to a PollingResponseParser, which reports intervals back to this instance.
 */
package android.support.shadow.polling;

public class AdsPollingScheduler extends AbstractPollingScheduler {
	private static final String KEY_POLLING_INTERVAL = "adv_polling_interval";

	private static AdsPollingScheduler instance;
	/**
	 * Initialized after the superclass constructor, which works because handleResponse runs only
	 * after a fetch.
	 */
	private PollingResponseParser parser = new PollingResponseParser(this);

	private AdsPollingScheduler() {

	}

	public static AdsPollingScheduler getInstance() {
		if (instance == null) {
			synchronized (AdsPollingScheduler.class) {
				if (instance == null) {
					instance = new AdsPollingScheduler();
				}
			}
		}
		return instance;
	}

	@Override
	protected void handleResponse(String response) {
		parser.parse(response);
	}

	@Override
	protected String getStorageKey() {
		return KEY_POLLING_INTERVAL;
	}

	@Override
	protected void onResponseHandled(String response) {

	}
}
