/*
 * Lists pending requests to join the user's group and shows an empty-state label when there are
 * none. The adapter and the activity share one applyList, so showApplies changes that list in
 * place and then notifies the adapter. Item clicks from the adapter go to the presenter, which is
 * cast to ItemTypeGenericListener, and the presenter's loadApplyList starts the load when the
 * screen opens.
 */
package com.peltebex.luckycat.business.group.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.group.adapter.GroupApplyAdapter;
import com.peltebex.luckycat.business.group.presenter.GroupApplyPresenter;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.bean.RankInfo;

import java.util.ArrayList;

@RequiresPresenter(GroupApplyPresenter.class)
public class GroupApplyActivity extends BaseWrapperActvity<GroupApplyPresenter> {

	private RecyclerView recyclerView;
	private TextView emptyView;
	/**
	 * The same list object is given to the adapter, so it has to be cleared and refilled, not
	 * replaced, for the adapter to see the new data.
	 */
	private ArrayList<RankInfo> applyList;
	private GroupApplyAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_group_apply;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		recyclerView = (RecyclerView) findView(R.id.rlv_apply);
		emptyView = (TextView) findView(R.id.tv_empty);
		applyList = new ArrayList<>();
		// The presenter must implement ItemTypeGenericListener, or this cast throws when the
		// screen opens.
		adapter = new GroupApplyAdapter(this.applyList, (ItemTypeGenericListener) getPresenter());
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setAdapter(adapter);
		setTitleBackIconRes(R.drawable.ic_black_back);
		setTitleRes(R.string.group_apply);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getPresenter().loadApplyList();
		EventTracker.reportActivity("mop_104929","","show");
	}

	@Override
	protected void initListener() {

	}

	/**
	 * A null or empty argument clears the list and shows the empty label; otherwise the label is
	 * hidden.
	 */
	public void showApplies(ArrayList<RankInfo> applies) {
		if (applyList == null) {
			applyList = new ArrayList<>();
		}
		applyList.clear();
		if (!ObjectUtils.isEmpty(applies)) {
			applyList.addAll(applies);
		}
		if (!ObjectUtils.isNull(adapter)) {
			adapter.notifyDataSetChanged();
		}
		emptyView.setVisibility(ObjectUtils.isEmpty(applyList) ? View.VISIBLE : View.GONE);
	}
}
