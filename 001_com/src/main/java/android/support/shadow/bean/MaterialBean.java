/*
 * A plain public-field record with no behavior and no checks, filled and read by other code, so
 * any field may be null and imageMode defaults to 0.
 */
package android.support.shadow.bean;

/**
 * The creative of an SDK ad as the reports send it: its texts, pictures, landing page and, for an
 * app ad, the app.
 */
public class MaterialBean {
    public String ad_id;
    public String title;
    public String desc;
    /**
     * The pictures as a JSON array of URLs.
     */
    public String imageUrl;
    public String iconUrl;
    public String videoUrl;
    public String endCardUrl;
    public String landingPageUrl;
    public String appName;
    public String packageName;
    public String downloadUrl;
    /**
     * The SDK's layout of the pictures (small, large, group, video).
     */
    public int imageMode;
}
