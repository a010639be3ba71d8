/*
 * Loads a Lottie animation from a JSON file on local storage and plays it in an endless restart
 * loop, resolving any image assets from files in the given directory. Invalid arguments return
 * silently. Any failure while reading or parsing is logged and swallowed, leaving the view without
 * the new animation.
 */
package com.peltebex.luckycat.common.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ObjectUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class LottieUtils {
    /**
     * 加载本地动画资源
     */
    public static void loadLottieAnimation(LottieAnimationView simulationGameAnim, String dir, String jsonPath) {
        if (ObjectUtils.isNull(simulationGameAnim)) {
            return;
        }
        if (ObjectUtils.isEmpty(dir) || ObjectUtils.isEmpty(jsonPath) || !jsonPath.endsWith(".json")) {
            return;
        }

        // A running animation is cancelled before the new composition replaces it.
        if (simulationGameAnim.isAnimating()) {
            simulationGameAnim.cancelAnimation();
        }

        try {
            simulationGameAnim.enableMergePathsForKitKatAndAbove(true);

            // The delegate resolves each image asset as dir plus separator plus its file name; a
            // decode failure returns null to Lottie instead of throwing.
            simulationGameAnim.setImageAssetDelegate(new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset asset) {
                    try {
                        //若Lottie文件有图片，会回调此方法来获取图片文件
                        String edgUrl = dir + File.separator + asset.getFileName();
                        final BitmapFactory.Options opts1 = new BitmapFactory.Options();
                        opts1.inScaled = true;
                        opts1.inDensity = (int) Resources.getSystem().getDisplayMetrics().density;
                        Bitmap bitmap = BitmapFactory.decodeFile(edgUrl, opts1);
                        return bitmap;
                    } catch (Exception e) {
                        LogHelper.e("LottieAnim bitmap error");
                        return null;
                    }
                }
            });

            BufferedReader reader = null;
            StringBuilder stringBuilder = new StringBuilder();
            String newLine;
            reader = new BufferedReader(new FileReader(new File(jsonPath)));
            // Lines are joined with no separator, which keeps the JSON valid because newlines
            // outside strings are only whitespace between tokens.
            while ((newLine = reader.readLine()) != null) {
                stringBuilder.append(newLine);
            }
            simulationGameAnim.setAnimationFromJson(stringBuilder.toString(), (String) null);
            // A count of -1 repeats indefinitely, and mode 1 restarts from the first frame on each
            // loop.
            simulationGameAnim.setRepeatCount(-1);
            simulationGameAnim.setRepeatMode(1);
            simulationGameAnim.playAnimation();
        } catch (Exception e) {
            LogHelper.e("LottieAnim error");
        }
    }
}
