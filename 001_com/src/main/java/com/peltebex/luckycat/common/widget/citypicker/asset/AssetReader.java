/*
 * Loads a text asset into one string through the context's asset manager.
 */
package com.peltebex.luckycat.common.widget.citypicker.asset;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {

    public static String readAsset(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try {
            AssetManager assets = context.getAssets();
            BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(fileName)));
            String tempLine;
            // readLine drops line endings, so lines join with nothing between them; on an
            // IOException whatever was read so far, possibly empty, is returned.
            while ((tempLine = reader.readLine()) != null) {
                builder.append(tempLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
