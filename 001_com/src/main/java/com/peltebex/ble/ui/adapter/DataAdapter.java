/*
 * Keeps list items in a List, inflates one layout per row and lets subclasses fill rows through
 * bindView. getView obtains a ViewHolder, either a new one whose inflated root view carries it as
 * a tag or the one stored on a recycled view, then binds the item at that position. Each mutator
 * calls notifyDataSetChanged so the list redraws, and ViewHolder caches view lookups by id so
 * repeated binds on a recycled row skip findViewById.
 */
package com.peltebex.ble.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据适配器
 *
 * @param <T>
 */
public abstract class DataAdapter<T> extends BaseAdapter {

    protected Context context;
    private int layoutId;
    private List<T> items;

    public DataAdapter(Context context, int layoutId) {
        this(context, layoutId, new ArrayList<>());
    }

    /**
     * A null list is replaced with an empty one, so items is non-null once construction ends.
     */
    public DataAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        if (items == null) {
            this.items = new ArrayList<>();
        }
    }

    private void ensureItems() {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    public T getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Returns the backing list itself; edits made through it reach the screen only after
     * notifyDataSetChanged is called.
     */
    public List<T> getItems() {
        return items;
    }

    protected abstract void bindView(ViewHolder viewHolder, T item);

    public void add(T item) {
        ensureItems();
        items.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        ensureItems();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        ensureItems();
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears without notifying, then add notifies once, so the list redraws a single time showing
     * only this item.
     */
    public void replace(T item) {
        ensureItems();
        this.items.clear();
        add(item);
    }

    /**
     * Same pattern as replace: a single notification, sent after the new items are in.
     */
    public void replaceAll(List<T> items) {
        ensureItems();
        this.items.clear();
        addAll(items);
    }

    public void clear() {
        clearItems();
    }

    /**
     * Removes the first element equal to item; if none matches, the list is unchanged but still
     * notified.
     */
    public void remove(T item) {
        ensureItems();
        this.items.remove(item);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (this.items == null) {
            return 0;
        } else {
            return this.items.size();
        }
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view's holder comes from its tag, so convertView must have been produced by
        // this class; the holder's root view is what gets returned.
        ViewHolder holder = ViewHolder.obtain(context, convertView, layoutId, parent);
        bindView(holder, items.get(position));
        return holder.rootView;
    }


    public static class ViewHolder {
        int layoutId;
        ViewGroup parent;
        private View rootView;
        private SparseArray<View> viewCache = new SparseArray<>();
        private Context context;

        public ViewHolder(Context context, int layoutId, ViewGroup parent) {
            this.context = context;
            this.layoutId = layoutId;
            this.parent = parent;
            // Inflating against parent with attachToRoot false gives the row layout params from
            // the parent without adding it there; the list widget adds it itself.
            this.rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // This tag is what obtain reads back when the row is recycled.
            this.rootView.setTag(this);
        }

        public static ViewHolder obtain(Context context, View convertView, int layoutId, ViewGroup parent) {
            if (convertView == null) {
                return new ViewHolder(context, layoutId, parent);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            return viewHolder;
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * Looks up each id once and serves later calls from the cache; the result is an unchecked
         * cast to whatever type the caller assigns it to.
         */
        public <T extends View> T findView(int resId) {
            View view = viewCache.get(resId);
            if (view == null) {
                view = rootView.findViewById(resId);
                viewCache.put(resId, view);
            }
            return (T) view;
        }

        /**
         * Returns this so calls can be chained; resId must name a TextView or the cast fails.
         */
        public ViewHolder setText2(int resId, CharSequence text) {
            TextView textView = (TextView) findView(resId);
            textView.setText(text);
            return this;
        }

    }


}
