/*
 * Runs two server-driven red-bag flows and offers a route to the withdraw page. showRedBagFlow
 * waits on PositionCache, requires a logged-in user, asks the server whether to pop up, and then
 * shows RedBagDefaultDialog for the returned section. Every outcome of that flow ends in
 * RedBagFlowCallback.onConfirm, so a caller can chain its next step. receiveRedBag claims a reward
 * and adds the coins locally for ids other than "A". For id "C" it then checks the wallet and the
 * newcomer config, and ends in a coin or a cash result. openWithdrawPage sends logged-out users to
 * login instead of the withdraw page.
 */
package com.peltebex.luckycat.business.main.presenter;

import android.content.Context;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.main.api.MainApi;
import com.peltebex.luckycat.business.main.api.RedBagApi;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.common.dialog.RedBagDefaultDialog;
import com.peltebex.luckycat.common.cache.PositionCache;
import com.peltebex.luckycat.common.event.listener.LifecycleCallback;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.common.util.ThreadManager;
import com.peltebex.luckycat.global.LuckyCatConstants;
import com.peltebex.luckycat.serverbean.ServerAdsConfig;
import com.peltebex.luckycat.serverbean.ServerRedBag;

import okhttp3.Response;

public class RedBagHelper {

    /**
     * 根据服务端配置决定是否显示红包弹窗
     */
    public static void showRedBagFlow(Context context,RedBagFlowCallback callback){
        if (CommonUtil.isNull(context) || ContextUtils.isInvalid(context)){
            notifyFlowDone(callback);
            return;
        }
        // onStart ends the flow without a popup. onExecute unregisters itself and goes on to the
        // server check.
        PositionCache
                .getInstance()
                .register(new LifecycleCallback() {
                    @Override
                    public void onStart() {
                        notifyFlowDone(callback);
                    }

                    @Override
                    public void onExecute() {
                        PositionCache.getInstance().unregister(this);
                        initAdsConfig(context,callback);
                    }
                });

    }

    private static void initAdsConfig(Context context,RedBagFlowCallback callback) {
        // Users who are not logged in never get the popup; the flow ends here.
        if (CommonUtil.isNull(context) || ContextUtils.isInvalid(context) || !UserManager.getInstance().isLoggedIn()){
            notifyFlowDone(callback);
            return;
        }
        RedBagApi
                .getInstance()
                .fetchRedBagType(context.hashCode(), new com.gx.easttv.core_framework.common.net.callback.ResponseCallback<ServerRedBag, String>() {
                    @Override
                    public void onFailure(String s, String s1, Response response, Exception e) {
                        notifyFlowDone(callback);
                    }

                    @Override
                    public void onSuccess(String s, ServerRedBag redBag, Response response) {
                        // The server's popup flag must equal "1". Any other value, or missing
                        // data, ends the flow. The section field becomes the dialog's red-bag id.
                        if (!CommonUtil.isNull(redBag)
                                && !CommonUtil.isNull(redBag.data)
                                && StringUtils2.isEqual("1", redBag.data.popup)){
                            showRedBag(context, redBag.data.section,callback);
                        }else {
                            notifyFlowDone(callback);
                        }
                    }
                });
    }


    /**
     * onConfirm doubles as the finish signal and runs on success, failure and dismissal alike. A
     * null callback is ignored.
     */
    private static void notifyFlowDone(RedBagFlowCallback callback) {
        if (CommonUtil.isNull(callback)){
            return;
        }
        callback.onConfirm();

    }



    private static void showRedBag(Context context,String id, RedBagFlowCallback callback) {
        // The context and the caller's gate are checked again because this runs after the server
        // reply, by which time the caller's screen may have changed.
        if (CommonUtil.isNull(context) || ContextUtils.isInvalid(context) || CommonUtil.isEmpty(id)){
            notifyFlowDone(callback);
            return;
        }
        if (!canShowPopup(callback)){
            notifyFlowDone(callback);
            return;
        }
        // The flow finishes when the dialog closes, not when it opens.
        new RedBagDefaultDialog(context)
                .setRedBagId(id)
                .setListener(new RedBagDefaultDialog.OnCloseListener() {
                    @Override
                    public void onClose() {
                        notifyFlowDone(callback);
                    }
                })
                .show();

        EventTracker.reportEvent("mop_10001", "", "", "show");

    }

    private static boolean canShowPopup(RedBagFlowCallback callback){
        // With no callback there is no gate, so showing is allowed.
        if (CommonUtil.isNull(callback)){
            return true;
        }
        return callback.canShow();
    }

    /**
     * onConfirm means the flow is finished; canShow is asked right before the dialog would open.
     */
    public interface RedBagFlowCallback{
        void onConfirm();
        boolean canShow();
    }


    /**
     * 领取红包并回调领取结果
     */
    public static void receiveRedBag(Context context,String id,RedBagListener listener){
        // A fetch failure, null data or a coin value that does not parse to a positive int gives
        // onFailed. On success, onSuccess is called first, followed by onComplete, or for id "C"
        // by a coin or cash result about a second later.
        if (CommonUtil.isNull(context) || ContextUtils.isInvalid(context)){
            notifyFailed(listener);
            return;
        }
        RedBagApi
                .getInstance()
                .fetchRedBag(context.hashCode(), new com.gx.easttv.core_framework.common.net.callback.ResponseCallback<ServerRedBag, String>() {
                    @Override
                    public void onSuccess(String s, ServerRedBag redBag, Response response) {
                        if (CommonUtil.isNull(redBag) || CommonUtil.isNull(redBag.data)){
                            notifyFailed(listener);
                            return;
                        }
                        final String value = redBag.data.coin;
                        if (NumberParser.toInt(value) <= 0){
                            notifyFailed(listener);
                            return;
                        }
                        // The reward is added to the local balance for every id except "A".
                        if (!StringUtils2.isEqual(id,"A")){
                            VirtualMoneyManager
                                    .getInstance()
                                    .addCoin(value,null);
                        }
                        notifySuccess(listener);
                        // For "C", the wallet check runs after a 1000 ms delay on the main
                        // handler, and onComplete is never called on that path.
                        if (StringUtils2.isEqual(id,"C")){
                            ThreadManager
                                    .getMainHandler()
                                    .postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkWallet(context,value,listener);
                                        }
                                    }, 1000);
                        }else {
                            notifyComplete(listener);
                        }
                    }

                    @Override
                    public void onFailure(String s, String s1, Response response, Exception e) {
                        notifyFailed(listener);
                    }
                });

    }


    /**
     * Compares the wallet's placement with the reward. Example: with reward "50" and placement
     * "30", 30 < 50 gives a coin result carrying the available value; with placement "80", the
     * flow goes on to the newcomer check. An invalid context or a wallet error gives a coin result
     * with an empty available value.
     */
    private static void checkWallet(Context context, String value, RedBagListener listener) {
        if (CommonUtil.isNull(context) || ContextUtils.isInvalid(context)){
            notifyCoinResult(listener,value,"");
            return;
        }
        VirtualMoneyManager
                .getInstance()
                .fetchWallet(true, new VirtualMoneyManager.VirtualMoneyListener() {
                    @Override
                    public void onSuccess(Wallet wallet, String placement, String available) {
                        if (NumberParser.toLong(placement) < NumberParser.toLong(value)){
                            notifyCoinResult(listener,value,available);
                        }else {
                            checkNewcomerConfig(context,value,available,listener);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        notifyCoinResult(listener,value,"");
                    }
                });
    }

    private static void checkNewcomerConfig(Context context, String value, String available, RedBagListener listener) {
        if (CommonUtil.isNull(context) || ContextUtils.isInvalid(context)){
            notifyCoinResult(listener,value,available);
            return;
        }
        MainApi
                .getInstance()
                .fetchNewcomerConfig(context.hashCode(), new com.gx.easttv.core_framework.common.net.callback.ResponseCallback<ServerAdsConfig, String>() {
                    @Override
                    public void onSuccess(String s, ServerAdsConfig config, Response response) {
                        // A result string equal to "1" yields a cash result; any other value, or a
                        // failed request, yields a coin result.
                        if (StringUtils2.isEqual("1",s)){
                            notifyCashResult(listener,value,available);
                        }else {
                            notifyCoinResult(listener,value,available);
                        }
                    }

                    @Override
                    public void onFailure(String s, String s1, Response response, Exception e) {
                        notifyCoinResult(listener,value,available);
                    }
                });
    }

    /**
     * This and the notify helpers below ignore a null listener, so callers may pass none.
     */
    private static void notifyFailed(RedBagListener listener) {
        if (CommonUtil.isNull(listener)){
            return;
        }
        listener.onFailed();
    }


    private static void notifyComplete(RedBagListener listener){
        if (CommonUtil.isNull(listener)){
            return;
        }
        listener.onComplete();
    }

    private static void notifySuccess(RedBagListener listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        listener.onSuccess();
    }

    private static void notifyCashResult(RedBagListener listener, String value, String available) {
        if (CommonUtil.isNull(listener)){
            return;
        }
        listener.onCashResult(value,available);
    }

    private static void notifyCoinResult(RedBagListener listener,String value,String available) {
        if (CommonUtil.isNull(listener)){
            return;
        }
        listener.onCoinResult(value,available);
    }

    public static void openWithdrawPage(Context context) {
        if (CommonUtil.isNull(context)){
            return;
        }
        // Users who are not logged in are sent to the login page instead of the withdraw page.
        if (!UserManager.getInstance().isLoggedIn()){
            IntentNavigator.openLoginDefault(context);
            return;
        }
        IntentNavigator.openWebPageSimple(context, LuckyCatConstants.WITHDRAW_PAGE_URL);
    }




    /**
     * Results of receiveRedBag, in the call order described there.
     */
    public interface RedBagListener{
        void onSuccess();
        void onFailed();
        void onComplete();

        void onCoinResult(String value,String available);
        void onCashResult(String value,String available);

    }
}
