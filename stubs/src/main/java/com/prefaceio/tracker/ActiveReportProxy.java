/* Stand-in for the PrefaceIO analytics SDK (not served): named view reports. */
package com.prefaceio.tracker;

import android.view.View;

/**
 * Reports a named view (a page or a control) to {@link PrefaceIO}.
 */
public class ActiveReportProxy {

    public static void reportView(String name, String id, int type, View view) {
        PrefaceIO.getInstance().track("view_" + type, view, id + " " + name);
    }
}
