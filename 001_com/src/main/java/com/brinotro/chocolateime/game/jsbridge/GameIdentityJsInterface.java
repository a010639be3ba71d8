/*
 * Answers identity queries from page script: a fixed app id string, and the user id and game token
 * read from UserSession on each call, the id turned into text by string concatenation.
 */
package com.brinotro.chocolateime.game.jsbridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.brinotro.chocolateime.game.liebao.account.UserSession;

public class GameIdentityJsInterface {
    private static final String TAG = "GameJsInterface";

    @JavascriptInterface
    public String getAppID() {
        Log.d(TAG, "getAppID");
        return "YOUR_GAME_APP_ID";
    }

    @JavascriptInterface
    public String getUID() {
        Log.d(TAG, "getUID");
        return "" + UserSession.getUserId();
    }

    @JavascriptInterface
    public String getGameToken() {
        return UserSession.getGameToken();
    }
}
