/*
 * Wraps one ProgressBar, setting its value and showing or hiding it; hiding uses GONE, so the bar
 * takes no space.
 */
package com.melrivik.core.common.widget.progressbar;

import android.view.View;
import android.widget.ProgressBar;

/**
 * The progress bar a page's loading shows on.
 */
public class ProgressProxy {

    /**
     * Must not be null; every method uses it without a check.
     */
    private final ProgressBar progressBar;

    public ProgressProxy(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void show() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        progressBar.setVisibility(View.GONE);
    }
}
