/*
 * Maps a page name to an AdStrategy that lists the positions to request. Each AdPosition's first
 * argument is the label InteractionAdLoader switches on: "jinrisdk" reaches the image loader and
 * "jinriverticalvideo" the video loader.
 */
package android.support.shadow.interaction;

import android.support.shadow.cache.StrategyProvider;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdStrategy;

public class InteractionStrategy extends StrategyProvider {

    /**
     * Added to ratios once per position, so ratios stays the same length as adPositions.
     */
    private static final int VALUE_INTER_AD_REQUEST_TIME = 3000;

    @Override
    public AdStrategy buildStrategy(String page) {
        AdStrategy adStrategy = new AdStrategy(page);

        // The constant is compared first, so a null page matches no branch.
        if ("biggameima".equals(page)) {

            /**
             * 图片插屏
             */
            adStrategy.adPositions.add(new AdPosition("jinrisdk", "YOUR_APP_ID", "YOUR_IMAGE_SLOT_ID", "SDK", 1));
            adStrategy.ratios.add(VALUE_INTER_AD_REQUEST_TIME);

        } else if ("biggamespvid".equals(page)) {

            /**
             * 视频插屏
             */
            adStrategy.adPositions.add(new AdPosition("jinriverticalvideo", "YOUR_APP_ID", "YOUR_VIDEO_SLOT_ID", "SDK", 1));
            adStrategy.ratios.add(VALUE_INTER_AD_REQUEST_TIME);

        } else if ("biggamemix".equals(page)) {

            /**
             * 混合插屏
             */
            adStrategy.adPositions.add(new AdPosition("jinrisdk", "YOUR_APP_ID", "YOUR_IMAGE_SLOT_ID", "SDK", 1));
            adStrategy.ratios.add(VALUE_INTER_AD_REQUEST_TIME);
            adStrategy.adPositions.add(new AdPosition("jinriverticalvideo", "YOUR_APP_ID", "YOUR_VIDEO_SLOT_ID", "SDK", 1));
            adStrategy.ratios.add(VALUE_INTER_AD_REQUEST_TIME);


        }
        // For any other page the strategy returns with no positions added here.
        return adStrategy;
    }


}
