/*
 * Holds the bookkeeping that every ad and news bean shares: topic, source, queue flag, dialog
 * style, exposure and click counters, and a request timestamp taken when the object is built. The
 * counters only grow, through the increase methods. isExposured reads the exposure counter, and
 * isExpired reads the timestamp.
 */
package android.support.shadow.bean;

import android.os.SystemClock;

public abstract class AbstractAd {
    protected String topic;
    protected long lastPickedTime;
    protected int localAdSource;
    protected boolean isfromqueue;
    /**
     * Taken from elapsedRealtime, which counts from boot and ignores wall-clock changes, so the
     * comparison in isExpired stays consistent.
     */
    protected long requestTime = SystemClock.elapsedRealtime();
    protected int exposureCount;
    protected int clickcount;
    protected int dialogStyle;// 广告弹窗的显示方式

    public boolean isExposured() {
        return this.exposureCount > 0;
    }

    public boolean isExpired() {
        // The lifetime is 30 minutes: 30 * 60 * 1000 = 1,800,000 ms. An ad built at elapsed 10,000
        // ms is expired once the clock passes 1,810,000 ms.
        return requestTime + 30 * 60 * 1000 < SystemClock.elapsedRealtime();
    }

    public void increaseExposureCount() {
        this.exposureCount++;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setLastPickedTime(long lastPickedTime) {
        this.lastPickedTime = lastPickedTime;
    }

    public long getLastPickedTIme() {
        return this.lastPickedTime;
    }

    public int getLocalAdSource() {
        return this.localAdSource;
    }

    public void setLocalAdSource(int source) {
        this.localAdSource = source;
    }

    public int clickCount() {
        return this.clickcount;
    }

    public boolean isFromQueue() {
        return this.isfromqueue;
    }

    public int dialogStyle() {
        return dialogStyle;
    }

    public void setIsFromQueue(boolean isformqueue) {
        this.isfromqueue = isformqueue;
    }

    public void increaseClickCount() {
        this.clickcount++;
    }

    public void setDialogStyle(int dialogstyle) {
        this.dialogStyle = dialogstyle;
    }
}
