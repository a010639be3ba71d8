/*
 * A frame view that shows warning entries in a vertical RecyclerView. initView inflates the layout
 * and connects a HealthWarningAdapter built on the types list. setData then replaces that list's
 * contents and notifies the adapter, keeping the same list object throughout.
 */
package com.peltebex.luckycat.business.health.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.adapter.HealthWarningAdapter;
import com.peltebex.luckycat.common.bean.Type;

import java.util.ArrayList;
import java.util.List;

public class HealthWarningView extends FrameLayoutWrapper {

    private RecyclerView recyclerView;

    private HealthWarningAdapter adapter;
    /**
     * Created once in initView and passed to the adapter; setData refills it in place instead of
     * assigning a new list.
     */
    private List<Type> types;

    public HealthWarningView(Context context) {
        super(context);
    }

    public HealthWarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthWarningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        layoutInflater.inflate(R.layout.view_health_warning, this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_warning);
        types = new ArrayList<>();
        adapter = new HealthWarningAdapter(types);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    public void setData(List<Type> data) {
        // Null or empty data returns early, so earlier rows stay on screen; calls made before
        // initView are also ignored because adapter is still null.
        if (CommonUtil.isNull(adapter) || CommonUtil.isEmpty(data)) {
            return;
        }
        // Clearing and then calling addAll keeps the list instance the adapter was built with.
        types.clear();
        types.addAll(data);
        adapter.notifyDataSetChanged();
    }
}
