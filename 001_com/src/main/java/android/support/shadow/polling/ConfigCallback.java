/*
 * Receives the response body from AdsConfigRequestTask, or null on failure.
 */
package android.support.shadow.polling;

public interface ConfigCallback {
	void onConfigLoaded(String result);
}
