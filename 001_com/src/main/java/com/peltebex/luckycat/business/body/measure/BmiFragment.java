/*
 * Declares a fragment bound to BmiActivity through LoadHintFragmentBase; it adds no members of its
 * own.
 */
package com.peltebex.luckycat.business.body.measure;

import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.peltebex.luckycat.business.body.ui.BmiActivity;

public class BmiFragment extends LoadHintFragmentBase<BmiActivity> {

}
