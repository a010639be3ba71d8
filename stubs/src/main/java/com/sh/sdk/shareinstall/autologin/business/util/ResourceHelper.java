/* Stand-in for the resource lookup of the ShareInstall auto-login SDK (not served here). */
package com.sh.sdk.shareinstall.autologin.business.util;

import android.content.Context;

public class ResourceHelper {

    /** The id of the app's mipmap of that name, or 0. */
    public static int getMipmapId(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    /** The id of the app's drawable of that name, or 0. */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
