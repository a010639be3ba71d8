/*
 * A process-wide static slot for one ExpansionFactory. _BeamBaseActivity calls create in its
 * onCreate, which asks the factory that is set at that moment. A factory registered later
 * therefore affects only activities created after it.
 */
package com.gx.easttv.core.common.infrastructure;

import com.gx.easttv.core.common.infrastructure.bijection._activity_fragment.BeamAppCompatActivity;
import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.api.ActivityExpansion;
import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.api.ExpansionFactory;

/**
 * Holds the one factory that makes the expansion of every Beam activity.
 */
public final class ExpansionRegistry {
    /**
     * Volatile so a factory registered on one thread is seen by activities created on another.
     */
    private static volatile ExpansionFactory factory;

    private ExpansionRegistry() {
    }

    /** Sets the factory; a later call replaces an earlier one, null removes it. */
    public static void register(ExpansionFactory expansionFactory) {
        factory = expansionFactory;
    }

    /** The expansion for the activity, or null when no factory is set. */
    public static ActivityExpansion create(BeamAppCompatActivity activity) {
        // Read once so a concurrent register(null) cannot clear the field between the check and
        // the call.
        ExpansionFactory current = factory;
        return current == null ? null : current.create(activity);
    }
}
