/*
 * Presenter for the H5 game activity that stays subscribed to the event bus while its view is
 * attached and forwards play-time reports to the GameTimeReportApi singleton.
 */
package com.peltebex.luckycat.business.game.presenter;

import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.peltebex.luckycat.business.game.report.GameTimeReportApi;
import com.peltebex.luckycat.business.game.ui.H5GameActivity;

/**
 * description: h5游戏
 */
public class H5GamePresenter extends LoadHintFragmentBase<H5GameActivity> {


    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // Attach also checks eventBus for null, but detach does not.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * 上传游戏时长
     * @param timer 时长
     */
    public void reportUseDuration(String gameId,String timer){
        // The callback is null, so the presenter never hears the result.
        GameTimeReportApi.getInstance().reportUseDuration(gameId,timer,null);
    }
}
