/*
 * Thin subclass of BaseListAdapter that forwards each constructor and adds a generic findViewById
 * helper, so row code can fetch child views without casts.
 */
package com.melrivik.core.common.base.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class SimpleListAdapter<T, Q> extends BaseListAdapter<T, Q> {
    public SimpleListAdapter() {
        super();
    }

    public SimpleListAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public SimpleListAdapter(Context context, List<T> items, Q extra) {
        super(context, items, extra);
    }

    protected final <E extends View> E findView(View convertView, int id) {
        return convertView.findViewById(id);
    }
}
