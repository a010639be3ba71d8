package android.support.shadow.report2;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;

import android.support.shadow.AdTests;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.InformationEntity;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.model.AdDataManager;
import android.view.View;

import com.google.gson.Gson;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * Ad reporting: a DSP ad's insert and show go to its monitor URLs once each (a repeat show is
 * dropped); a union ad's click URLs get the touch filled in; an SDK ad's show and click go to the
 * SDK report servers.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class AdReportTest {

    @Test
    public void dspAdReportsToItsMonitorUrlsOnceEach() throws Exception {
        NewsEntity ad = new Gson().fromJson(AdTests.dspAd("rp1", false), InformationEntity.class).getData().get(0);
        AdDataManager.getInstance(RuntimeEnvironment.getApplication()).processNewsList(Collections.singletonList(ad));
        View view = new View(RuntimeEnvironment.getApplication());
        ad.setLocalWidth(300);
        ad.setLocalHeight(200);
        AdEventReporter.reportEvent(3, ad);
        AdEventReporter.reportExpose(3, view, ad);
        AdEventReporter.reportExpose(3, view, ad);
        AdTests.await(() -> AdTests.count("/ad/report/inview", "id", "rp1") == 1
                && AdTests.count("/ad/report/show", "id", "rp1") == 1);
        Thread.sleep(300);
        assertEquals(1, AdTests.count("/ad/report/inview", "id", "rp1"));
        assertEquals(1, AdTests.count("/ad/report/inview", "gg_id", "rp1"));
    }

    private static NewsEntity unionAd(String id) {
        String server = ApiUrls.SERVER;
        NewsEntity ad = new Gson().fromJson("{\"topic\":\"Union ad\",\"isadv\":\"1\",\"isdsp\":\"0\","
                + "\"isclientreport\":1,\"url\":\"" + server + "/ad/landing/" + id + "\",\"clickrep\":[\""
                + server + "/ad/report/click?id=" + id + "&w=__WIDTH__&dx=__DOWN_X__\"]}", NewsEntity.class);
        AdDataManager.getInstance(RuntimeEnvironment.getApplication()).processNewsList(Collections.singletonList(ad));
        return ad;
    }

    @Test
    public void unionClickFillsTheTouchMacrosOfItsUrls() throws Exception {
        AdLocationInfo touch = new AdLocationInfo();
        touch.setWidth(300);
        touch.setHeight(200);
        touch.setDownX(10);
        touch.setDownY(20);
        AdEventReporter.reportClick(-1, null, touch, unionAd("un1"));
        AdTests.await(() -> AdTests.count("/ad/report/click", "id", "un1") == 1);
        assertEquals(1, AdTests.count("/ad/report/click", "dx", "10"));
        assertEquals(1, AdTests.count("/ad/report/click", "w", "300"));
    }

    @Test
    public void sdkAdShowAndClickGoToTheSdkReportServers() throws Exception {
        NewsEntity ad = new NewsEntity();
        ad.materialBean = new MaterialBean();
        ad.materialBean.title = "Sdk ad rp2";
        AdReportHelper.reportAdEvent(2, ad);
        AdReportHelper.reportAdEvent(1, ad);
        AdTests.await(() -> AdTests.count("/apppubliclogs/sdkshow", "adtitle", "Sdk ad rp2") == 1
                && AdTests.count("/apppubliclogs/sdkclick", "adtitle", "Sdk ad rp2") == 1);
        assertEquals(1, ad.clickCount());
    }
}
