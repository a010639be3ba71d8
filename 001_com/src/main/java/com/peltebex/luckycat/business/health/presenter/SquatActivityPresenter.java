/*
 * Adds nothing to LoadHintFragmentBase; it only binds that base to HealthSquatActivity.
 */
package com.peltebex.luckycat.business.health.presenter;

import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.peltebex.luckycat.business.health.ui.HealthSquatActivity;

public class SquatActivityPresenter extends LoadHintFragmentBase<HealthSquatActivity> {
}
