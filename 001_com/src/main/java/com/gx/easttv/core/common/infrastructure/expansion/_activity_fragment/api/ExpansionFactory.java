package com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.api;

import com.gx.easttv.core.common.infrastructure.bijection._activity_fragment.BeamAppCompatActivity;

/**
 * Makes the expansion of each Beam activity.
 */
public interface ExpansionFactory {

    /** The expansion for the activity, or null for none. */
    ActivityExpansion create(BeamAppCompatActivity activity);
}
