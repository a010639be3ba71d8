/*
 * MyBodyPresenter fills the list that MyBodyAdapter draws by calling showBodyItems, and it
 * receives row taps and the save tap. initData settles guide mode from the launch extra before
 * asking the presenter to load, so isGuideMode already holds the right value during loading. After
 * a successful save the presenter calls setBodySaved, which closes the page.
 */
package com.peltebex.luckycat.business.body.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.adapter.MyBodyAdapter;
import com.peltebex.luckycat.business.body.measure.MyBodyPresenter;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.bean.Type;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的身体: the six body rows (sex, age, height, weight, step goal, BMI); a tap on a row opens its
 * picker, or the BMI page for the BMI row. Opened from the heart-rate measurement it is a guide:
 * edits wait for the save button, which then opens the health report and closes the page.
 */
@RequiresPresenter(MyBodyPresenter.class)
public class MyBodyActivity extends BaseWrapperActvity<MyBodyPresenter> {

    public static final String KEY_ACTIVITY_FROM = "key_activity_from";
    public static final String FROM_DETECT = "from_detect";

    /**
     * The adapter is built on this same list instance, so showBodyItems changes it in place;
     * swapping in a new list would leave the adapter drawing the old one.
     */
    private final List<Type> bodyItems = new ArrayList<>();
    private MyBodyAdapter adapter;
    private TextView saveButton;
    private boolean guideMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_body;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleContent(getString(R.string.my_body_title));
        setTitleBackIconRes(R.drawable.ic_black_back);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rv_my_body);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyBodyAdapter(bodyItems);
        recyclerView.setAdapter(adapter);
        saveButton = (TextView) findView(R.id.tv_my_body_save);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only the exact FROM_DETECT value turns guide mode on; a missing or different extra
        // leaves it off and the save button gone.
        guideMode = FROM_DETECT.equals(getIntent().getStringExtra(KEY_ACTIVITY_FROM));
        saveButton.setVisibility(guideMode ? View.VISIBLE : View.GONE);
        // Runs after guideMode is set, so presenter code that asks isGuideMode while loading gets
        // the mode of this launch.
        getPresenter().ensureLoadHintManager();
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Taps at a position outside the current list are dropped, for example one that
                // arrives while the list has just been cleared.
                if (position >= 0 && position < bodyItems.size()) {
                    getPresenter().onItemClick(bodyItems.get(position));
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().saveBody();
            }
        });
    }

    /**
     * Shows the body rows.
     */
    public void showBodyItems(List<Type> types) {
        // A null list leaves the page with no rows; notifyDataSetChanged redraws every row, not
        // just the changed ones.
        bodyItems.clear();
        if (types != null) {
            bodyItems.addAll(types);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * True when the page was opened to complete the body data for a health report.
     */
    public boolean isGuideMode() {
        return guideMode;
    }

    /**
     * Called once the guide's body data is saved; the page has done its work and closes.
     */
    public void setBodySaved(boolean saved) {
        // false leaves the page open and does nothing else.
        if (saved) {
            finish();
        }
    }
}
