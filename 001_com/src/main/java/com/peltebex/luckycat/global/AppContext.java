/*
 * Declares the Tinker application entry, which loads through TinkerLoader and hands lifecycle work
 * to BaseApplicationLike.
 */
package com.peltebex.luckycat.global;

import com.tencent.tinker.loader.app.TinkerApplication;

public class AppContext extends TinkerApplication {
    public AppContext() {
        super(15,
            "com.peltebex.luckycat.global.BaseApplicationLike",
            "com.tencent.tinker.loader.TinkerLoader",
            false);
    }
}
