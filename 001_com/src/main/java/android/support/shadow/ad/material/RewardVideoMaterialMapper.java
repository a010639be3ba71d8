/*
 * Extracts reward video material by reading private field c of the ad, then a, then g, which must
 * hold a JSONObject whose keys fill the MaterialBean. Each Field is resolved once and kept in a
 * static, so every later call assumes the same runtime classes. Any exception ends extraction
 * early and returns a partly filled bean.
 */
package android.support.shadow.ad.material;

import android.support.shadow.bean.MaterialBean;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardVideoMaterialMapper {

    private static Field adField;
    private static Field innerAdField;
    private static Field jsonField;

    /**
     * The cache check runs before each hop, so a lookup that failed last time is retried, while a
     * successful one is reused without searching again.
     */
    public static MaterialBean fromRewardVideoAd(RewardVideoAD mNativeAd) {
        MaterialBean bean = new MaterialBean();
        // Reads the raw ad JSON through the SDK's private fields
        try {
            if(adField == null) {
                adField = findDeclaredField(mNativeAd, "c");
                adField.setAccessible(true);
            }
            Object adImpl = adField.get(mNativeAd);
            if(innerAdField == null) {
                innerAdField = findDeclaredField(adImpl, "a");
                innerAdField.setAccessible(true);
            }
            Object adInfo = innerAdField.get(adImpl);
            if(jsonField == null) {
                jsonField = findDeclaredField(adInfo, "g");
                jsonField.setAccessible(true);
            }
            JSONObject json = (JSONObject) jsonField.get(adInfo);
            // img is wrapped in a JSON array string to match the list form of imageUrl. video,
            // txt, desc, rl, edid and endcard each map directly to one bean field.
            String img = json.optString("img");
            if(img != null) {
                JSONArray array = new JSONArray();
                array.put(img);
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
            bean.imageMode = 15;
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
     * Climbs from the object's class through its superclasses until Object, returning the first
     * matching declared field or null.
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
