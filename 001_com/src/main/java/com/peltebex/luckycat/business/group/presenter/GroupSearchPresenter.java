/*
 * Backs the group search screen by building one page per group category, loading the user's own
 * group and the banner list, and routing taps to either. ensureLoadHintManager creates the pages
 * and hands them to the view, and selectTab later moves currentFragment and currentIndex. Both
 * loads keep their result in a field so that jumpToGroupInfo and jumpToBanner can use it later.
 * Group membership events reload the group and refresh the pages through refreshFragments, which
 * reloads the visible page at once and only flags the others. The event bus is registered in
 * onStart and released in onDestroy together with the pending requests.
 */
package com.peltebex.luckycat.business.group.presenter;

import android.support.v4.app.FragmentActivity;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.viewpage.ViewPagerPage;
import com.peltebex.luckycat.business.banner_push.BannerPushNavigator;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.group.api.GroupMiscApi;
import com.peltebex.luckycat.business.group.ui.GroupSearchActivity;
import com.peltebex.luckycat.business.group.ui.GroupSearchPage;
import com.peltebex.luckycat.common.bean.Banner;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.Type;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.serverbean.ServerBanner;
import com.peltebex.luckycat.serverbean.ServerMineGroupInfo;

import java.util.ArrayList;

import okhttp3.Response;

public class GroupSearchPresenter extends LoadHintFragmentBase<GroupSearchActivity> implements
		ItemTypeGenericListener {

	/**
	 * Search text that only reaches the pages on the next refreshFragments call; setKeyword alone
	 * does not reload anything.
	 */
	private String keyword;
	private ArrayList<ViewPagerPage> fragments = new ArrayList<>();
	/**
	 * The page selected in the view; it stays null until ensureLoadHintManager finds at least one
	 * page.
	 */
	private ViewPagerPage currentFragment;
	private ArrayList<Type> types = new ArrayList<>();
	private int startIndex = 0;
	private GroupInfo groupInfo;//存储群信息用于跳转
	private ArrayList<Banner> banners;//存储banner信息用于跳转

	private int currentIndex = 0;

	/**
	 * Both load methods pass this same hashCode() to their requests, and it is the value given to
	 * cancelTag here, so callbacks stop arriving after the screen is gone.
	 */
	@Override
	public void onDestroy() {
		if (eventBus.isRegistered(this)) {
			eventBus.unregister(this);
		}

		OkHttpUtils.getInstance().cancelTag(hashCode());
		super.onDestroy();
	}

	/**
	 * The isRegistered check stops a second registration when onStart runs again after the screen
	 * returns from the background.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (!eventBus.isRegistered(this)) {
			eventBus.register(this);
		}
	}

	/**
	 * Creates the default types only when none exist, so the tab order is hot then new, and always
	 * starts on index 0.
	 */
	public void ensureLoadHintManager() {
		if (CommonUtil.isEmpty(types)) {
			types.addAll(createTypes());
		}

		for (int i = 0; i < types.size(); i++) {
			Type type = types.get(i);
			GroupSearchPage fragment = new GroupSearchPage((FragmentActivity) getContext(), type);
			if (!CommonUtil.isNull(fragment)) {
				fragments.add(fragment);
			}
		}

		startIndex = 0;
		// With no pages the view never gets setPages and currentFragment stays null, which
		// refreshFragments and selectTab both tolerate.
		if (CommonUtil.isEmpty(fragments)) {
			return;
		}
		getView().setPages(fragments, startIndex);
		currentIndex = startIndex;
		currentFragment = fragments.get(currentIndex);
	}

	/**
	 * 加载我的群信息
	 */
	public void loadMyGroupInfo(){
		GroupMiscApi.getInstance().getMineGroup(hashCode(), new ResponseCallback<ServerMineGroupInfo, GroupInfo>() {
			@Override
			public void onSuccess(GroupInfo data, ServerMineGroupInfo serverData, Response response) {
				if(CommonUtil.isNull(getView())){
					return;
				}
				// A null success result keeps any earlier groupInfo for jumpToGroupInfo, but null
				// is still passed on so the view can show its empty state.
				if(!CommonUtil.isNull(data)){
					groupInfo = data;
				}
				getView().showGroupInfo(data);
			}

			@Override
			public void onFailure(String errorCode, String msg, Response response, Exception e) {
				if(CommonUtil.isNull(getView())){
					return;
				}
				getView().showGroupInfo(null);
			}
		});
	}

	/**
	 * 加载banner信息
	 */
	public void loadBanners(){
		GroupMiscApi.getInstance().getBanners(hashCode(), new ResponseCallback<ServerBanner, ArrayList<Banner>>() {
			@Override
			public void onSuccess(ArrayList<Banner> data, ServerBanner serverData, Response response) {
				// Stored before the view check so that a later jumpToBanner still has the data
				// even if the view was detached at the time.
				banners = data;
				if(CommonUtil.isNull(getView())){
					return;
				}
				getView().showBanner(data);
			}

			@Override
			public void onFailure(String errorCode, String msg, Response response, Exception e) {
				if(CommonUtil.isNull(getView())){
					return;
				}
				getView().showBanner(null);
			}
		});

	}

	/**
	 * 跳我的群
	 */
	public void jumpToGroupInfo(){
		// Does nothing until loadMyGroupInfo has succeeded with non-null data at least once.
		if(CommonUtil.isNull(groupInfo)){
			return;
		}
		IntentNavigator.openGroupInfo(getContext(), groupInfo);
	}

	/**
	 * 跳banner信息
	 */
	public void jumpToBanner(){
		if(CommonUtil.isEmpty(banners)){
			return;
		}
		// Only the first banner is ever used as the jump target.
		BannerPushJump data = BannerPushJump.fromBanner(banners.get(0),null);
		BannerPushNavigator.handleJump(getView(), data);
	}

	/**
	 * The title is display text and the type string is what each GroupSearchPage receives to tell
	 * the categories apart.
	 */
	private ArrayList<Type> createTypes() {
		ArrayList<Type> types = new ArrayList<>();
		Type type = new Type();
		type.setTitle("热门群组");
		type.setType("group_type_hot");
		types.add(type);

		Type type2 = new Type();
		type2.setTitle("最新群组");
		type2.setType("group_type_new");
		types.add(type2);

		return types;
	}

	@Override
	public void onStickyEventMain(AppEventHolder holder) {
		if (CommonUtil.isNull(holder)) {
			return;
		}
		EventEnum type = holder.type;
		if (CommonUtil.isNull(type)) {
			return;
		}
		// Exit, delete and join all change which group the user belongs to, so the group card and
		// every list are reloaded; a newly created group closes this screen instead.
		switch (type) {
			case EXIT_GROUP_SUCCESS:
			case DELETE_GROUP_SUCCESS:
			case JOIN_GROUP_SUCCESS:
			{
				loadMyGroupInfo();
				refreshFragments();
			}
			break;
			case CREATE_GROUP_SUCCESS:{
				if(!CommonUtil.isNull(getView())){
					getView().finishIfNeeded(true);
				}
			}
				break;
		}
	}

	/**
	 * The current page reloads now, and every other page is only flagged, so hidden tabs do not
	 * send requests until they are shown.
	 */
	public void refreshFragments() {
		if (CommonUtil.isEmpty(fragments)) {
			return;
		}
		if (!CommonUtil.isNull(currentFragment)) {
			currentFragment.setKeyword(keyword);
			currentFragment.refresh();
		}
		for (ViewPagerPage f : fragments) {
			String fragmentName = f.getPageKey();
			// Pages are matched by page key; when currentFragment is null, no page was refreshed
			// above, so every page is flagged.
			if (CommonUtil.isNull(currentFragment) || !StringUtils2
					.isEqual(fragmentName, currentFragment.getPageKey())) {
				f.setKeyword(keyword);
				f.setNeedRefresh(true);
			}
		}
	}

	@Override
	public void onItemGenericType(int position, Object data, Object generic) {

	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void selectTab(int position) {
		if (CommonUtil.isEmpty(fragments)) {
			return;
		}
		// A position at or beyond the number of pages is ignored, and the earlier selection is
		// kept.
		if (position >= fragments.size()) {
			return;
		}

		if (CommonUtil.isEmpty(types)) {
			return;
		}

		currentFragment = fragments.get(position);
		currentIndex = position;
	}
}
