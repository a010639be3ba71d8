/*
 * Presenter for LoginActivity. It registers on an event bus while started, forwards the activity's
 * button and link clicks to LoginManager or IntentNavigator, and closes the page when a
 * LOGIN_SUCCESS sticky event arrives. On destroy it unregisters and posts a cancel event whose
 * type depends on whether UserManager reports a logged-in user. It then passes the activity and
 * its extra tag to ActivityHandlerRegistry.resumeOne and releases LoginManager.
 */
package com.peltebex.luckycat.business.login.presenter;

import android.content.Context;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.dispatch.ActivityHandlerRegistry;
import com.peltebex.luckycat.business.login.api.LoginManager;
import com.peltebex.luckycat.business.login.ui.LoginActivity;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.util.IntentNavigator;

public class LoginPresenter extends LoadHintFragmentBase<LoginActivity> {

    /**
     * Registers this presenter on the event bus; it is unregistered in {@link #onDestroy()}.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check means that a later onStart, such as one after returning from the
        // code login page, does not register the same presenter a second time.
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this);
        }
        // The cancel type is chosen when the page closes. A logged-in user gives
        // LOGIN_CANCEL_ONLINE and anyone else gives LOGIN_CANCEL. This runs on every destroy,
        // including the one after a successful login finishes the page.
        if (UserManager.getInstance().isLoggedIn()) {
            appConfig.type = EventEnum.LOGIN_CANCEL_ONLINE;
        } else {
            appConfig.type = EventEnum.LOGIN_CANCEL;
        }
        EventBusHelper.post(appConfig);
        // getView() and its tag are read here, before super.onDestroy(), while the activity is
        // still attached.
        ActivityHandlerRegistry.getInstance().resumeOne(getView(), getView().applyTheme());
        LoginManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * Starts the login behind the WeChat button.
     */
    public void loginSilently() {
        // Both callbacks are empty, so nothing here reacts to the result directly. The page closes
        // only if a LOGIN_SUCCESS event reaches onStickyEventMain.
        LoginManager.getInstance().loginSilently((Context) getView(), new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(User user) {

            }

            @Override
            public void onFailure(String s) {

            }
        });
    }

    public void openVerificationLogin() {
        IntentNavigator.openVerificationLoginDefault(getView());
    }

    /**
     * Handles login events; closes the page after a successful login.
     *
     * @param appEventHolder
     */
    @Override
    public void onStickyEventMain(AppEventHolder appEventHolder) {
        // A null holder or a null event type is ignored.
        if (ObjectUtils.isNull(appEventHolder)) {
            return;
        }
        EventEnum eventEnum = appEventHolder.type;
        if (ObjectUtils.isNull(eventEnum)) {
            return;
        }
        switch (eventEnum) {
            case LOGIN_SUCCESS:
                // On LOGIN_SUCCESS the registry is notified with the activity and its tag, with
                // null for the last two arguments. The page then finishes. Every other event type
                // falls to default and is ignored.
                ActivityHandlerRegistry.getInstance().dispatchEventTo(getView(), getView().applyTheme(), null, null);
                getView().finishIfNeeded(true);
                break;
            default:
                break;
        }
    }

    /**
     * These codes are passed in by LoginActivity's link clicks. VerificationCodeLoginPresenter
     * declares the same values separately.
     */
    public static final int TYPE_TERMS = 1001;
    public static final int TYPE_PROTOCOL = 1002;

    /**
     * Click on the link within the agreement
     *
     * @param type {@link #TYPE_TERMS} for the user terms, {@link #TYPE_PROTOCOL} for the privacy agreement
     */
    public void onClickLink(int type) {
        // Nothing opens when ContextUtils reports the activity as invalid.
        if (ContextUtils.isContextInvalid(getView())) {
            return;
        }

        // A type other than the two constants does nothing.
        switch (type) {
            case TYPE_TERMS://User terms
                IntentNavigator.openUserAgreement(getView());
                break;
            case TYPE_PROTOCOL://Privacy agreement
                IntentNavigator.openPrivacyPolicy(getView());
                break;
            default:
                break;
        }
    }
}
