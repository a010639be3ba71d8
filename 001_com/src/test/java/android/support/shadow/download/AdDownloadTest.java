package android.support.shadow.download;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.shadow.AdTests;
import android.support.shadow.activity.AdvLandingPageActivity;
import android.support.shadow.bean.InformationEntity;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.download.progress.DownloadListener2;
import android.support.shadow.download.progress.DownloadReporter;
import android.support.shadow.download.service.AppDownloadHandlerService;
import android.support.shadow.model.AdDataManager;
import android.support.shadow.report2.AdEventReporter;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mop.catsports.R;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ad click -> download -> notification -> install: a click on a DSP download ad is reported and
 * opens its landing page, whose download runs as the ad's; progress shows in a notification, and
 * the finished file goes to the installer through the app's FileProvider.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class AdDownloadTest {

    private static NewsEntity downloadAd(String id) {
        NewsEntity ad = new Gson().fromJson(AdTests.dspAd(id, true), InformationEntity.class).getData().get(0);
        AdDataManager.getInstance(RuntimeEnvironment.getApplication()).processNewsList(Collections.singletonList(ad));
        return ad;
    }

    @Test
    public void clickOpensTheLandingPageWhoseDownloadRunsAsTheAds() throws Exception {
        final NewsEntity ad = downloadAd("dl1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdEventReporter.reportClick(-1, new View(activity), null, ad);

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdvLandingPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ad.getUrl(), page.getStringExtra("url"));
        AdTests.await(() -> AdTests.count("/ad/report/click", "id", "dl1") == 1);

        final List<DownloadInfo> updates = new ArrayList<>();
        DownloadListener2 listener = new DownloadListener2() {
            @Override
            public void onDownloadUpdate(DownloadInfo info) {
                updates.add(info);
            }
        };
        ad.adsObject.addListener(listener);
        AdvLandingPageActivity landing = Robolectric.buildActivity(AdvLandingPageActivity.class, page).setup().get();
        WebView web = (WebView) landing.findViewById(R.id.wv_landing);
        shadowOf(web).getDownloadListener().onDownloadStart(ad.getDownloadurl(), "agent", "",
                "application/vnd.android.package-archive", 0);
        // The ad's download task runs for its link and reports how it ended.
        AdTests.await(() -> !updates.isEmpty() && updates.get(updates.size() - 1).status <= 2);
        assertEquals(ad.getDownloadurl(), updates.get(updates.size() - 1).rawurl);
        AdTests.await(() -> !DownloadController.activeDownloads.containsKey(ad.getDownloadurl()));
    }

    @Test
    public void progressShowsANotificationAndTheFinishedFileGoesToTheInstaller() throws Exception {
        NewsEntity ad = downloadAd("dl2");
        Context context = RuntimeEnvironment.getApplication();
        DownloadInfo info = new DownloadInfo();
        info.rawurl = ad.getDownloadurl();
        info.title = ad.getTopic();
        info.dir = context.getExternalFilesDir("Download").getAbsolutePath();
        info.filename = "dl2.apk";
        info.pkgname = ad.getPackagename();
        info.status = 4;
        info.progress = 40;
        DownloadReporter reporter = new DownloadReporter(context, ad);
        reporter.reportProgress(info);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(info.rawurl, 0));

        File apk = new File(info.dir, info.filename);
        assertTrue(apk.getParentFile().isDirectory() || apk.getParentFile().mkdirs());
        assertTrue(apk.exists() || apk.createNewFile());
        info.status = 2;
        info.progress = 100;
        reporter.reportFinished(info);
        assertNull(shadowOf(manager).getNotification(info.rawurl, 0));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals(context.getPackageName() + ".fileprovider", install.getData().getAuthority());
        // The download stages go to the ad's download monitor.
        AdTests.await(() -> AdTests.count("/ad/report/download", "id", "dl2") >= 2);
    }

    /**
     * Two downloads in progress: each notification's dismissal names its own download.
     */
    @Test
    public void eachNotificationDismissesItsOwnDownload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<DownloadInfo> infos = new ArrayList<>();
        for (String id : new String[]{"dl3", "dl4"}) {
            NewsEntity ad = downloadAd(id);
            DownloadInfo info = new DownloadInfo();
            info.rawurl = ad.getDownloadurl();
            info.title = ad.getTopic();
            info.status = 4;
            info.progress = 40;
            new DownloadReporter(context, ad).reportProgress(info);
            infos.add(info);
        }
        for (DownloadInfo info : infos) {
            Intent delete = shadowOf(shadowOf(manager).getNotification(info.rawurl, 0).deleteIntent).getSavedIntent();
            assertEquals(info.rawurl, delete.getStringExtra(AppDownloadHandlerService.EXTRA_RAW_URL));
        }
    }

    /**
     * A binder bound again after unbinding shows the ad's download state on its text again.
     */
    @Test
    public void reboundBinderShowsTheDownloadStateAgain() throws Exception {
        NewsEntity ad = downloadAd("dl5");
        Context context = RuntimeEnvironment.getApplication();
        DownloadTextBinder binder = new DownloadTextBinder();
        binder.bindView(context, ad, new TextView(context));
        binder.unbindView(ad);
        final TextView text = new TextView(context);
        binder.bindView(context, ad, text);
        AdTests.await(() -> "立即下载".contentEquals(text.getText()));
    }
}
