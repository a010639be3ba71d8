/*
 * Handles clicks on an ad view. When the device has network access, each click runs the optional
 * callback, reads the last touch location from the tracker, stores it on the news item and reports
 * the click. Without network access the click is dropped entirely, including the callback.
 */
package android.support.shadow.task;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.model.TouchTracker;
import android.support.shadow.report2.AdEventReporter;
import android.support.shadow.utils.AdUtils;
import android.view.View;

public class AdClickListener implements View.OnClickListener {
    private View view;
    private NewsEntity news;
    private TouchTracker locationProvider;
    private ClickCallback task;

    public AdClickListener(View view, NewsEntity news, TouchTracker locationProvider, ClickCallback task) {
        this.view = view;
        this.news = news;
        this.locationProvider = locationProvider;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        if (!AdSdkHelper.hasNetworkAccess()) {
            return;
        }
        if (task != null) {
            task.execute();
        }
        // Stays null when no tracker was supplied, and applyTouchPosition and reportClick then
        // receive null.
        AdLocationInfo info = null;
        if (locationProvider != null) {
            info = locationProvider.getLocationInfo();
        }
        AdUtils.applyTouchPosition(news, info);
        // Reports with the view given to the constructor, not the view passed to onClick, so the
        // two can differ if the listener is attached to another view.
        AdEventReporter.reportClick(news.getLocalAdPosition(), this.view, info, news);
    }

    public void setTask(ClickCallback task) {
        this.task = task;
    }

    public static abstract class ClickCallback {
        public abstract void execute();
    }
}
