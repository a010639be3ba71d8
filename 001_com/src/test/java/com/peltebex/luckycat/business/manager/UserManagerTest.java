/*
 * Registers the test object on the default EventBus to collect the type of every AppEventHolder
 * posted. It then signs in through AppCalls and checks UserManager, the stored user JSON in
 * CatPreferences and the collected events. The finally block unregisters, because the default bus
 * lives on after the test and would keep delivering to this instance.
 */
package com.peltebex.luckycat.business.manager;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.AppCalls;

import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.global.HostApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The session store: a sign-in is kept in the preferences and announced, VIP follows the user
 * type, logout clears it and announces that.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class UserManagerTest {

    /**
     * Filled by onEvent; it is cleared just before logout, so the logout checks see only what
     * logout and its listeners post.
     */
    private final List<EventEnum> events = new ArrayList<>();

    @Subscribe
    public void onEvent(AppEventHolder holder) {
        events.add(holder.type);
    }

    @Test
    public void aSignInIsStoredAndAnnouncedAndLogoutClearsIt() throws Exception {
        EventBus.getDefault().register(this);
        try {
            AppCalls.signIn();
            UserManager users = UserManager.getInstance();
            assertTrue(users.isLogin());
            String accid = users.getAccountId();
            assertFalse(accid.isEmpty());
            // The stored user JSON contains the account id, which shows the sign-in was written to
            // the preferences.
            assertTrue(CatPreferences.getJsonUserWrapper(RuntimeEnvironment.getApplication()).contains(accid));
            assertTrue(events.contains(EventEnum.LOGIN_SUCCESS));
            // A new backend user is not VIP until its user type is changed.
            assertFalse(users.isVip());

            User user = users.getUser();
            // isVip answers true for user type 2; calling login again stores the changed user and
            // announces it.
            user.setUserType(2);
            users.login(user, EventEnum.LOGIN_SUCCESS);
            assertTrue(users.isVip());

            events.clear();
            users.logout();
            assertFalse(users.isLogin());
            assertFalse(users.isVip());
            assertNull(users.getUser());
            // Open screens answer the logout with events of their own (the home tab's bottom mask).
            assertTrue(events.contains(EventEnum.LOGOUT_ACTIVE));
            // After logout the stored JSON no longer contains the account id.
            assertFalse(CatPreferences.getJsonUserWrapper(RuntimeEnvironment.getApplication()).contains(accid));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
