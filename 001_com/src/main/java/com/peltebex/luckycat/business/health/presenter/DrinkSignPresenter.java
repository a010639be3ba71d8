package com.peltebex.luckycat.business.health.presenter;

import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.peltebex.luckycat.business.health.ui.DrinkSignView;

/**
 * 喝水签到页面的 presenter
 */
public class DrinkSignPresenter extends LoadHintViewBase<DrinkSignView> {
}
