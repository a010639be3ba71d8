/*
 * Runs the full-screen red packet rain. After a network check, it wires the confirm dialog's
 * shown, confirm and close events to tracking and presenter calls, then asks the presenter to load
 * packets. showRedPackets fills and starts the frame layout, or closes the activity when the list
 * is empty. The loading flag lets back leave at once until packets arrive; after that, back works
 * only when the frame layout allows it.
 */
package com.peltebex.luckycat.business.redpacket.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.util.NetworkUtils;
import com.melrivik.core.toast.ToastUtils;
import com.prefaceio.tracker.ActiveReportProxy;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.redpacket.presenter.RedPacketActivityPresenter;
import com.peltebex.luckycat.business.redpacket.view.GetMoneyConfirmView;
import com.peltebex.luckycat.business.redpacket.view.RedPacketFrameLayout;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.bean.RedPacket;

import java.util.List;

/**
 * <pre>
 *     desc   : 红包雨活动的入口
 * </pre>
 */
@RequiresPresenter(RedPacketActivityPresenter.class)
public class RedPacketActivity extends BaseWrapperActvity<RedPacketActivityPresenter> implements RedPacketFrameLayout.RedPacketFrameListener {
    private RedPacketFrameLayout frameLayout;
    /**
     * 是否正在加载中
     */
    private boolean loading = true;

    /**
     * 设置全屏沉浸式显示
     *
     * @param window 当前Activity的Window
     */
    private void applyImmersiveMode(Window window) {
        // On Honeycomb or earlier, neither branch runs and the window keeps its default UI.
        if (ObjectUtils.isNull(window)) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            int flags = 8;
            window.getDecorView().setSystemUiVisibility(flags);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode hides the bars again after a swipe shows them, and the layout
            // extends behind them.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(uiOptions);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redpacket;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sets the fade-in transition for this entry.
        overridePendingTransition(R.anim.redpacket_alpha_into, R.anim.redpacket_alpha_out);
        frameLayout =
                (RedPacketFrameLayout) findView(R.id.rpfl);
        applyImmersiveMode(getWindow());
    }

    @Override
    public void setStatusBarColorOrDefault(Integer statusBarColor, boolean statusBarDarkFont, boolean statusBarTintEnable) {
        // Ignores the given colour and always passes the _c1000000 resource, keeping the other two
        // flags.
        super.setStatusBarColorOrDefault(ContextCompat.getColor(context, R.color._c1000000), statusBarDarkFont, statusBarTintEnable);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without Wi-Fi or mobile data, the activity closes before the frame is wired, and the
        // return keeps loadRedPackets from running.
        if (!NetworkUtils.isWifiOrMobile(this)) {
            ToastUtils.showToast(this, getString(R.string.red_packet_network_error));
            finish();
            return;
        }
        frameLayout.setActivityFinish(this);
        frameLayout.setOnDialogClickListener(new GetMoneyConfirmView.GetMoneyConfirmListener() {
            @Override
            public void onShown() {
                EventTracker.reportActivity("mop_10218", "", "show");
            }

            @Override
            public void onConfirm(String coins) {
                //拆能量激励双倍点击
                EventTracker.reportActivity("mop_10218", "", "click");
                // The coin string from the dialog goes straight to the presenter.
                getPresenter().watchAdThenDouble(coins);
            }

            @Override
            public void onClose(String coins) {
                //拆能量激励双倍关闭
                EventTracker.reportActivity("mop_10218", "", "close");
                // Closing the dialog still leads to a reward ad, called with the flag false.
                getPresenter().showRewardAd(coins,false);
            }
        });
        // loading stays true until showRedPackets runs.
        getPresenter().loadRedPackets();
    }

    @Override
    protected void initListener() {
    }

    public void showRedPackets(List<RedPacket> redPacketList, int riggerType) {
        // Cleared before the empty check, so back behaves normally even on the way out.
        loading = false;
        ActiveReportProxy.reportView("红包雨活动页", "c5f6a68e56663758", 3, frameLayout);
        EventTracker.reportActivity("mop_10217","","show");
        // A null or empty list shows a toast and closes the activity without starting the frame.
        if (CommonUtil.isEmpty(redPacketList)) {
            ToastUtils.showToast(context, "暂无红包");
            finish();
            return;
        }
        frameLayout.setRedPackets(redPacketList, riggerType);
        frameLayout.start();
    }


    @Override
    public void finish() {
        // Leaving while packets are still playing flags the frame and reports a close event before
        // the activity finishes.
        if (!CommonUtil.isNull(frameLayout) && frameLayout.isPlaying()) {
            frameLayout.setNoMoneyFinish(false);
            EventTracker.reportActivity("mop_10258","","close");
        }
        super.finish();
        // Called after super.finish so the fade-out replaces the default exit transition.
        overridePendingTransition(0, R.anim.redpacket_alpha_out);
    }


    @Override
    public void onBackPressed() {
        // While loading, back closes the activity as usual.
        if (loading) {//加载中
            super.onBackPressed();
            return;
        }
        // Once loaded, back is ignored unless the frame layout reports that it can go back.
        if (!CommonUtil.isNull(frameLayout) && frameLayout.canGoBack()) {
            super.onBackPressed();
        }
    }
}
