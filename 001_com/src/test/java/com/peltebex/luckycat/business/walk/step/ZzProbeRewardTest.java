package com.peltebex.luckycat.business.walk.step;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import backend.AppCalls;

import com.peltebex.luckycat.HostRunner;
import com.peltebex.luckycat.business.manager.RewardAdHelper;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.global.HostApplication;
import com.peltebex.luckycat.global.SdkBootstrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class ZzProbeRewardTest {
    @Test
    public void probeA() throws Exception {
        probe();
    }

    @Test
    public void probeB() throws Exception {
        probe();
    }

    public void probe() throws Exception {
        SdkBootstrap.initOnAppCreate(RuntimeEnvironment.getApplication());
        AppCalls.signIn();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] res = new String[1];
        java.util.concurrent.atomic.AtomicReference<Object> answer = new java.util.concurrent.atomic.AtomicReference<>();
        com.peltebex.luckycat.business.walk.api.WalkApi.getInstance().claimRewardByKey(new Object(), "b", AppCalls.<com.peltebex.luckycat.serverbean.ServerStateAndMsg, com.peltebex.luckycat.common.bean.RewardState>into(answer));
        com.peltebex.luckycat.common.bean.RewardState st = (com.peltebex.luckycat.common.bean.RewardState) AppCalls.await(answer);
        st.setKey("b"); st.setAdsType("home_luck_reward");
        RewardPopupHelper.showRewardPopup(home, st);
        android.app.Dialog d = null;
        for (int i = 0; i < 500 && d == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            Thread.sleep(20);
        }
        android.support.shadow.model.AdStrategy sg = android.support.shadow.cache.AdLoaderRegistry.getNewsLoader("randomvideo").getStrategy();
        StringBuilder sb = new StringBuilder();
        for (android.support.shadow.model.AdPosition p : sg.adPositions) sb.append(p.channel).append('/').append(p.positionId).append(' ');
        System.err.println("PROBE strategy " + sb + " upd=" + android.support.shadow.utils.AdSdkHelper.getCachedLong("adv_polling_update_time", 0));
        System.err.println("PROBE dialog " + d + " canDouble=" + st.isCanDouble());
        d.findViewById(com.peltebex.luckycat.R.id.tv_coin_double).performClick();
        for (int i = 0; i < 300 && res[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        final String[] dr = new String[1];
        com.fenvenex.shadow.mediation.MediationProxy.getInstance().loadDrawAd("randomvideo", new com.fenvenex.shadow.mediation.source.AdRequestParams(), new com.fenvenex.shadow.mediation.listener.LoadMaterialListener<com.fenvenex.shadow.mediation.source.RewardVideoAd>() {
            public void onLoadError(com.fenvenex.shadow.mediation.source.LoadMaterialError e) { dr[0] = "error " + e.getCode() + " " + e.getMessage(); }
            public boolean onMaterialLoaded(com.fenvenex.shadow.mediation.source.RewardVideoAd ad) { dr[0] = "loaded " + ad + " loading=" + com.fenvenex.shadow.mediation.source.ActivityRewardMaterial.loading; return false; }
        });
        for (int i = 0; i < 300 && dr[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.err.println("PROBE draw: " + dr[0] + " proxy=" + com.fenvenex.shadow.mediation.MediationProxy.getInstance());
        System.err.println("PROBE: showing=" + d.isShowing() + " latest=" + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " toast=" + ShadowToast.getTextOfLatestToast()
                + " next=" + shadowOf(home).getNextStartedActivity());
    }
}
