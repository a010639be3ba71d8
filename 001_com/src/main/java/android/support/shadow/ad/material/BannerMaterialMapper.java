/*
 * Builds a MaterialBean for a banner ad by reflectively walking a chain of private fields inside
 * the ad view until it reaches a JSONObject, then copying fixed keys of that JSON into the bean.
 * Each Field is resolved once through findDeclaredField and cached in a static, so later calls
 * reuse it and assume the same runtime classes. Any failure along the chain is swallowed, and the
 * caller gets a bean holding whatever was set before the error.
 */
package android.support.shadow.ad.material;

import android.support.shadow.bean.MaterialBean;

import com.qq.e.ads.banner2.UnifiedBannerView;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerMaterialMapper {

    /**
     * Each hop reads one field from the object the previous hop returned: a, b, e, b, d, a, then
     * o. Field o must hold a JSONObject, or the cast throws and no material is set.
     */
    public static MaterialBean fromBannerView(UnifiedBannerView mBannerView) {
        MaterialBean bean = new MaterialBean();
        // Walks the SDK's private field chain down to the raw ad JSON
        try {
            if(bannerViewField == null) {
                bannerViewField = findDeclaredField(mBannerView, "a");
                bannerViewField.setAccessible(true);
            }
            Object bannerImpl = bannerViewField.get(mBannerView);
            if(adapterField == null) {
                adapterField = findDeclaredField(bannerImpl, "b");
                adapterField.setAccessible(true);
            }
            Object adapter = adapterField.get(bannerImpl);
            if(holderField == null) {
                holderField = findDeclaredField(adapter, "e");
                holderField.setAccessible(true);
            }
            Object holder = holderField.get(adapter);
            if(dataField == null) {
                dataField = findDeclaredField(holder, "b");
                dataField.setAccessible(true);
            }
            Object data = dataField.get(holder);
            if(extField == null) {
                extField = findDeclaredField(data, "d");
                extField.setAccessible(true);
            }
            Object extHolder = extField.get(data);
            if(innerField == null) {
                innerField = findDeclaredField(extHolder, "a");
                innerField.setAccessible(true);
            }
            Object adInfo = innerField.get(extHolder);
            if(jsonField == null) {
                jsonField = findDeclaredField(adInfo, "o");
                jsonField.setAccessible(true);
            }
            JSONObject json = (JSONObject) jsonField.get(adInfo);
            // The single img value is wrapped in a one-element JSON array string, so imageUrl
            // takes the array form that the native mappers build from image lists.
            String temp = json.optString("img");
            if(temp != null) {
                JSONArray array = new JSONArray();
                array.put(temp);
                bean.imageUrl = array.toString();
            }
            String img2 = json.optString("img2");
            bean.videoUrl = json.optString("video");
            bean.iconUrl = img2;
            bean.title = json.optString("txt");
            bean.desc = json.optString("desc");
            bean.landingPageUrl = json.optString("rl");
            bean.ad_id = json.optString("edid");
            bean.endCardUrl = json.optString("endcard");
            // imageMode is fixed at 15 for every banner; the native mappers derive it from the
            // pattern type instead.
            bean.imageMode = 15;
            // App fields come only from the nested ext object; without it, appName, packageName
            // and downloadUrl stay unset.
            JSONObject ext = json.optJSONObject("ext");
            if(ext != null) {
                bean.appName = ext.optString("appname");
                bean.packageName = ext.optString("packagename");
                bean.downloadUrl = ext.optString("pkgurl");
            }
        }catch (Exception e) {
        }
        return bean;
    }

    /**
     * If findDeclaredField returns null, setAccessible throws and the cache stays null, so the
     * next call searches again.
     */
    private static Field bannerViewField;
    private static Field adapterField;
    private static Field holderField;
    private static Field dataField;
    private static Field extField;
    private static Field innerField;
    private static Field jsonField;

    /**
     * Searches the object's class, then each superclass, for a declared field of that name,
     * stopping before Object. Returns null when nothing matches or when the object is null.
     * Example: a field declared in the parent class is found on the loop's second pass.
     */
    public static Field findDeclaredField(Object object, String name) {
        try {
            Class mClazz = object.getClass();
            while (mClazz != Object.class) {
                try {
                    return mClazz.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    mClazz = mClazz.getSuperclass();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
