package com.gx.easttv.core.common.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the list adapters that hold items of type T and an extra value of type Q. Subclasses
 * set themselves up in {@link #init()}, which their constructors call.
 */
public abstract class AbstractListAdapter<T, Q> extends BaseAdapter {

    /** Sets the adapter up; called by the constructors of subclasses. */
    protected abstract void init();
}
