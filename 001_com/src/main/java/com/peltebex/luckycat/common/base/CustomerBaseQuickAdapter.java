/*
 * Abstract RecyclerView adapter base that adds nothing to BaseQuickAdapter. It only passes on the
 * three constructor forms: a layout resource id, an id with initial data, or data alone.
 */
package com.peltebex.luckycat.common.base;

import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;

import java.util.List;

public abstract class CustomerBaseQuickAdapter<T,K extends BaseViewHolder> extends BaseQuickAdapter<T,K> {

    public CustomerBaseQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    public CustomerBaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public CustomerBaseQuickAdapter(List<T> data) {
        super(data);
    }


}
