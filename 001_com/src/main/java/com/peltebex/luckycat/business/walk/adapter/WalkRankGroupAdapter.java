/*
 * Shows a list of GroupInfo entries using a head provider and a group provider, chosen for each
 * row by the entry's display type. Both providers receive the listener that the constructor stores
 * before calling finishInitialize.
 */
package com.peltebex.luckycat.business.walk.adapter;

import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.MultipleItemRvAdapter;
import com.peltebex.luckycat.common.bean.GroupInfo;

import java.util.List;

public class WalkRankGroupAdapter extends MultipleItemRvAdapter {

    private ItemTypeGenericListener<Integer> listener;

    public WalkRankGroupAdapter(List<GroupInfo> infoList, ItemTypeGenericListener<Integer> listener) {
        super(infoList);
        this.listener = listener;
        finishInitialize();
    }

    protected int getDisplayType(GroupInfo item) {
        return item.getDisPlayType();
    }

    /**
     * 注册ItemProvider
     */
    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new RankGroupHeadProvider(listener));
        mProviderDelegate.registerProvider(new RankGroupProvider(listener));
    }

    @Override
    protected int getViewType(Object o) {
        // The cast is unchecked, so every list element must be a GroupInfo.
        return getDisplayType((GroupInfo) o);
    }
}
