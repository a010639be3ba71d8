/*
 * Sends game-module debug lines straight to logcat, with no debug-mode check, unlike DebugLogger.
 */
package com.brinotro.chocolateime.game;

import android.util.Log;

/**
 * Debug log of the game module.
 */
public final class GameLog2 {

    private GameLog2() {
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }
}
