/*
 * A single callback that reports the outcome of an ad request as an int code; GameAdManager sends
 * code 1 itself when there is no service.
 */
package com.brinotro.chocolateime.game.ads;

/**
 * How a game ad request ended: 0 shown or done, 1 failed, 2 closed or rewarded.
 */
public interface GameAdCallback {

    void onResult(int code);
}
