/*
 * Adds no members; all behavior comes from LoadHintFragmentBase, bound here to
 * HealthShoulderMotionActivity.
 */
package com.peltebex.luckycat.business.health.presenter;

import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.peltebex.luckycat.business.health.ui.HealthShoulderMotionActivity;

public class ShoulderMotionPresenter extends LoadHintFragmentBase<HealthShoulderMotionActivity> {

}
