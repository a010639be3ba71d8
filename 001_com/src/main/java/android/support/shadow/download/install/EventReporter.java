/*
 * Maps a numeric download stage to one AdEventReporter call; the caller passes the stage and the
 * item, and this class only picks which report method runs.
 */
package android.support.shadow.download.install;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.report2.AdEventReporter;

/**
 * Reports the stages of an ad's download by event type: 3 download started, 4 download finished,
 * 5 install started, 6 installed, 7 app opened. Other types are dropped.
 */
public class EventReporter {

    public static void report(int type, NewsEntity entity) {
        // Types 0 to 2 and anything above 7 fall to default and send nothing; the entity is passed
        // on unchecked, even when null.
        switch (type) {
            case 3:
                AdEventReporter.reportDownloadStart(entity);
                break;
            case 4:
                AdEventReporter.reportDownloadFinish(entity);
                break;
            case 5:
                AdEventReporter.reportInstallStart(entity);
                break;
            case 6:
                AdEventReporter.reportInstallFinish(entity);
                break;
            case 7:
                AdEventReporter.reportActive(entity);
                break;
            default:
                break;
        }
    }
}
