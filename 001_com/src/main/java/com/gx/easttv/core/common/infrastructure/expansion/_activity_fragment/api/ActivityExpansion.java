/*
 * Base of per-activity add-ons. It keeps the owning activity for its whole life. _BeamBaseActivity
 * calls onRelease once, at the start of its onDestroy.
 */
package com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.api;

import com.gx.easttv.core.common.infrastructure.bijection._activity_fragment.BeamAppCompatActivity;

/**
 * An addition that every Beam activity gets from the factory registered in
 * {@link com.gx.easttv.core.common.infrastructure.ExpansionRegistry}: made when the activity is
 * created and released when it is destroyed.
 */
public abstract class ActivityExpansion {
    /**
     * A raw type, so an activity of any presenter type can own an expansion; it is assigned only
     * by the constructor.
     */
    private final BeamAppCompatActivity hostActivity;

    public ActivityExpansion(BeamAppCompatActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    /** The activity this expansion belongs to. */
    public BeamAppCompatActivity getHostActivity() {
        return hostActivity;
    }

    /** Frees what the expansion holds; the activity is being destroyed. */
    public abstract void onRelease();
}
