/*
 * Reads a full-screen video ad's material entirely through reflection. It takes a private inner ad
 * object from the SDK ad, then reads text, ad id, icon, app, image and end-card data from it and
 * from its nested objects. Each Field is resolved once through findField and kept in a static
 * cache for later calls. The steps run in a fixed order inside one try, so a failure at any step
 * returns the bean with only the fields filled before it.
 */
package android.support.shadow.ad.material;

import android.support.shadow.bean.MaterialBean;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 视频全屏广告信息提取器
 */
public class FullScreenVideoConverter {

    /**
     * These static caches are shared by every call. A lookup that returns null makes setAccessible
     * throw, which leaves the cache null so the next call retries.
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
    private static Field imageListField;
    private static Field imageUrlField;
    private static Field imageModeField;
    private static Field endCardInfoField;
    private static Field videoUrlField;
    private static Field endCardUrlField;


    /**
     * 广告解析转换bean处理
     *
     * @param ad 广告内容
     * @return 抽取的广告内容
     */
    public static MaterialBean toMaterialBean(TTFullScreenVideoAd ad) {
        MaterialBean bean = new MaterialBean();
        try {
            if (innerAdField == null) {
                innerAdField = findField(ad, "");
                innerAdField.setAccessible(true);
            }
            // Every later field is read from this inner object, so if it cannot be obtained,
            // nothing else is filled.
            Object innerAd = innerAdField.get(ad);
            if (landingPageField == null) {
                landingPageField = findField(innerAd, "");
                landingPageField.setAccessible(true);
            }
            bean.landingPageUrl = (String) landingPageField.get(innerAd);
            if (titleField == null) {
                titleField = findField(innerAd, "");
                titleField.setAccessible(true);
            }
            bean.title = (String) titleField.get(innerAd);
            if (descField == null) {
                descField = findField(innerAd, "");
                descField.setAccessible(true);
            }
            bean.desc = (String) descField.get(innerAd);
            if (adIdField == null) {
                adIdField = findField(innerAd, "");
                adIdField.setAccessible(true);
            }
            bean.ad_id = (String) adIdField.get(innerAd);
            if (iconInfoField == null) {
                iconInfoField = findField(innerAd, "");
                iconInfoField.setAccessible(true);
            }
            Object iconInfo = iconInfoField.get(innerAd);
            // The icon and app sections are guarded by null checks, so an ad without icon or app
            // data skips those fields and extraction continues.
            if (iconInfo != null) {
                if (iconUrlField == null) {
                    iconUrlField = findField(iconInfo, "");
                    iconUrlField.setAccessible(true);
                }
                bean.iconUrl = (String) iconUrlField.get(iconInfo);
            }
            if (appInfoField == null) {
                appInfoField = findField(innerAd, "");
                appInfoField.setAccessible(true);
            }
            Object appInfo = appInfoField.get(innerAd);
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
            if (imageListField == null) {
                imageListField = findField(innerAd, "");
                imageListField.setAccessible(true);
            }
            // Only the first image in the list is kept, stored as a plain URL string rather than a
            // JSON array. A value that is not an ArrayList throws ClassCastException and ends
            // extraction.
            ArrayList imageList = (ArrayList) imageListField.get(innerAd);
            if (imageList != null && imageList.size() > 0) {
                Object image = imageList.get(0);
                if (imageUrlField == null) {
                    imageUrlField = findField(image, "");
                    imageUrlField.setAccessible(true);
                }
                bean.imageUrl = (String) imageUrlField.get(image);
            }
            // This lookup must still succeed even though the image mode set below is the fixed
            // value 2. If it fails, the exception skips the end-card and video fields.
            if (imageModeField == null) {
                imageModeField = findField(innerAd, "");
                imageModeField.setAccessible(true);
            }
            //这里写死类型
            bean.imageMode = 2;
            if (endCardInfoField == null) {
                endCardInfoField = findField(innerAd, "");
                endCardInfoField.setAccessible(true);
            }
            Object endCardInfo = endCardInfoField.get(innerAd);
            // The end-card URL and the video URL both come from the same end-card object; if that
            // object is null, both stay unset.
            if (endCardInfo != null) {
                if (endCardUrlField == null) {
                    endCardUrlField = findField(endCardInfo, "");
                    endCardUrlField.setAccessible(true);
                }
                bean.endCardUrl = (String) endCardUrlField.get(endCardInfo);
                if (videoUrlField == null) {
                    videoUrlField = findField(endCardInfo, "");
                    videoUrlField.setAccessible(true);
                }
                bean.videoUrl = (String) videoUrlField.get(endCardInfo);
            }
        } catch (Exception e) {
            // Any reflection or cast failure lands here and returns the fields set so far instead
            // of throwing to the caller.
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
    protected static Field findField(Object targetObj, String fieldName) {
        try {
            // Searches the object's class and then each superclass, stopping before Object; the
            // first declared field with the given name wins. It returns null when no class
            // declares the field or when the target is null.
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
