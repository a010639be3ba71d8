/*
 * Presenter for the game center fragment that registers itself on the event bus when its view
 * attaches and unregisters when it detaches. The isRegistered checks prevent double registration
 * and removal of an absent subscriber.
 */
package com.peltebex.luckycat.business.game.presenter;

import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.peltebex.luckycat.business.game.ui.GameCenterFragment;

public class GameCenterPresenter extends LoadHintFragmentBase<GameCenterFragment> {

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        if (!eventBus.isRegistered(this)) {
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
}
