/*
 * Turns a feed ad into a MaterialBean in two stages. First, public getters supply the image mode,
 * title, description, image URLs and icon URL. Then reflection follows a chain of private objects
 * (ad, inner ad, ad data, native info) to read the landing page, the ad id and the download
 * details. Each Field handle is kept in a static field after its first successful lookup, so later
 * calls skip the class-hierarchy search in findField. Any reflection failure ends extraction
 * early, but the bean is still returned with whatever was filled before it.
 */
package android.support.shadow.ad.material;

import android.support.shadow.bean.MaterialBean;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

/**
 * 信息流item广告信息提取器
 */
public class FeedAdConverter {

    /**
     * The cache is filled on the first successful lookup. If findField returns null, the
     * setAccessible call throws and the cache stays null, so the next call searches again.
     */
    private static Field innerAdField;
    private static Field adDataField;
    private static Field adIdField;

    private static Field landingPageField;
    private static Field nativeInfoField;
    private static Field downloadUrlField;
    private static Field appNameField;
    private static Field packageNameField;


    /**
     * 广告解析转换bean处理
     *
     * @param ad 广告内容
     * @return 抽取的广告内容
     */
    public static MaterialBean toMaterialBean(TTFeedAd ad) {
        MaterialBean bean = new MaterialBean();
        bean.imageMode = ad.getImageMode();
        bean.title = ad.getTitle();
        bean.desc = ad.getDescription();
        List<TTImage> imageList = ad.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            // All image URLs go into one JSON array string; for example, images a.jpg and b.jpg
            // give ["a.jpg","b.jpg"]. A null or empty list leaves imageUrl unset.
            JSONArray imageArray = new JSONArray();
            for (TTImage image : imageList) {
                imageArray.put(image.getImageUrl());
            }
            bean.imageUrl = imageArray.toString();
        }
        TTImage icon = ad.getIcon();
        if (icon != null) {
            bean.iconUrl = icon.getImageUrl();
        }
        try {
            if (innerAdField == null) {
                innerAdField = findField(ad, "");
                innerAdField.setAccessible(true);
            }
            Object innerAd = innerAdField.get(ad);
            if (adDataField == null) {
                adDataField = findField(innerAd, "");
                adDataField.setAccessible(true);
            }
            Object adData = adDataField.get(innerAd);
            if (landingPageField == null) {
                landingPageField = findField(adData, "");
                landingPageField.setAccessible(true);
            }
            bean.landingPageUrl = (String) landingPageField.get(adData);
            if (adIdField == null) {
                adIdField = findField(adData, "");
                adIdField.setAccessible(true);
            }
            bean.ad_id = (String) adIdField.get(adData);
            if (nativeInfoField == null) {
                nativeInfoField = findField(adData, "");
                nativeInfoField.setAccessible(true);
            }
            Object nativeInfo = nativeInfoField.get(adData);
            // The download URL, app name and package name are read only when native info exists;
            // otherwise they keep the values the bean was created with.
            if (nativeInfo != null) {
                if (downloadUrlField == null) {
                    downloadUrlField = findField(nativeInfo, "");
                    downloadUrlField.setAccessible(true);
                }
                bean.downloadUrl = (String) downloadUrlField.get(nativeInfo);
                if (appNameField == null) {
                    appNameField = findField(nativeInfo, "");
                    appNameField.setAccessible(true);
                }
                bean.appName = (String) appNameField.get(nativeInfo);
                if (packageNameField == null) {
                    packageNameField = findField(nativeInfo, "");
                    packageNameField.setAccessible(true);
                }
                bean.packageName = (String) packageNameField.get(nativeInfo);
            }
        } catch (Exception e) {
            // Returning the partly filled bean lets callers use the fields read from public
            // getters even when the private structure cannot be read.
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
            // Walks from the object's own class up through its superclasses, stopping before
            // Object, and returns the first declared field with the name, private fields included.
            // A null target throws inside the try and yields null.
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
