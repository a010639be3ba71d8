/*
 * Extracts a reward video ad's material through reflection on private SDK objects. An inner ad
 * object supplies the text, ad id, icon and app data, and a nested video object supplies the cover
 * image, video and end-card URLs. Field handles are resolved once with findField and cached
 * statically for later calls. Everything runs in one try, so a failure leaves the bean filled only
 * up to that step.
 */
package android.support.shadow.ad.material;

import android.support.shadow.bean.MaterialBean;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.lang.reflect.Field;

/**
 * 奖励广告信息提取器
 */
public class RewardVideoConverter {

    /**
     * These static caches are shared by all calls. When findField returns null, the setAccessible
     * call throws, the cache stays null, and a later call searches again.
     */
    private static Field innerAdField;
    private static Field landingPageField;
    private static Field titleField;
    private static Field descField;
    private static Field adIdField;
    private static Field iconInfoField;
    private static Field iconUrlField;
    private static Field appInfoField;
    private static Field downloadUrlField;
    private static Field appNameField;
    private static Field packageNameField;
    private static Field videoInfoField;
    private static Field imageUrlField;
    private static Field videoUrlField;
    private static Field endCardUrlField;


    /**
     * 广告解析转换bean处理
     *
     * @param ad 广告内容
     * @return 抽取的广告内容
     */
    public static MaterialBean toMaterialBean(TTRewardVideoAd ad) {
        MaterialBean bean = new MaterialBean();
        try {
            //innerAd
            if (innerAdField == null) {
                innerAdField = findField(ad, "");
                innerAdField.setAccessible(true);
            }
            Object innerAd = innerAdField.get(ad);
            //landingPageField
            if (landingPageField == null) {
                landingPageField = findField(innerAd, "");
                landingPageField.setAccessible(true);
            }
            bean.landingPageUrl = (String) landingPageField.get(innerAd);
            //titleField
            if (titleField == null) {
                titleField = findField(innerAd, "");
                titleField.setAccessible(true);
            }
            bean.title = (String) titleField.get(innerAd);
            //descField
            if (descField == null) {
                descField = findField(innerAd, "");
                descField.setAccessible(true);
            }
            bean.desc = (String) descField.get(innerAd);

            //adIdField
            if (adIdField == null) {
                adIdField = findField(innerAd, "");
                adIdField.setAccessible(true);
            }
            bean.ad_id = (String) adIdField.get(innerAd);

            //iconUrl
            if (iconInfoField == null) {
                iconInfoField = findField(innerAd, "");
                iconInfoField.setAccessible(true);
            }
            // If iconInfo is null, the next step throws and extraction stops before the app, video
            // and image-mode fields.
            Object iconInfo = iconInfoField.get(innerAd);
            if (iconUrlField == null) {
                iconUrlField = findField(iconInfo, "");
                iconUrlField.setAccessible(true);
            }

            bean.iconUrl = (String) iconUrlField.get(iconInfo);

            //下载相关
            if (appInfoField == null) {
                appInfoField = findField(innerAd, "");
                appInfoField.setAccessible(true);
            }
            Object appInfo = appInfoField.get(innerAd);
            // App download details are optional: a null app object just skips them, and extraction
            // continues to the video part.
            if (appInfo != null) {
                if (downloadUrlField == null) {
                    downloadUrlField = findField(appInfo, "");
                    downloadUrlField.setAccessible(true);
                }
                bean.downloadUrl = (String) downloadUrlField.get(appInfo);
                if (appNameField == null) {
                    appNameField = findField(appInfo, "");
                    appNameField.setAccessible(true);
                }
                bean.appName = (String) appNameField.get(appInfo);
                if (packageNameField == null) {
                    packageNameField = findField(appInfo, "");
                    packageNameField.setAccessible(true);
                }
                bean.packageName = (String) packageNameField.get(appInfo);
            }

            //视频信息
            if (videoInfoField == null) {
                videoInfoField = findField(innerAd, "");
                videoInfoField.setAccessible(true);
            }
            Object videoInfo = videoInfoField.get(innerAd);
            // The cover image, video and end-card URLs all come from the video object. The image
            // URL is stored as a plain string rather than a JSON array.
            if (videoInfo != null) {
                if (imageUrlField == null) {
                    imageUrlField = findField(videoInfo, "");
                    imageUrlField.setAccessible(true);
                }
                bean.imageUrl = (String) imageUrlField.get(videoInfo);
                if (videoUrlField == null) {
                    videoUrlField = findField(videoInfo, "");
                    videoUrlField.setAccessible(true);
                }
                bean.videoUrl = (String) videoUrlField.get(videoInfo);
                if (endCardUrlField == null) {
                    endCardUrlField = findField(videoInfo, "");
                    endCardUrlField.setAccessible(true);
                }
                bean.endCardUrl = (String) endCardUrlField.get(videoInfo);
            }
            // This is reached only after every earlier step succeeds; if anything above throws,
            // the fixed mode 15 is never assigned.
            bean.imageMode = 15;
        } catch (Exception e) {
            // A failure returns the partly filled bean instead of propagating to the caller.
            return bean;
        }
        return bean;
    }

    /**
     * 在对象的类及其父类中查找指定名称的字段
     *
     * @param targetObj 获取字段的目标对象
     * @param fieldName 字段名
     * @return 找到的字段，找不到时返回null
     */
    public static Field findField(Object targetObj, String fieldName) {
        try {
            // Starts at the object's class and moves to each superclass until Object, returning
            // the first declared field with the name. A missing field or a null target gives null.
            Class targetCls = targetObj.getClass();
            while (targetCls != Object.class) {
                try {
                    return targetCls.getDeclaredField(fieldName);
                } catch (NoSuchFieldException e) {
                    targetCls = targetCls.getSuperclass();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
