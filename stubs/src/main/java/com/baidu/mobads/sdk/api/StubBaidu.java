/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, not served): a plain ad service that
 * answers each load through its listener with an ad built from the request (the code id, a title
 * naming it, a placeholder image on the server setting), so that the app's show, click and reward
 * paths run. The SDK's listeners carry one-letter method names; each one's meaning is given here. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * What the stand-in's ads share: the main-thread handler every answer is posted on, the server
 * base URL, and the plain view an ad shows.
 */
final class StubBaidu {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StubBaidu() {
    }

    /**
     * The base URL of the servers, as the app reads it.
     */
    static String server() {
        String server = System.getProperty("luckycat.server", "http://localhost:8080");
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    static String imageUrl(String codeId) {
        return server() + "/images/ad/" + codeId + ".png";
    }

    static String title(String codeId) {
        return "Baidu ad " + codeId;
    }

    /**
     * A text view naming the ad, dark text on a light ground.
     */
    static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.parseColor("#F2F2F2"));
        return view;
    }
}
