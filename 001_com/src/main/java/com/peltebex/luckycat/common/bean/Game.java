package com.peltebex.luckycat.common.bean;

import android.os.Parcel;

/**
 * An item shown in a feed or a reward flow, with the ad that goes with it: a {@link Type} (title,
 * ads, parcelling) that the ad listeners take.
 */
public class Game extends Type {

    public Game() {
    }

    public Game(Parcel in) {
        super(in);
    }
}
