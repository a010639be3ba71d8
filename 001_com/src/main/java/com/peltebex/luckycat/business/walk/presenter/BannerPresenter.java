/*
 * Backs the walk page's banner view. One method asks the shared top-activity tracker to open the
 * task-center tab. The other turns a Banner into a BannerPushJump and hands it to the push
 * navigator with the view's context.
 */
package com.peltebex.luckycat.business.walk.presenter;

import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.banner_push.BannerPushNavigator;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.main.presenter.TopActivityTracker;
import com.peltebex.luckycat.business.walk.ui.WalkBannerView;
import com.peltebex.luckycat.common.bean.Banner;

public class BannerPresenter extends LoadHintViewBase<WalkBannerView> {

    /**
     * This only asks the tracker to switch to the task-center tab and changes no state of this
     * presenter.
     */
    public void ensureLoadHintManager() {
        TopActivityTracker.getInstance().openTaskCenterTab();
    }

    public void jumpToBanner(Banner banner) {
        if (CommonUtil.isNull(banner)) {
            return;
        }
        // The second argument to fromBanner is passed as null here.
        BannerPushNavigator.handleJump(getView().getContext(), BannerPushJump.fromBanner(banner, null));
    }
}
