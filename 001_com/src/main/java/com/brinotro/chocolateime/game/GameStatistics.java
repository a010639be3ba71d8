/*
 * Entry points the host app calls. init must run first, because onEvent does nothing while
 * PreferenceHelper has no instance. init passes the application context, so the store does not
 * hold on to an activity. onEvent stores the account id as the helper's token.
 */
package com.brinotro.chocolateime.game;

import android.content.Context;

import com.brinotro.chocolateime.game.liebao.PreferenceHelper;

/**
 * The game module's entry points for the host app: init sets up its settings store, and onEvent
 * hands it the signed-in account id, which game pages use to ask for their game code.
 */
public final class GameStatistics {

    private GameStatistics() {
    }

    /**
     * Sets up the game settings store; testMode picks the test servers.
     */
    public static void init(Context context, boolean testMode) {
        PreferenceHelper.init(context.getApplicationContext(), testMode);
    }

    /**
     * Hands over the account id of the user now signed in (empty when signed out).
     */
    public static void onEvent(String accId) {
        PreferenceHelper helper = PreferenceHelper.getInstance();
        if (helper != null) {
            helper.setToken(accId);
        }
    }
}
