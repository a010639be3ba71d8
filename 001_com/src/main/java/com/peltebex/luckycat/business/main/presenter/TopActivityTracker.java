/*
 * Tracks the most recently resumed activity. When a home tab is requested, it finishes that
 * activity unless it is MainActivity, then posts a sticky tab event that MainDelegate handles.
 * registerLifecycle must be called with a context whose application context is the Application, so
 * that onActivityResumed keeps the map current. finishPending carries a request across resumes:
 * each non-main activity resumed while it is set is finished too, until MainActivity resumes.
 */
package com.peltebex.luckycat.business.main.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.gx.easttv.core_framework.log.LogHelper;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.main.ui.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 记录当前处于前台的Activity；切换首页tab时，若前台不是MainActivity则将其关闭
 */
public class TopActivityTracker {

    private static TopActivityTracker instance ;


    public static TopActivityTracker getInstance() {
        if (instance == null){
            synchronized (TopActivityTracker.class){
                if (instance == null){
                    instance = new TopActivityTracker();
                }
            }
        }
        return instance;
    }


    /**
     * Holds at most one entry, because every put uses the single key topActivityKey.
     */
    private Map<String,Activity> activityMap = new HashMap<>();

    private String topActivityKey = "key_top_activity";

    /**
     * Set when a tab request found a non-main top activity, or none at all. Cleared when
     * MainActivity resumes, or when any activity resumes while it is already clear.
     */
    private boolean finishPending = false;

    private void postEvent(EventEnum event) {
        if (CommonUtil.isNull(event)){
            return;
        }
        try {
            // A null top activity counts as non-main, so with nothing tracked finishPending is
            // still set, and the next non-main activity to resume gets finished.
            if (!CommonUtil.isNull(activityMap) && !isMainActivity(activityMap.get(topActivityKey))){
                Activity current = activityMap.get(topActivityKey);
                finishPending = true;
                if (!CommonUtil.isNull(current)){
                    current.finish();
                    activityMap.remove(topActivityKey);
                }
            }else {
                finishPending = false;
            }
            EventBus bus = EventBus.getDefault();
            AppEventHolder holder = AppEventHolder.obtain();
            holder.type = event;
            // The event is posted sticky, so the tab switch still reaches a subscriber that
            // registers after the post.
            bus.postSticky(holder);
        }catch (Exception e){
            LogHelper.e(e);
        }
    }

    private boolean isMainActivity(Activity activity){
        if (CommonUtil.isNull(activity)){
            return false;
        }
        return activity instanceof MainActivity;
    }



    public void registerLifecycle(Context context){
        if (CommonUtil.isNull(context)){
            return;
        }
        // Every call registers another set of callbacks, so this belongs in a one-time setup step.
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (CommonUtil.isNull(activity)){
                    return;
                }
                activityMap.put(topActivityKey,activity);
                // Keeps finishing non-main activities as they come to the front, until
                // MainActivity is reached.
                if (finishPending && !isMainActivity(activity)){
                    activity.finish();
                    activityMap.remove(topActivityKey);
                }else {
                    finishPending = false;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only MainActivity's destruction clears the map. When another activity is
                // destroyed, its entry stays until the next resume replaces it.
                if (!isMainActivity(activity)){
                    return;
                }
                if (!CommonUtil.isNull(activityMap)){
                    activityMap.clear();
                }
            }
        });
    }


    public void openHomeTab(){
        postEvent(EventEnum.HOME_HOME);
    }

    public void openTestTab(){
        postEvent(EventEnum.HOME_TEST);
    }

    public void openMineTab(){
        postEvent(EventEnum.HOME_MINE);
    }

    public void openTaskCenterTab(){
        postEvent(EventEnum.HOME_TASK_CENTER);
    }

    public void openGameCenterTab(){
        postEvent(EventEnum.HOME_GAME_CENTER);
    }

    public void clearActivities(){
        if (!CommonUtil.isNull(activityMap)){
            activityMap.clear();
        }
    }

    /**
     * Returns the last resumed activity still tracked, or null after a clear.
     */
    public Activity getTopActivity(){
        if (CommonUtil.isNull(activityMap)){
            return null;
        }
        return activityMap.get(topActivityKey);
    }

}
