/*
 * Keeps the phone-binding screen in step with binding done elsewhere. Bind errors go to the SMS
 * bind screen. While it is registered on the event bus, between onStart and onDestroy, a
 * MOBILE_BIND_SUCCESS event such as the one BindSmsPresenter posts closes this screen.
 */
package com.peltebex.luckycat.business.mine.presenter;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.peltebex.luckycat.business.mine.ui.BMPhoneActivity;
import com.peltebex.luckycat.common.util.IntentNavigator;

public class BindPhonePresenter extends LoadHintFragmentBase<BMPhoneActivity> {

    public void showBindError(String errorMsg) {
        // The error text is handed on to the SMS bind screen, not shown here.
        IntentNavigator.openBindSms(getView(), errorMsg);
    }

    /**
     * 其他界面绑定成功
     */
    @Override
    public void onStickyEventMain(AppEventHolder aes) {
        if (ObjectUtils.isNull(aes) || ObjectUtils.isNull(aes.type)) {
            return;
        }
        switch (aes.type) {
            case MOBILE_BIND_SUCCESS:
                //绑定成功则退出绑定界面
                getView().finishIfNeeded(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus.isRegistered(this))
            eventBus.unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run more than once, so the check keeps the presenter from being registered
        // twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }
}
