/*
 * Two navigation actions for the about-us screen, each skipped once the view is invalid, that open
 * the privacy policy or the user agreement.
 */
package com.peltebex.luckycat.business.mine.presenter;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.peltebex.luckycat.business.mine.ui.AboutUsActivity;
import com.peltebex.luckycat.common.util.IntentNavigator;

/**
 * 关于我们
 */
public class AboutUsPresenter extends LoadHintFragmentBase<AboutUsActivity> {

    /**
     * Its one action is opening the privacy policy page from the current view.
     */
    public void ensureLoadHintManager() {
        if (ContextUtils.isInvalid(getView())) return;//界面销毁了
        IntentNavigator.openPrivacyPolicy(getView());
    }

    public void openUserAgreement() {
        if (ContextUtils.isInvalid(getView())) return;//界面销毁了
        IntentNavigator.openUserAgreement(getView());
    }
}
