/*
 * A value key by URL alone: two keys with equal URLs are equal and hash alike, so either one finds
 * the same cache entry.
 */
package android.support.shadow.download;

/**
 * The key of a download in the shared cache: its URL. Ads of the same URL hold the same key
 * instance, so the cached download lives as long as one of them.
 */
public class DownloadKey {
    private final String url;

    public DownloadKey(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadKey)) {
            return false;
        }
        String other = ((DownloadKey) o).url;
        // A null URL equals only another null URL, and hashCode gives 0 for it, keeping the two
        // methods consistent.
        return url == null ? other == null : url.equals(other);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
