package com.melrivik.core.common.widget.smartrefresh.layout.a;

import com.melrivik.core.common.widget.smartrefresh.layout.b.d;
import com.melrivik.core.common.widget.smartrefresh.layout.b.e;

/**
 * The refresh layout (short names).
 */
public interface j {

    /** Finishes the refresh now. */
    j f();

    /** Finishes the load now. */
    j g();

    /** Finishes the refresh after the delay in milliseconds. */
    j c(int delayed);

    /** Finishes the load after the delay in milliseconds. */
    j d(int delayed);

    /** Finishes the load and shows that there is no more to load. */
    j h();

    /** Enables pull-down refresh. */
    j c(boolean enabled);

    /** Enables pull-up load. */
    j b(boolean enabled);

    /** Lets the content be dragged past its edges when refresh or load is off. */
    j k(boolean enabled);

    /** Lets the content spring back with a bounce. */
    j f(boolean enabled);

    /** Moves the content down with the header. */
    j d(boolean enabled);

    /** The header height in dp. */
    j d(float heightDp);

    /** How much of the finger's travel moves the content. */
    j g(float rate);

    /** The part of the header height past which a release refreshes. */
    j j(float rate);

    /** Sets the refresh listener. */
    j a(d listener);

    /** Sets the refresh and load listener. */
    j a(e listener);
}
