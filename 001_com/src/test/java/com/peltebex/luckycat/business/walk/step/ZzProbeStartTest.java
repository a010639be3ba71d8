package com.peltebex.luckycat.business.walk.step;

import android.app.Activity;
import android.app.Dialog;

import backend.AppCalls;

import com.peltebex.luckycat.HostRunner;
import com.peltebex.luckycat.business.startup.MainScreen;
import com.peltebex.luckycat.business.startup.ProgramScreen;
import com.peltebex.luckycat.business.walk.api.WalkApi;
import com.peltebex.luckycat.common.bean.RewardState;
import com.peltebex.luckycat.global.HostApplication;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class ZzProbeStartTest {
    @Test
    public void probe() throws Exception {
        final ProgramScreen screen = new ProgramScreen(RuntimeEnvironment.getApplication());
        MainScreen.start(screen);
        screen.runUntil(() -> false, 3000);
        AppCalls.signIn();
        Activity top = screen.top();
        AtomicReference<Object> answer = new AtomicReference<>();
        WalkApi.getInstance().claimRewardByKey(new Object(), "b", AppCalls.<ServerStateAndMsg, RewardState>into(answer));
        RewardState st = (RewardState) AppCalls.await(answer);
        st.setKey("b");
        st.setAdsType("home_luck_reward");
        final Dialog before = ShadowDialog.getLatestDialog();
        RewardPopupHelper.showRewardPopup(top, st);
        screen.runUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 10000);
        final Dialog d = ShadowDialog.getLatestDialog();
        System.err.println("PROBE top=" + top + " dialog " + d + " canDouble=" + st.isCanDouble()
                + " loading=" + com.fenvenex.shadow.mediation.source.ActivityRewardMaterial.loading);
        d.findViewById(com.peltebex.luckycat.R.id.tv_coin_double).performClick();
        screen.runUntil(() -> ShadowDialog.getLatestDialog() != d, 10000);
        System.err.println("PROBE: showing=" + d.isShowing() + " latest=" + ShadowDialog.getLatestDialog()
                + " toast=" + ShadowToast.getTextOfLatestToast() + " top=" + screen.top()
                + " loading=" + com.fenvenex.shadow.mediation.source.ActivityRewardMaterial.loading);
    }
}
