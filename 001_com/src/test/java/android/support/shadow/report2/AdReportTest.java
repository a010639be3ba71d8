package android.support.shadow.report2;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;

import android.shadow.branch.ShadowInitializer;
import android.support.shadow.AdTests;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.InformationEntity;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.model.AdDataManager;
import android.support.shadow.model.TagInfoTask;
import android.support.shadow.utils.AdUtils;
import android.view.View;

import com.fenvenex.shadow.mediation.MediationProxy;
import com.fenvenex.shadow.mediation.listener.LoadMaterialListener;
import com.fenvenex.shadow.mediation.source.AdRequestParams;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.NativeAd;
import com.google.gson.Gson;
import com.peltebex.luckycat.business.ads_manager.config.AdsAnimConfig;
import com.peltebex.luckycat.business.ads_manager.config.AdsViewConfig;
import com.peltebex.luckycat.business.ads_v2.mapping.AdsGameConverter;
import com.peltebex.luckycat.common.bean.Ads;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.global.HostApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * Ad reporting: a DSP ad's insert and show go to its monitor URLs once each (a repeat show is
 * dropped); a union ad's click URLs get the touch filled in; an SDK ad's show and click, and the
 * mediation SDK's request and result, go to the SDK report servers.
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

    @Test
    public void mediationRequestAndResultGoToTheSdkReportServers() throws Exception {
        ShadowInitializer.init(RuntimeEnvironment.getApplication());
        AdUtils.savePollingConfig(new JSONObject("{\"adv_position\":{\"mpyd_rp3\":{\"onoff\":true,\"interval\":\"0\","
                + "\"plan\":[{\"adtype\":\"baidusdk\",\"child_adtype\":\"SDK\",\"advid\":\"rp3\",\"numbers\":\"1\","
                + "\"weights\":\"100\"}]}}}"));
        MediationProxy.getInstance().loadNativeAd("rp3", new AdRequestParams(), new LoadMaterialListener<NativeAd>() {
            @Override
            public void onLoadError(LoadMaterialError error) {
            }

            @Override
            public boolean onMaterialLoaded(NativeAd material) {
                return true;
            }
        });
        AdTests.await(() -> AdTests.count("/apppubliclogs/sdkrequest", "pagetype", "rp3") == 1
                && AdTests.count("/apppubliclogs/sdkreturn", "pagetype", "rp3") == 1);
        assertEquals(1, AdTests.count("/apppubliclogs/sdkreturn", "adreturn", "1"));
    }

    /**
     * The device tag report goes out once a day: a second run on the same day sends nothing.
     */
    @Test
    public void deviceTagReportGoesOutOnceADay() {
        int before = AdTests.reports("/appnative/hbaselink").size();
        new TagInfoTask().run();
        new TagInfoTask().run();
        assertEquals(before + 1, AdTests.reports("/appnative/hbaselink").size());
    }

    /**
     * An ad shown with the animation of show type 7 reports style type 7.
     */
    @Test
    public void shownAdReportsTheStyleTypeOfItsAnimation() throws Exception {
        AdsViewConfig viewConfig = new AdsViewConfig();
        viewConfig.setAdsAnimConfig(AdsAnimConfig.ofStyle("GLINT_DOUBLE_LINE"));
        AdsExtra extra = new AdsExtra();
        extra.setAdsViewConfig(viewConfig);
        Ads ads = new Ads();
        ads.setAdsExtra(extra);
        NewsEntity ad = new NewsEntity();
        ad.materialBean = new MaterialBean();
        ad.materialBean.title = "Sdk ad rp4";
        AdsGameConverter.applyDialogStyle(ads, ad);
        AdReportHelper.reportAdEvent(2, ad);
        AdTests.await(() -> AdTests.count("/apppubliclogs/sdkshow", "adtitle", "Sdk ad rp4") == 1);
        assertEquals(1, AdTests.count("/apppubliclogs/sdkshow", "style_type", "7"));
    }
}
