/*
 * Presenter for MainActivity that switches tabs and refreshes tab state in response to sticky app
 * events, and also runs a startup popup chain that starts at most once. ensureLoadHintManager
 * starts an update check. Closing the update dialog, or finding no new version, starts the red-bag
 * flow, and the end of that flow starts the activity popup. Each step is gated by canShowPopup, so
 * these popups appear only while the home tab is current. refreshTaskState either fetches the sign
 * state from the server or restores it from CatPreferences, depending on whether the last saved
 * fetch was on an earlier day.
 */
package com.peltebex.luckycat.business.main.presenter;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.brinotro.chocolateime.game.GameStatistics;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.peltebex.luckycat.business.floattimer.FloatTimerManager;
import com.peltebex.luckycat.business.main.ui.MainActivity;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.push.PushTagManager;
import com.peltebex.luckycat.business.statics.helper.LocationUploader;
import com.peltebex.luckycat.business.sign.helper.SignRewardHelper;
import com.peltebex.luckycat.business.updateapp.AppUpdateManager;
import com.peltebex.luckycat.common.util.CatPreferences;

import java.util.Calendar;

public class MainDelegate extends LoadHintFragmentBase<MainActivity> {

    /**
     * Set on the first call that passes the gate, so the popup chain starts at most once per
     * delegate.
     */
    private boolean updateChecked = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the update callback installed by ensureLoadHintManager as the delegate is
        // destroyed.
        AppUpdateManager.clearListener();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public void ensureLoadHintManager() {
        // If the view is invalid or another tab is current, updateChecked stays false, so a later
        // call can still start the chain.
        if (!updateChecked && canShowPopup()){
            updateChecked = true;
            AppUpdateManager.checkUpdateWithOptions(getView(),false,false);
            AppUpdateManager.setListener(new AppUpdateManager.AppUpdateCallback() {
                @Override
                public void onUpdateClosed() {
                    AppUpdateManager.clearListener();
                    showRedBag();
                }

                // While an update is running the chain stops here, and no red bag or activity
                // popup follows.
                @Override
                public void onUpdateRunning() {

                }

                @Override
                public void onNoNewVersion() {
                    // Finding no new version continues to the red bag, just as closing the update
                    // dialog does.
                    showRedBag();
                }
            });
        }
    }

    private void showRedBag() {
        // RedBagHelper calls onConfirm on every exit of its flow, whether or not a red bag was
        // shown, so the activity popup is tried next in every case.
        RedBagHelper.showRedBagFlow(getView(),new RedBagHelper.RedBagFlowCallback() {
            @Override
            public void onConfirm() {
                showActivitiesPopup();
            }

            @Override
            public boolean canShow() {
                return canShowPopup();
            }
        });
    }

    private void showActivitiesPopup() {
        ActivityPopupHelper
                .getInstance()
                .showActivities(getView(),new ActivityPopupHelper.PopupCallback() {
                    @Override
                    public void getInstance() {

                    }

                    @Override
                    public boolean canShow() {
                        return canShowPopup();
                    }
                });
    }


    /**
     * The gate shared by every step of the chain: false once the activity is invalid, otherwise
     * whether the home tab is current.
     */
    private boolean canShowPopup(){
        if (ContextUtils.isInvalid(getView())){
            return false;
        }
        return getView().isHomeTab();
    }


    public void updateBottomMask() {
        refreshTaskState(true);
    }

    @Override
    public void onStickyEventMain(AppEventHolder sticky) {
        if (ObjectUtils.isNull(sticky)) {
            return;
        }
        // Each HOME_* event maps to a fixed index passed to switchTab. Events that carry data have
        // their payload type-checked by a helper.
        switch (sticky.type) {
            case HOME_HOME:
                getView().switchTab(10);
                break;
            case HOME_TASK_CENTER:
                getView().switchTab(11);
                break;
            case HOME_GAME_CENTER:
                getView().switchTab(14);
                break;
            case HOME_TEST:
                getView().switchTab(13);
                break;
            case HOME_MINE:
                getView().switchTab(12);
                break;
            case UPDATE_MAIN_BOTTOM_MASK:
                getView().updateBottomMask();
                break;
            case UPDATE_MAIN_TAB_BAR_TXT:
                updateTabText(sticky.data, sticky.extras);
                break;
            case UPDATE_STATUS_BAR_BANNER_COLOR:
                onStatusBarChanged(sticky.data);
                break;
            case APP_IN_PASS:
                onAppPassChanged(sticky.data);
                break;
            case LOGIN_SUCCESS:
                // After login, the presenter fetches push tags, reloads the sign tip for the new
                // user, reports the account id and uploads the location.
                PushTagManager.getInstance().fetchPushTags(getView());
                refreshTaskState(true);
                GameStatistics.onEvent(UserManager.getInstance().getAccId());
                LocationUploader.uploadLocation();
                break;
            case SIGN_SUCCESS:
                refreshTaskState(true);
                break;
            case LOGOUT_ACTIVE:
            case LOGOUT_AUTO:
                // Passing login=false skips the logged-in check, so the sign tip is refreshed even
                // with no user; the float timer also resumes.
                refreshTaskState(false);
                FloatTimerManager.getInstance().resumeTimer();
        }
    }

    private void onAppPassChanged(Object o) {
        if (ObjectUtils.isNull(o)) {
            return;
        }
        // Data that is not a Boolean is ignored.
        if (o instanceof Boolean) {
            getView().setTabPass((Boolean) o);
        }
    }

    /**
     * The payload is not used; any colour change simply makes the tabs refresh.
     */
    private void onStatusBarChanged(Object o) {
        getView().refreshTabs();
    }

    /**
     * Expects an Integer tab index in data and a String title in extras; a null or any other type
     * is ignored.
     */
    protected void updateTabText(Object ind, Object obj) {
        if (ObjectUtils.isNull(getView()) || ObjectUtils.isNull(ind) || ObjectUtils.isNull(obj)) {
            return;
        }
        if (!(ind instanceof Integer) || !(obj instanceof String)) {
            return;
        }
        int index = (Integer) ind;
        String title = (String) obj;
        getView().updateTabTitle(index, title);
    }

    /**
     * login=true requires a logged-in user, and false skips that check. The saved fetch time
     * decides where the sign state comes from.
     */
    public void refreshTaskState(boolean login) {
        if (ObjectUtils.isNull(getView())) {
            return;
        }
        if (login && !UserManager.getInstance().isLoggedIn()) {
            return;
        }
        long time = NumberParser.toLong(CatPreferences.getString(getView(), "com_peltebex_luckycat_last_access_task_time", ""), 0);
        boolean refreshSign = false;
        // A time of zero or below counts as never fetched and forces a server fetch.
        if (time > 0) {
            Calendar cd1 = Calendar.getInstance();
            cd1.setTimeInMillis(time);
            int cache = cd1.get(Calendar.YEAR);
            int ca = cd1.get(Calendar.DAY_OF_YEAR);

            Calendar cd2 = Calendar.getInstance();
            int current = cd2.get(Calendar.YEAR);
            int c = cd2.get(Calendar.DAY_OF_YEAR);

            // Example: a time saved on day 200 of a year, when today is day 201 of the same year
            // or any day of a later year, reloads from the server. A time saved earlier today
            // keeps the cached tip.
            if (current > cache) {
                refreshSign = true;
            } else if (current == cache && c > ca) {
                refreshSign = true;
            }
        } else {
            refreshSign = true;
        }
        if (refreshSign) {
            loadSignState();
        } else {
            restoreTodaySign();
        }
    }

    private void restoreTodaySign() {
        if (ObjectUtils.isNull(getView())) {
            return;
        }
        // Defaults to signed=true and reward "0" when the cached keys are missing.
        boolean signed = CatPreferences.getBoolean(getView(), "com_peltebex_luckycat_today_sign", true);
        String number = CatPreferences.getString(getView(), "com_peltebex_luckycat_today_reward", "0");

        getView().setTabTip(signed, number);
    }


    private void loadSignState() {
        SignRewardHelper.fetchSignReward(hashCode(), new SignRewardHelper.SignRewardCallback() {
            @Override
            public void onResult(boolean signed, String reward, boolean needSave) {
                if (ObjectUtils.isNull(getView())) {
                    return;
                }
                // Only results flagged needSave update the cache and the saved fetch time; other
                // results are shown on the tab but not stored.
                if (needSave) {
                    CatPreferences.putString(getView(), "com_peltebex_luckycat_last_access_task_time", String.valueOf(System.currentTimeMillis()));
                    CatPreferences.putBoolean(getView(), "com_peltebex_luckycat_today_sign", signed);
                    CatPreferences.putString(getView(), "com_peltebex_luckycat_today_reward", reward);
                }
                getView().setTabTip(signed,  reward);
            }
        });
    }

}
