/*
 * Page expansion for a BeamAppCompatActivity that turns show requests into load-hint page calls.
 * Both onShow overloads cast their flag to LoadHintPageType, and the two-argument form also casts
 * type to RequestViewExpansionEnum. The results go to the matching showLoadHintPage overload,
 * which is empty here, as are hide and release.
 */
package com.melrivik.core.common.base._activity_fragment;

import com.gx.easttv.core.common.infrastructure.bijection._activity_fragment.BeamAppCompatActivity;
import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.page.PageExpansion;
import com.melrivik.core.common.base.bean.enumparams.RequestViewExpansionEnum;
import com.melrivik.core.listener.global._enum.LoadHintPageType;

public class LoadHintPageExpansion extends PageExpansion {

    private RequestViewExpansionEnum expansionType;
    private PageExpansion.Callback listener;

    public LoadHintPageExpansion(BeamAppCompatActivity hostActivity) {
        super(hostActivity);
    }

    @Override
    public void setCallback(PageExpansion.Callback listener) {
        // Stores the callback in this class without passing it to the superclass.
        this.listener = listener;
    }

    @Override
    public void onShow(Object flag) {
        // A flag of any other type throws ClassCastException; null passes through.
        LoadHintPageType loadHintPageType = (LoadHintPageType) flag;
        showLoadHintPage(loadHintPageType);
    }

    @Override
    public void onShow(Object flag, Object type) {
        LoadHintPageType loadHintPageType = (LoadHintPageType) flag;
        RequestViewExpansionEnum requestViewExpansionType = (RequestViewExpansionEnum) type;
        showLoadHintPage(loadHintPageType, requestViewExpansionType);
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRelease() {
    }


    public void showLoadHintPage(LoadHintPageType flag, RequestViewExpansionEnum type) {
    }

    public void showLoadHintPage(LoadHintPageType type) {
    }

}
