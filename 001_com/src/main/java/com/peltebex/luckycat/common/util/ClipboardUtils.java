/*
 * Puts a piece of text on the system clipboard, doing nothing when no context or clipboard service
 * is available.
 */
package com.peltebex.luckycat.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copies text to the system clipboard.
 */
public class ClipboardUtils {

    /**
     * Puts the text on the clipboard as plain text; does nothing without a context.
     */
    public static void copyToClipboard(Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return;
        }
        // "text" is only the clip's label; a null text is copied as an empty string.
        manager.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
    }
}
