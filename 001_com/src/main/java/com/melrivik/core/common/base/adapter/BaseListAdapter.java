/*
 * Base adapter for ListView and GridView rows that holds the data list plus an optional extra
 * value, and runs a load-more callback as rendering nears the end of the list. Subclasses build
 * rows in getView and call super.getView, which does nothing but decide whether the row being
 * bound is getPreloadCount() rows from the end and shouldPreload() allows it, and then runs the
 * callback given to setListener. updateItemAt redraws a single on-screen row in place through the
 * ItemViewHolder stored as that row's tag, and ignores rows outside the visible range.
 */
package com.melrivik.core.common.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gx.easttv.core.common.adapter.AbstractListAdapter;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.callback.Callback2;
import com.melrivik.core.common.refresh_load.callback.RefreshListenerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的ListView或GridVIew的适配器，同时封装触底动态加载逻辑
 */

public abstract class BaseListAdapter<T, Q> extends AbstractListAdapter<T, Q> implements RefreshListenerHolder<T> {
    //预加载默认数量，距离底部还有3个条目时就执行预加载
    private final static int PRELOAD_THRESHOLD = 3;

    /**
     * The constructors store the caller's list itself, so getCount and getItem follow any later
     * change to that list.
     */
    public Context context;
    //数据对象
    public List<T> items;
    //用于某些特殊情况下在getView()之前需要用到的参数，如传递index等
    public Q extra;
    /**
     * Starts as an empty list; setTags replaces it as a whole rather than adding to it.
     */
    protected List<String> tags = new ArrayList<>();

    protected Callback2 loadMoreCallback;

    public BaseListAdapter() {
        super();
        init();
    }

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        init();
    }

    public BaseListAdapter(Context context, List<T> items, Q extra) {
        this.context = context;
        this.items = items;
        this.extra = extra;
        init();
    }

    /**
     * Each constructor calls this last, after assigning its own fields, so an override can already
     * read context, items and extra; by default it does nothing.
     */
    @Override
    protected void init() {

    }
    /**
     * 提供特定位置列表项更新接口，不会触发getView()，只更新可见条目的布局
     *
     * @param position 更新在列表中的位置索引
     * @param item     新的数据对象
     * @param listView ListView或GridView或子类继承者
     */
    public void updateItemAt(long position, T item, ListView listView) {
        // ListView positions include header rows, so the data position is shifted by the header
        // count: data position 5 with 2 headers is list position 7.
        int viewIndex = (int) (position + listView.getHeaderViewsCount());
        //获取可见条目的第一项
        int firstVisibleIndex = listView.getFirstVisiblePosition();
        //获取可见条目的最后一项
        int lastVisibleIndex = listView.getLastVisiblePosition();
        //只有当要更新的view在可见范围内才更新
        if (viewIndex < firstVisibleIndex || viewIndex > lastVisibleIndex) {
            return;
        }
        try {
            // Only visible rows have child views, indexed from the first visible one: with first
            // visible position 4, list position 7 is child 3.
            View view = listView.getChildAt(viewIndex - firstVisibleIndex);
            Object tag = view.getTag();
            if (tag instanceof ItemViewHolder) {// 通过holder反向更新视图
                ((ItemViewHolder) tag).update(viewIndex, position, item);
            }
        } catch (Exception e) {
            // Any failure while reaching the row or its holder is printed, and the update is
            // dropped.
            e.printStackTrace();
        }
    }

    @Override
    public void setListener(Callback2 loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    protected int getPreloadCount() {
        return PRELOAD_THRESHOLD;
    }

    /**
     * 子类可以根据自身逻辑，进行预加载判断：关键点1
     */
    protected boolean shouldPreload() {
        return true;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 子类重写此方法时调用super.getView()完成预加载逻辑，返回null
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Negative counts are clamped to 0. The callback fires only when the bound position equals
        // items.size() minus this count, for example position 17 for 20 items and the default 3,
        // and only if shouldPreload() agrees and a callback is set.
        int preloadCount = Math.max(0, getPreloadCount());
        //当前位置到最后要显示的条目的位置时就执行预加载（注意ListView的分割线对位置的影响）：关键点2
        if (!ObjectUtils.isEmpty(items) && items.size() - preloadCount == position && shouldPreload() && !ObjectUtils.isEmpty(loadMoreCallback)) {
            loadMoreCallback.execute();
        }
        return null;
    }
}
