/*
 * Drives RedPacketActivity: it loads the red packet list, doubles a coin reward after a rewarded
 * video, and shows the reward dialog, which finishes the activity when done. A LoadingDialog is
 * shown around each request and dismissed in its callbacks. When the activity finishes, a
 * HOME_RED_PACKET_PAGE_FINISH event is posted, one of the types CatHeaderPresenter reacts to.
 */
package com.peltebex.luckycat.business.redpacket.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.RewardAdHelper;
import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyManager;
import com.peltebex.luckycat.business.redpacket.api.RedPacketApi;
import com.peltebex.luckycat.business.redpacket.ui.RedPacketActivity;
import com.peltebex.luckycat.common.bean.RedPacket;
import com.peltebex.luckycat.common.dialog.LoadingDialog;
import com.peltebex.luckycat.serverbean.ServerRedPacket;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.List;

import okhttp3.Response;

public class RedPacketActivityPresenter extends LoadHintFragmentBase<RedPacketActivity> {
    /**
     * Null whenever no dialog is showing; showLoading builds it and dismissLoading drops it.
     */
    private LoadingDialog loadingDialog;

    public void loadRedPackets() {
        showLoading(getHostActivity());
        // Results arrive only through onResult, which RedPacketApi.fetchRedPackets calls with the
        // list and fullTimes; it never calls onSuccess, so that override stays empty.
        RedPacketApi.getInstance().fetchRedPackets(getHostView().hashCode(), new ResponseCallback<ServerRedPacket, List<RedPacket>>() {
            @Override
            public void onSuccess(List<RedPacket> redPackets, ServerRedPacket serverRedPacket, Response response) {
            }

            @Override
            public void onError(String errorCode, String desc, Response response, Exception e) {
                // Any load failure shows the message as a toast and then closes the activity.
                dismissLoading();
                ToastUtils.show(getHostActivity(), desc);
                getHostView().finish();
            }
            @Override
            public void onResult(Object... objs) {
                dismissLoading();
                RedPacketActivity activity = getHostView();
                // objs[0] is the converted list and objs[1] is fullTimes, in the order
                // RedPacketApi passes them; a change to that order breaks these casts.
                activity.showRedPackets((List<RedPacket>) objs[0], (int) objs[1]);
            }
        });
    }

    public void doubleCoin(final String coin) {
        showLoading(getHostActivity());
        RedPacketApi.getInstance().doubleCoin(getHostView().hashCode(), new ResponseCallback<ServerStateAndMsg, String>() {
            @Override
            public void onSuccess(String s, ServerStateAndMsg serverStateAndMsg, Response response) {
                // The balance is updated with the coin amount before the dialog appears;
                // RedPacketApi.doubleCoin reports any parsed reply as success, whatever its code.
                VirtualMoneyManager.getInstance().updateMoney(coin, null);
                dismissLoading();
                //弹出激励广告
                showRewardAd(coin, true);
            }

            @Override
            public void onError(String errorCode, String desc, Response response, Exception e) {
                dismissLoading();
                ToastUtils.show(getHostActivity(), "金币翻倍失败");
            }
        });
    }

    public void showRewardAd(String coin, boolean canDouble) {
        // canDouble only picks which statistics ids the dialog uses; when the dialog is done, the
        // activity is finished.
        RewardHelper.showRewardAd(getHostActivity(), coin + "", canDouble, new RewardAdHelper.RewardDoneCallback() {
            @Override
            public void onDone() {
                final Activity activity = getHostActivity();
                if (CommonUtil.isNull(activity)) {
                    return;
                }
                activity.finish();
            }
        });
    }

    public void watchAdThenDouble(final String coin) {
        // The doubling request runs only after the video reports success; a finished activity
        // reports false, so nothing follows.
        RewardHelper.showRewardVideo(getHostActivity(), new RewardHelper.RewardResultCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    doubleCoin(coin);
                }
            }
        });
    }

    private void dismissLoading() {
        try {
            // The field is cleared after dismissing, so the next showLoading builds a fresh
            // dialog; exceptions from dismissing are swallowed.
            if (!CommonUtil.isNull(loadingDialog) && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 显示正在加载
     */
    private void showLoading(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Activity activity = ContextUtils.getActivity(context);
        // No dialog is shown for a missing or finished activity.
        if (CommonUtil.isNull(activity) || ContextUtils.isActivityFinished(activity)) {
            return;
        }
        // Any dialog still showing is dismissed first, so each call starts from a newly built
        // dialog.
        dismissLoading();
        try {
            if (CommonUtil.isNull(loadingDialog)) {
                // 创建dialog
                (this.loadingDialog = new LoadingDialog(context).create())
                        // 添加dialog视图
                        .setLayout(R.layout.dialog_loading)
                        // 添加dialog中心位置
                        .setGravity(Gravity.CENTER)
                        // 应用dialog参数
                        .applyWindowParams();
            }
            if (loadingDialog.isShowing()) {
                return;
            }
            loadingDialog.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onFinish() {
        // The event is posted before the base finish runs.
        postEvent(EventEnum.HOME_RED_PACKET_PAGE_FINISH);
        super.onFinish();
    }

    private void postEvent(EventEnum eventEnum) {
        if (CommonUtil.isNull(eventEnum) || CommonUtil.isNull(appConfig) || CommonUtil.isNull(eventBus)) {
            return;
        }
        // The shared appConfig object is reused; only its type is set before it is posted.
        appConfig.type = eventEnum;
        eventBus.post(appConfig);
    }
}
