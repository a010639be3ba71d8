/*
 * Presenter named by WarmSplashActivity's RequiresPresenter annotation; it adds nothing to its
 * base.
 */
package android.shadow.branch.warmsplash;

import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;

public class WarmSplashPresenter extends LoadHintFragmentBase<WarmSplashActivity> {
}
