/*
 * Adds one ActivityExpansion to the Beam activity life. It is requested after super.onCreate has
 * made and bound the presenter. It is released before super.onDestroy, so it goes before the
 * presenter is destroyed.
 */
package com.gx.easttv.core.common.infrastructure.expansion._activity_fragment;

import android.os.Bundle;

import com.gx.easttv.core.common.infrastructure.ExpansionRegistry;
import com.gx.easttv.core.common.infrastructure.bijection._activity_fragment.BeamAppCompatActivity;
import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.api.ActivityExpansion;

/**
 * A Beam activity with the expansion of {@link ExpansionRegistry}: made in onCreate, released in
 * onDestroy.
 */
public class _BeamBaseActivity<T extends ExpansionPresenter> extends BeamAppCompatActivity<T> {
    private ActivityExpansion expansion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when no factory is registered or the factory returns none, so getExpansion must be
        // checked.
        expansion = ExpansionRegistry.create(this);
    }

    @Override
    protected void onDestroy() {
        if (expansion != null) {
            expansion.onRelease();
            // Cleared after release, so getExpansion returns null from here on and a released
            // expansion is not handed out.
            expansion = null;
        }
        super.onDestroy();
    }

    /** The expansion of this activity, or null when none is registered. */
    public ActivityExpansion getExpansion() {
        return expansion;
    }
}
