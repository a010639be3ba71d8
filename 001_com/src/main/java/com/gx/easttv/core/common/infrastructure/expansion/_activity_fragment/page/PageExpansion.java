/*
 * Defines the contract of an overlay page. The host calls onShow with a flag, and possibly a kind,
 * and calls onHide to remove the page. A Callback set through setCallback hears reload requests.
 * Flags and kinds are plain Objects whose meaning the subclass decides. Being an
 * ActivityExpansion, a page is made by the registered factory and released with its activity.
 */
package com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.page;

import com.gx.easttv.core.common.infrastructure.bijection._activity_fragment.BeamAppCompatActivity;
import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.api.ActivityExpansion;

/**
 * An expansion that shows a page over the activity's content (such as loading, empty or error)
 * chosen by a flag, hides it again and reports back through its {@link Callback}.
 */
public abstract class PageExpansion extends ActivityExpansion {

    /** Hears from the page. */
    public interface Callback {

        /** The user asked the page shown for the flag to load again. */
        void onReload(Object flag);
    }

    public PageExpansion(BeamAppCompatActivity hostActivity) {
        super(hostActivity);
    }

    /** Sets who hears from the page. */
    public abstract void setCallback(Callback callback);

    /** Shows the page for the flag. */
    public abstract void onShow(Object flag);

    /** Shows the page for the flag, in the given kind. */
    public abstract void onShow(Object flag, Object type);

    /** Hides the page. */
    public abstract void onHide();
}
