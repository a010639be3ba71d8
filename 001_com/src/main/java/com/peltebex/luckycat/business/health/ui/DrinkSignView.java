/*
 * A presenter-backed frame view that shows a grid of Sport items eight columns wide. The adapter
 * is given this view's own sports list, so updateSports refreshes the grid by replacing that
 * list's contents in place and notifying the adapter, rather than by handing over a new list.
 */
package com.peltebex.luckycat.business.health.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.adapter.DrinkSignAdapter;
import com.peltebex.luckycat.business.health.presenter.DrinkSignPresenter;
import com.peltebex.luckycat.common.bean.Sport;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(DrinkSignPresenter.class)
public class DrinkSignView extends FrameLayoutWrapper<DrinkSignPresenter> implements ItemTypeGenericListener {
    private RecyclerView recyclerView;
    /**
     * Shared by reference with signAdapter; it must be mutated, not reassigned, or the adapter
     * would keep showing the old list.
     */
    private List<Sport> sports;
    private DrinkSignAdapter signAdapter;


    public DrinkSignView(Context context) {
        super(context);
    }

    public DrinkSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrinkSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        inflater.inflate(R.layout.view_drink_sign, this);
        recyclerView = (RecyclerView) findView(this, R.id.rv_content);
        sports = new ArrayList<>();
        // The cast holds because sports was just created as an ArrayList.
        signAdapter = new DrinkSignAdapter((ArrayList<Sport>) sports, this);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 8));
        recyclerView.setAdapter(signAdapter);
        recyclerView.setFocusableInTouchMode(false);

    }

    @Override
    public void onItemGenericType(int type, Object data, Object extra) {

    }

    /**
     * A null sportList leaves the current items untouched, and an empty one clears the grid. Calls
     * made before initView has created the adapter are ignored.
     */
    public void updateSports(List<Sport> sportList) {
        if(CommonUtil.isNull(signAdapter)) {
            return;
        }

        if(sportList != null) {
            sports.clear();
            sports.addAll(sportList);
            signAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onAttachedView() {

    }

    @Override
    protected void onDetachedView() {

    }
}
