/*
 * Hands out DownloadStatusListener instances through one shared factory. createListener returns
 * null for a null owner, so callers must check the result before registering it.
 */
package android.support.shadow.ad.material;

public class DownloadListenerFactory {

    private static DownloadListenerFactory instance;

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static DownloadListenerFactory getInstance() {
        if(instance == null) {
            synchronized (DownloadListenerFactory.class) {
                instance = new DownloadListenerFactory();
            }
        }
        return instance;
    }

    public synchronized <T> DownloadStatusListener<T> createListener(T owner, String packageName, String batch, String extraInfo, String posId, String adId, String tag) {
        if(owner == null) {
            return null;
        }
        return new DownloadStatusListener<>(owner, packageName, batch, extraInfo, posId, adId, tag);
    }

}
