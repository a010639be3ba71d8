/*
 * Shows a ranking list of RankInfo entries. Each entry's display type picks one of three providers
 * (head, item or empty state), and all three share the listener passed in. The listener is stored
 * before finishInitialize, and registerItemProvider reads it when building the providers.
 */
package com.peltebex.luckycat.business.walk.adapter;

import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.MultipleItemRvAdapter;
import com.peltebex.luckycat.common.bean.RankInfo;

import java.util.List;

public class WalkRankAdapter extends MultipleItemRvAdapter {

    private ItemTypeGenericListener<Integer> listener;

    public WalkRankAdapter(List<RankInfo> infoList, ItemTypeGenericListener<Integer> listener) {
        super(infoList);
        this.listener = listener;
        finishInitialize();
    }

    protected int getDisplayType(RankInfo item) {
        return item.getDisPlayType();
    }

    /**
     * 注册ItemProvider
     */
    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new RankHeadProvider(listener));
        mProviderDelegate.registerProvider(new RankItemProvider(listener));
        mProviderDelegate.registerProvider(new RankEmptyProvider(listener));
    }

    @Override
    protected int getViewType(Object o) {
        // The cast is unchecked, so every list element must be a RankInfo.
        return getDisplayType((RankInfo) o);
    }
}
