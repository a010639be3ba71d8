/*
 * Int codes for whether the drink check-in is undone (0) or done (1).
 */
package com.peltebex.luckycat.common.bean.source;

public interface TDrinkState {
    int DRINK_SIGN_UNDO = 0;
    int DRINK_SIGN_DONE = 1;
}
