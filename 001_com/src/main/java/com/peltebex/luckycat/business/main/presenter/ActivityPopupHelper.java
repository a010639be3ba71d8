/*
 * Shows a server-configured activity popup and signals the caller when the popup step is over.
 * showActivities waits on PositionCache: onStart ends the flow at once, while onExecute fetches
 * the activity. showActivitiesDialog then checks the data, the caller's canShow gate and the
 * display record kept in CatPreferences before it shows CloudActivitiesDialog. That stored record
 * is the only state shared between calls, and it limits how often the same activity appears. Every
 * exit path, including dialog dismissal, calls notifyDone so a chained caller can go on to its
 * next step.
 */
package com.peltebex.luckycat.business.main.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.DateUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.main.api.MainApi;
import com.peltebex.luckycat.common.bean.Activities;
import com.peltebex.luckycat.common.dialog.CloudActivitiesDialog;
import com.peltebex.luckycat.common.cache.PositionCache;
import com.peltebex.luckycat.common.event.listener.LifecycleCallback;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.serverbean.ServerActivities;

import java.util.Date;

import okhttp3.Response;

public class ActivityPopupHelper {

    /**
     * Created lazily by getInstance and then shared by all callers.
     */
    private static ActivityPopupHelper instance;


    private ActivityPopupHelper(){

    }

    /**
     * Creates the instance on the first call. The null check is repeated inside the class lock so
     * that two racing first calls build only one instance.
     */
    public static ActivityPopupHelper getInstance() {
        if (instance == null){
            synchronized (ActivityPopupHelper.class){
                if (instance == null){
                    instance = new ActivityPopupHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 显示活动弹窗，并记录本次弹出的活动信息
     */
    private void showActivitiesDialog(Context context, Activities activity,PopupCallback callback){
        // Without an image URL, an id or a layer type, the popup can be neither shown nor
        // recorded, so the flow just ends.
        if (ContextUtils.isInvalid(context) || CommonUtil.isNull(activity)
                || CommonUtil.isEmpty(activity.getImgUrl()) || CommonUtil.isEmpty(activity.getId())
                || CommonUtil.isEmpty(activity.getLayerType())){
            notifyDone(callback);
            return;
        }
        // The caller's gate can veto the popup. For MainDelegate, that gate is whether the home
        // tab is current.
        if (!canShowPopup(callback)){
            notifyDone(callback);
            return;
        }
        // shouldSkipToday returns true when showing is allowed; false ends the flow here.
        if (!shouldSkipToday(context,activity.getId())){
            notifyDone(callback);
            return;
        }
        // Records the id, layer type and show time joined by underscores before the dialog opens.
        // For example, id 42 with layer type 1 is stored as "42_1_<millis>", which shouldSkipToday
        // later splits to judge repeats.
        CatPreferences.putString(context, "com_peltebex_luckycat_activities_dialog",activity.getId() +"_"+activity.getLayerType() +"_"+System.currentTimeMillis());
        CloudActivitiesDialog dialog = new CloudActivitiesDialog(context);
        dialog.setActivity(activity);
        dialog.setListener(new CloudActivitiesDialog.ActivityClickListener() {
            @Override
            public void onActivityClick() {
                openActivityUrl(context, activity.getUrl());
            }
        });
        // Completion is signalled on dismiss, not on show, so the caller's next step waits until
        // the user closes the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notifyDone(callback);
            }
        });
        dialog.show();
    }

    private void openActivityUrl(Context context, String url) {
        // A click on an activity without a URL does nothing.
        if (ContextUtils.isInvalid(context) || CommonUtil.isEmpty(url)){
            return;
        }
        IntentNavigator.openWebPageSimple(context,url);
    }


    /**
     * Ends the popup flow by calling the callback's getInstance(). A null callback is accepted and
     * ignored.
     */
    private void notifyDone(PopupCallback callback) {

        if (CommonUtil.isNull(callback)){
            return;
        }
        callback.getInstance();
    }

    private void loadActivities(Context context, PopupCallback callback) {
        if (ContextUtils.isInvalid(context)){
            notifyDone(callback);
            return;
        }
        MainApi.getInstance()
                .fetchActivities(hashCode(), new com.gx.easttv.core_framework.common.net.callback.ResponseCallback<ServerActivities, Activities>() {
                    @Override
                    public void onSuccess(Activities activities, ServerActivities data, Response response) {
                        // On success the parsed Activities goes to showActivitiesDialog, where
                        // null or incomplete data also ends the flow; on failure the flow ends.
                        showActivitiesDialog(context,activities,callback);
                    }

                    @Override
                    public void onFailure(String cancelType, String err, Response response, Exception exception) {
                        notifyDone(callback);
                    }
                });
    }


    /**
     * 返回true表示可以显示活动弹窗
     */
    private boolean shouldSkipToday(Context context,String id){
        if (ContextUtils.isInvalid(context)){
            return false;
        }
        if (CommonUtil.isEmpty(id)){
            return false;
        }
        // Reads the record written by showActivitiesDialog. If there is no record yet, or it
        // splits into fewer than three parts, the popup may show.
        String data = CatPreferences.getString(context, "com_peltebex_luckycat_activities_dialog");
        if (CommonUtil.isEmpty(data)){
            return true;
        }
        String[] arr = data.split("_");
        if (arr.length < 3){
            return true;
        }
        String previousId = arr[0];
        String layerType = arr[1];
        String prevTime = arr[2];
        // A different activity id may always show, however recently the previous one appeared.
        if (!StringUtils2.isEqual(id,previousId)){
            return true;
        }
        // With layer type "2", the same id never shows again once it has been recorded.
        if (StringUtils2.isEqual(layerType,"2")){
            return false;
        }

        // Example: with record "42_1_t" and id "42", the result is false if t falls on today and
        // true if it falls on any other day.
        Date prev = new Date(NumberParser.toLong(prevTime));
        Date current = new Date(System.currentTimeMillis());
        // Any other layer type shows once a day.
        return !DateUtils.isSameDay(prev, current);
    }


    private boolean canShowPopup(PopupCallback callback){
        // With no callback there is no gate, so showing is allowed.
        if (CommonUtil.isNull(callback)){
            return true;
        }
        return callback.canShow();
    }


    /**
     * Entry point. Each PositionCache handler unregisters itself before acting, so only the first
     * one to fire runs. onStart ends the flow without a popup, while onExecute loads the activity
     * and maybe shows it.
     */
    public void showActivities(Context context, PopupCallback callback){
        if (ContextUtils.isInvalid(context)){
            notifyDone(callback);
            return;
        }
        PositionCache
                .getInstance()
                .register(new LifecycleCallback() {
                    @Override
                    public void onStart() {
                        PositionCache.getInstance().unregister(this);
                        notifyDone(callback);
                    }

                    @Override
                    public void onExecute() {
                        PositionCache.getInstance().unregister(this);
                        loadActivities(context,callback);
                    }
                });
    }


    /**
     * getInstance() is called once the flow ends by any path; canShow() is asked just before the
     * dialog would open.
     */
    interface PopupCallback{
        void getInstance();
        boolean canShow();
    }


}
