/* Stand-in for the PrefaceIO analytics SDK (not served): the hooks that the app's listeners call
 * to report clicks, checks and dialogs to the tracker. */
package com.prefaceio.tracker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

/**
 * Reports user actions to {@link PrefaceIO}.
 */
public class TrackMethodHook {

    public static void onClick(View view) {
        PrefaceIO.getInstance().track("click", view, null);
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
        PrefaceIO.getInstance().track("dialog_click", null, String.valueOf(which));
    }

    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
        PrefaceIO.getInstance().track("checked", group, String.valueOf(checkedId));
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) {
        PrefaceIO.getInstance().track("checked", button, String.valueOf(isChecked));
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
        PrefaceIO.getInstance().track("item_click", parent, String.valueOf(position));
    }

    public static void onDialogShow(Dialog dialog) {
        PrefaceIO.getInstance().track("dialog_show", null, dialog == null ? null : dialog.getClass().getName());
    }
}
