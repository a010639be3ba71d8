/*
 * Notified with a polling interval, in seconds, parsed from a response.
 */
package android.support.shadow.polling;

public interface PollingIntervalListener {
	void onIntervalChanged(long interval);
}
