/*
 * Reads the user's identity for game pages. Each getter first checks for a PreferenceHelper
 * instance, so calls made before GameStatistics.init return empty or default values instead of
 * failing.
 */
package com.brinotro.chocolateime.game.liebao.account;

import com.brinotro.chocolateime.game.liebao.LiebaoConfig;
import com.brinotro.chocolateime.game.liebao.PreferenceHelper;
import com.brinotro.chocolateime.game.liebao.Prefs;

/**
 * The user as the game module knows them: the account id the host app handed over, and the game
 * token kept in the game settings store. Before the module is set up both are empty.
 */
public final class UserSession {

    private UserSession() {
    }

    public static String getUserId() {
        PreferenceHelper helper = PreferenceHelper.getInstance();
        // The user id is the helper's token, which is the account id that GameStatistics.onEvent
        // stored through setToken.
        return helper == null ? "" : helper.getToken();
    }

    public static String getToken() {
        if (PreferenceHelper.getInstance() == null) {
            return LiebaoConfig.DEFAULT_TOKEN;
        }
        // Read from Prefs under the biz token key, falling back to DEFAULT_TOKEN; getGameToken
        // returns this same value.
        return Prefs.getString(LiebaoConfig.ConfigKeys.BIZ_TOKEN_CACHE_KEY, LiebaoConfig.DEFAULT_TOKEN);
    }

    public static String getGameToken() {
        return getToken();
    }
}
