/*
 * Builds a MaterialBean for a native ad from its getters, then follows private fields a, c and R
 * to a JSONObject. From that JSON it takes the landing page, the traceid value (stored as ad_id)
 * and app details from ext. Looked-up fields are cached statically after the first success. Any
 * failure in the reflective chain is swallowed, and the getter-based values are still returned.
 */
package android.support.shadow.ad.material;

import android.support.shadow.bean.MaterialBean;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeTraceMaterialMapper {

    public static MaterialBean fromNativeAd(NativeUnifiedADData mNativeAd) {
        MaterialBean bean = new MaterialBean();
        bean.title = mNativeAd.getTitle();
        bean.desc = mNativeAd.getDesc();
        bean.imageMode = toImageMode(mNativeAd.getAdPatternType());
        // Uses the single image URL when it is non-empty, otherwise the image list. The chosen
        // list is stored as a JSON array string, and a null or empty list leaves imageUrl unset.
        List<String> list = new ArrayList<>();
        String imgUrl = mNativeAd.getImgUrl();
        if(!TextUtils.isEmpty(imgUrl)) {
            list.add(imgUrl);
        }else {
            list = mNativeAd.getImgList();
        }
        if(list != null && !list.isEmpty()) {
            JSONArray array = new JSONArray();
            for(String s : list) {
                array.put(s);
            }
            bean.imageUrl = array.toString();
        }
        bean.iconUrl = mNativeAd.getIconUrl();
        // Reads the raw ad JSON through the SDK's private fields
        try {
            if(adField == null) {
                adField = findDeclaredField(mNativeAd, "a");
                adField.setAccessible(true);
            }
            Object adImpl = adField.get(mNativeAd);
            if(innerAdField == null) {
                innerAdField = findDeclaredField(adImpl, "c");
                innerAdField.setAccessible(true);
            }
            Object adInfo = innerAdField.get(adImpl);
            JSONObject json;
            if(jsonField == null) {
                jsonField = findDeclaredField(adInfo, "R");
                jsonField.setAccessible(true);
            }
            // There is no fallback here: if R is missing or is not a JSONObject, the landing page,
            // ad id and app fields all stay unset.
            json = (JSONObject) jsonField.get(adInfo);
            bean.landingPageUrl = json.optString("rl");
            bean.ad_id = json.optString("traceid");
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
     * Example: pattern type 2 maps to 5, 3 maps to 4, 1 and 4 map to 3, and any other value maps
     * to -1.
     */
    private static final int toImageMode(int imageMode) {
        if(imageMode == 2) {
            return 5;
        }else if(imageMode == 3) {
            return 4;
        }else if(imageMode == 4 || imageMode == 1) {
            return 3;
        }
        return -1;
    }

    private static Field adField;
    private static Field innerAdField;
    private static Field jsonField;

    /**
     * Searches declared fields class by class up the hierarchy, stopping before Object. Returns
     * null on no match or a null object.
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
