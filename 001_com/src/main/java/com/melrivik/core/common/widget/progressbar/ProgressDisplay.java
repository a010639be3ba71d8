/*
 * Turns web view loading callbacks into calls on a ProgressProxy. A page start resets the bar to
 * zero and shows it, and progress updates move it, hiding it at 100. Finishing and errors hide it.
 * After release, which drops the proxy, every method does nothing.
 */
package com.melrivik.core.common.widget.progressbar;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Shows a web page's loading on a {@link ProgressProxy}: shown at the start, advanced as the page
 * loads, hidden once it is loaded or fails.
 */
public class ProgressDisplay {

    private ProgressProxy proxy;

    public ProgressDisplay(ProgressProxy proxy) {
        this.proxy = proxy;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (proxy != null) {
            proxy.setProgress(0);
            proxy.show();
        }
    }

    public void onProgressChanged(WebView view, int newProgress) {
        if (proxy == null) {
            return;
        }
        proxy.setProgress(newProgress);
        // 100 or more hides the bar; lower values show it again in case an earlier call hid it.
        if (newProgress >= 100) {
            proxy.hide();
        } else {
            proxy.show();
        }
    }

    public void onPageFinished(WebView view, String url) {
        if (proxy != null) {
            proxy.setProgress(100);
            proxy.hide();
        }
    }

    /**
     * Only hides the bar; the progress value is left as it was.
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (proxy != null) {
            proxy.hide();
        }
    }

    /**
     * Lets go of the progress bar.
     */
    public void release() {
        proxy = null;
    }
}
