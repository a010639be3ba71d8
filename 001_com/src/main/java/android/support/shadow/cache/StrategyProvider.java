/*
 * Turns the cached polling configuration JSON into an AdStrategy for one tag, and subclasses
 * supply a built-in strategy for when that fails. fetchStrategy returns null whenever the JSON is
 * absent, empty or cannot be read as expected, and BaseAdLoader.getStrategy then calls
 * buildStrategy.
 */
package android.support.shadow.cache;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdStrategy;
import android.support.shadow.utils.AdUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;

import com.gx.easttv.core_framework.log.LogHelper;
import com.melrivik.core.common.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class StrategyProvider {
    public final AdStrategy fetchStrategy(String tag) {
        AdStrategy strategy = null;
        try {
            // The tag's settings live under "mpyd_" plus the tag, so tag "list" reads
            // root.mpyd_list; a missing node or plan array throws inside the try, and the whole
            // result becomes null.
            String polling = AdSdkHelper.getCachedString("adv_polling_config_all", null);
            LogHelper.e(polling);

            if (!CommonUtil.isNullOrEmpty(polling)) {
                JSONObject root = new JSONObject(polling);
                JSONObject node = root.optJSONObject("mpyd_" + tag);
                LogHelper.e(tag+"\n"+node.toString());
                AdStrategy temp = new AdStrategy(tag);
                temp.onoff = node.optBoolean("onoff");
                temp.interval = StringUtils2.parseInt(node.optString("interval"));
                temp.intervalnumber = node.optString("intervalnumber");
                JSONArray plan = node.optJSONArray("plan");
                int size = plan.length();
                for (int i = 0; i < size; i++) {
                    JSONObject item = plan.getJSONObject(i);
                    AdPosition p = new AdPosition();
                    p.channel = AdUtils.toAdSourceName(item.optString("adtype"));
                    p.adCount = StringUtils2.parseInt(item.optString("numbers"));
                    p.appId = item.optString("appid");
                    p.positionId = item.optString("advid");
                    String mode = item.optString("child_adtype");
                    // Normalised to JS_SDK because that is the spelling RequestCallback compares
                    // against when it treats a JS response as a filled slot.
                    if ("JSSDK".equals(mode)) {
                        mode = "JS_SDK";
                    }
                    p.mode = mode;
                    p.shieldCode = item.optString("shield_code");
                    p.picType = StringUtils2.parseInt(item.optString("adv_kind"));
                    temp.adPositions.add(p);

                    // Each weight is appended in the same iteration as its position, keeping
                    // ratios and adPositions paired by index, as StrategyFilter requires.
                    Integer w = StringUtils2.parseInt(item.optString("weights"));
                    temp.ratios.add(w);
                }
                strategy = temp;
            }
        } catch (Exception e) {
        }
        return strategy;
    }

    public abstract AdStrategy buildStrategy(String tag);
}
