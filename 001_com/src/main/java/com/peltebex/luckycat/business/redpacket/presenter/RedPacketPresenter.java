/*
 * Claims a red packet for RedPacketFrameLayout. It shows a loading dialog and calls
 * RedPacketApi.openRedPacket with the click value; on success it posts a receive event, updates
 * the balance and shows the cooling time in minutes. Failures show a message that depends on the
 * network state. Events go to the default EventBus through one reused AppEventHolder.
 */
package com.peltebex.luckycat.business.redpacket.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.util.NetworkUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyManager;
import com.peltebex.luckycat.business.redpacket.api.RedPacketApi;
import com.peltebex.luckycat.business.redpacket.view.RedPacketFrameLayout;
import com.peltebex.luckycat.common.dialog.LoadingDialog;
import com.peltebex.luckycat.serverbean.ServerRedPacket;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RedPacketPresenter extends LoadHintViewBase<RedPacketFrameLayout> {
    /**
     * One holder is reused for every post, so each postEvent overwrites its type.
     */
    protected AppEventHolder event = AppEventHolder.obtain();
    protected EventBus eventBus2 = EventBus.getDefault();
    private LoadingDialog loadingDialog;

    public void postEvent(EventEnum eventType, Object obj) {
        event.type = eventType;
        // A null obj leaves the previous data in place, so a later post can carry data set by an
        // earlier one.
        if (!CommonUtil.isNull(obj)) {
            event.data = obj;
        }
        eventBus2.post(event);
    }

    /**
     * 领取金币
     */
    public void claimRedPacket(String clicks) {
        showLoading(getActivity());
        RedPacketApi.getInstance().openRedPacket(getHostView().hashCode(), clicks, new ResponseCallback<ServerRedPacket, Integer>() {
            @Override
            public void onSuccess(Integer coolingTime, ServerRedPacket serverRedPacket, Response response) {
                dismissLoading();
                // HOME_RED_PACKET_MONEY_RECEIVE_SUCCESS is one of the types CatHeaderPresenter
                // fetches its status again for.
                postEvent(EventEnum.HOME_RED_PACKET_MONEY_RECEIVE_SUCCESS, null);
                if(!CommonUtil.isNull(getHostView())) {
                    // The balance is set from the view's own getMoney value, turned into a string.
                    VirtualMoneyManager.getInstance().updateMoney(getHostView().getMoney() + "", null);
                }
                // Integer division turns the cooling time into whole minutes, e.g. 1800 gives "30"
                // and 90 gives "1".
                getHostView().showCoolingTime(String.valueOf(coolingTime / 60));
            }

            @Override
            public void onError(String errorCode, String desc, Response response, Exception e) {
                dismissLoading();
                String text = getHostView().getContext().getString(R.string.red_packet_get_money_fail);
                // With neither Wi-Fi nor mobile data, the network failure text replaces the
                // generic one.
                if (!NetworkUtils.isWifiOrMobile(getActivity())) {
                    text = getHostView().getContext().getString(R.string.red_packet_get_money_network_fail);
                }
                getHostView().showFailure(1, text);
            }
        });
    }

    private void dismissLoading() {
        try {
            // Clearing the field after dismiss makes showLoading build a new dialog next time;
            // errors from dismissing are ignored.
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
        if (CommonUtil.isNull(activity) || ContextUtils.isActivityFinished(activity)) {
            return;
        }
        // An earlier dialog is dismissed first, so overlapping requests from this presenter do not
        // stack dialogs.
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
}
