/*
 * Presenter bound to AuthZFBActivity that adds nothing to LoadHintFragmentBase.
 */
package com.peltebex.luckycat.business.withdraw.presenter;

import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.peltebex.luckycat.business.withdraw.ui.AuthZFBActivity;

public class AuthZFBPresenter extends LoadHintFragmentBase<AuthZFBActivity> {

}
