/*
 * Routes an interstitial request to a loader chosen by its label and passes the same callback
 * through. Labels with no loader fail at once with onError(-1, "not support").
 */
package android.support.shadow.interaction;

import android.support.shadow.adapter.AdCallback;
import android.support.shadow.cache.AdRequester;
import android.support.shadow.interaction.loader.DspLoader;
import android.support.shadow.interaction.loader.JinriImageLoader;
import android.support.shadow.interaction.loader.JinriVideoLoader;
import android.support.shadow.model.AdRequest;

public class InteractionAdLoader implements AdRequester<InteractionAd> {


    @Override
    public void load(final AdRequest requestInfo, final AdCallback<InteractionAd> callback) {
        // equals is called on the label itself, so the label must be non-null. "baidusdk" gets the
        // same error as any unknown label.
        if (requestInfo.label.equals("baidusdk")) {
            // 百度
            callback.onError(-1, "not support");

        } else if (requestInfo.label.equals("jinrisdk")) {
            // 今日头条 插屏
            new JinriImageLoader().load(requestInfo, callback);

        } else if (requestInfo.label.equals("jinriverticalvideo")) {
            // 今日头条 全屏视频
            new JinriVideoLoader().load(requestInfo, callback);
        } else if (requestInfo.label.equals("dsp2")) {
            // Only "dsp2" reaches DspLoader from here, and DspLoader derives its request type from
            // this label before renaming it.
            new DspLoader().load(requestInfo, callback);
        } else {
            callback.onError(-1, "not support");
        }
    }


}
