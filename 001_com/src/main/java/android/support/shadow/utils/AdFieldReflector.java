/*
 * Pulls strings out of non-public fields of TTFeedAd, TTDrawFeedAd, NativeUnifiedADData,
 * TTRewardVideoAd and TTSplashAd objects by following a fixed chain of field names from the ad
 * object down to a String or JSONObject. Each public method resolves every hop through
 * findDeclaredField, which searches the runtime class and then its superclasses. The Field found
 * is cached in a static slot, so later calls skip the search. A cached Field belongs to the class
 * it was found on, so a later object of a different class makes Field.get throw, and the method's
 * catch turns that into null or a partly filled array. A missing field, a null hop or a wrong cast
 * also ends in null rather than an exception.
 */
package android.support.shadow.utils;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class AdFieldReflector {

    /**
     * Static Field caches, one per hop of each chain, shared by every call; each starts null and
     * is set on the first successful lookup.
     */
    private static Field feedInfoField;
    private static Field feedInnerField;
    private static Field feedUrlField;

    private static Field drawFeedInfoField;
    private static Field drawFeedUrlField;

    private static Field nativeExtraField;
    private static Field nativeInfoField;
    private static Field nativeInnerField;

    private static Field rewardInfoField;
    private static Field rewardTitleField;
    private static Field rewardDescField;

    private static Field splashInfoField;
    private static Field splashTitleField;
    private static Field splashDescField;
    private static Field nativeJsonField;

    /**
     * Follows b, then a, then c from the feed ad and returns the last value as a String. It
     * returns null as soon as a field cannot be found, the inner object is null, or any reflective
     * step throws.
     */
    public static String feedAdText(TTFeedAd ttFeedAd) {
        try {
            // b -> a -> c (String)
            if (feedInfoField == null)
                feedInfoField = findDeclaredField(ttFeedAd, "b");
            // findDeclaredField returns null when no class in the chain declares the name, so the
            // walk ends here.
            if (feedInfoField == null)
                return null;
            feedInfoField.setAccessible(true);
            Object info = feedInfoField.get(ttFeedAd);

            // On the first call a null info makes findDeclaredField fail on getClass inside its
            // own catch and return null, so the next check exits; once the Field is cached, that
            // lookup is skipped and get(null) throws into the outer catch instead.
            if (feedInnerField == null)
                feedInnerField = findDeclaredField(info, "a");
            if (feedInnerField == null)
                return null;
            feedInnerField.setAccessible(true);
            Object inner = feedInnerField.get(info);
            if (inner == null)
                return null;

            if (feedUrlField == null)
                feedUrlField = findDeclaredField(inner, "c");
            if (feedUrlField == null)
                return null;

            feedUrlField.setAccessible(true);
            return (String) feedUrlField.get(inner);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Both hops are named c but are resolved on different classes, so each keeps its own cache
     * slot.
     */
    public static String drawFeedAdText(TTDrawFeedAd drawFeedAd) {
        try {
            // c -> c (String)
            if (drawFeedInfoField == null)
                drawFeedInfoField = findDeclaredField(drawFeedAd, "c");
            if(drawFeedInfoField == null)
                return null;
            drawFeedInfoField.setAccessible(true);
            Object info = drawFeedInfoField.get(drawFeedAd);

            if (drawFeedUrlField == null)
                drawFeedUrlField = findDeclaredField(info, "c");
            if(drawFeedUrlField == null)
                return null;
            drawFeedUrlField.setAccessible(true);
            return (String) drawFeedUrlField.get(info);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the JSONObject three hops down (a, c, B) and returns its "rl" entry, or null when the
     * key is absent; a null JSONObject throws on optString and lands in the catch.
     */
    public static String getNativeAdRl(NativeUnifiedADData data) {
        try {
            // a -> c -> B (JSONObject)
            if (nativeExtraField == null)
                nativeExtraField = findDeclaredField(data, "a");
            if(nativeExtraField == null)
                return null;
            nativeExtraField.setAccessible(true);
            Object extra = nativeExtraField.get(data);
            if (extra == null)
                return null;

            if (nativeInfoField == null)
                nativeInfoField = findDeclaredField(extra, "c");
            if(nativeInfoField == null)
                return null;
            nativeInfoField.setAccessible(true);
            Object info = nativeInfoField.get(extra);
            if (info == null)
                return null;

            if (nativeInnerField == null)
                nativeInnerField = findDeclaredField(info, "B");
            if(nativeInnerField == null)
                return null;
            nativeInnerField.setAccessible(true);
            JSONObject json = (JSONObject) nativeInnerField.get(info);

            return json.optString("rl", null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Always returns a two-element array: index 0 from field c and index 1 from field h of the
     * object held in b, with null in any slot that was not reached. For example, if h cannot be
     * found, texts[0] keeps its value and texts[1] stays null.
     */
    public static String[] getRewardVideoTexts(TTRewardVideoAd rewardAd) {
        String texts[] = new String[2];
        try {
            // b -> c, h (String)
            if (rewardInfoField == null)
                rewardInfoField = findDeclaredField(rewardAd, "b");
            if(rewardInfoField == null)
                return texts;
            rewardInfoField.setAccessible(true);
            Object info = rewardInfoField.get(rewardAd);
            if(info == null)
                return texts;

            if(rewardTitleField == null)
                rewardTitleField = findDeclaredField(info, "c");
            if(rewardTitleField == null)
                return texts;
            rewardTitleField.setAccessible(true);

            // The first string is stored before h is looked up, so a failure on the second field
            // still leaves this result in place.
            texts[0] = (String) rewardTitleField.get(info);

            if(rewardDescField == null)
                rewardDescField = findDeclaredField(info, "h");
            if(rewardDescField == null)
                return texts;
            rewardDescField.setAccessible(true);

            texts[1] = (String) rewardDescField.get(info);
        } catch (Exception e) {

        }

        return texts;
    }

    /**
     * Same shape as getRewardVideoTexts, but the outer hop is c and the two strings come from h
     * (index 0) and c (index 1) of the inner object.
     */
    public static String[] getSplashAdTexts(TTSplashAd tts) {
        String texts[] = new String[2];
        try {
            // c -> h, c (String)
            if (splashInfoField == null)
                splashInfoField = findDeclaredField(tts, "c");
            if(splashInfoField == null)
                return texts;
            splashInfoField.setAccessible(true);
            Object info = splashInfoField.get(tts);
            if(info == null)
                return texts;

            if(splashTitleField == null)
                splashTitleField = findDeclaredField(info, "h");
            if(splashTitleField == null)
                return texts;
            splashTitleField.setAccessible(true);

            texts[0] = (String) splashTitleField.get(info);

            if(splashDescField == null)
                splashDescField = findDeclaredField(info, "c");
            if(splashDescField == null)
                return texts;
            splashDescField.setAccessible(true);

            texts[1] = (String) splashDescField.get(info);
        } catch (Exception e) {

        }

        return texts;

    }


    /**
     * 沿类继承链查找声明的字段，找不到返回null
     */
    public static Field findDeclaredField(Object obj, String name) {
        // Walks from the runtime class up through getSuperclass and returns the first field of
        // that name declared at any level, private ones included. The search stops before Object,
        // so a name that no class declares gives null; a null obj throws inside the outer try and
        // also gives null.
        try {
            Class<?> clazz = obj.getClass();

            while (clazz != Object.class) {
                try {
                    return clazz.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    clazz = clazz.getSuperclass();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

}
