/*
 * Drives a multi-type RecyclerView list of WalkInfo entries. Each row's view type comes from the
 * entry's display type, and the row is drawn by the step provider or the banner provider
 * registered in registerItemProvider. The adapter keeps both providers in fields, so outside
 * callers can push walk info, connection state, animation pause and resume, banner jumps, bubbles,
 * placeholder tips and banner lists straight into them. Attaching a type-0 row installs a step
 * listener on the WalkManager singleton, and detaching a type-0 row clears it.
 */
package com.peltebex.luckycat.business.walk.adapter;

import android.support.v7.widget.RecyclerView;

import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.MultipleItemRvAdapter;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.walk.service.WalkService;
import com.peltebex.luckycat.business.walk.step.WalkManager;
import com.peltebex.luckycat.common.bean.Banner;
import com.peltebex.luckycat.common.bean.LuckBubble;
import com.peltebex.luckycat.common.bean.WalkInfo;

import java.util.ArrayList;
import java.util.List;

public class WalkAdapter extends MultipleItemRvAdapter {

    /**
     * Assigned before finishInitialize is called, and read when registerItemProvider builds the
     * step provider.
     */
    private ItemTypeGenericListener<Integer> itemListener;
    private WalkStepProvider infoProvider;
    private WalkBannerProvider bannerProvider;

    public WalkAdapter(List<WalkInfo> infoList, ItemTypeGenericListener<Integer> listener) {
        super(infoList);
        itemListener = listener;
        finishInitialize();
    }

    protected int getDisplayType(WalkInfo item) {
        return item.getDisPlayType();
    }

    @Override
    protected int getViewType(Object o) {
        // The cast is unchecked, so every entry in the list must be a WalkInfo. The returned
        // display type selects which registered provider renders the row.
        return getDisplayType((WalkInfo) o);
    }

    /**
     * 注册ItemProvider
     */
    @Override
    public void registerItemProvider() {
        // Both providers are kept in fields rather than only registered, so the update methods
        // below can reach the live instances.
        infoProvider = new WalkStepProvider(itemListener);
        mProviderDelegate.registerProvider(infoProvider);
        bannerProvider = new WalkBannerProvider();
        mProviderDelegate.registerProvider(bannerProvider);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Casts the platform holder and routes it to the BaseViewHolder overload, where the
        // type-specific work happens.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        onViewAttachedToWindow(baseViewHolder);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder == null) {
            return;
        }
        // Only view type 0 is handled here; other row types attach with no listener change.
        switch (holder.getItemViewType()) {
            // The listener is set on the WalkManager singleton; each step change updates the step
            // provider when it exists.
            case 0:
                // 类型0的条目可见时监听步数变化
                WalkManager.getInstance().setStepChangeListener(new WalkManager.StepChangeListener() {
                    @Override
                    public void onStepChanged(int step) {
                        if (infoProvider != null) {
                            infoProvider.setStep(step);
                        }
                        // Reporting does not depend on infoProvider, so steps are reported even
                        // while the provider is null.
                        WalkService.reportStep(mContext, step);
                    }
                });
                break;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        // Routes to detachHolder, which runs the base detach first and then clears the step
        // listener for type-0 rows.
        detachHolder(baseViewHolder);
    }

    public void detachHolder(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder == null) {
            return;
        }
        switch (holder.getItemViewType()) {
            case 0:
                // 类型0的条目移出时取消步数监听
                WalkManager.getInstance().setStepChangeListener((WalkManager.StepChangeListener) null);
                break;
        }
    }

    /**
     * Every update method from here down silently drops the call while its provider is null, so
     * updates sent before registration are lost.
     */
    public void updateWalkInfo(WalkInfo walkInfo) {
        if (infoProvider != null) {
            infoProvider.refreshWalk(walkInfo);
        }
    }

    public void updateWalkState(Integer state, String skinId) {
        if (infoProvider != null) {
            infoProvider.setConnectStatus(state, skinId);
        }
    }

    /**
     * pauseWalk resets the connect animation and resumeWalk plays it again, both on the step
     * provider.
     */
    public void pauseWalk() {
        if (!CommonUtil.isNull(infoProvider)) {
            infoProvider.resetConnectAnim();
        }
    }

    public void resumeWalk() {
        if (!CommonUtil.isNull(infoProvider)) {
            infoProvider.playConnectAnim();
        }
    }

    public void updateBannerJump(BannerPushJump jump, boolean isPaused) {
        if (infoProvider != null) {
            infoProvider.showBanner(jump, isPaused);
        }
    }

    /**
     * 更新气泡
     *
     * @param bubbles 气泡数据
     */
    public void updateBubbles(ArrayList<LuckBubble> bubbles) {
        if (infoProvider != null) {
            infoProvider.showBubbles(bubbles);
        }
    }

    /**
     * 更新占位
     *
     * @param tips        提示
     * @param description 描述
     */
    public void updateTips(String tips, String description) {
        if (null != infoProvider) {
            infoProvider.placeholder(tips, description);
        }
    }

    /**
     * Unlike the other updates, which all target the step provider, banner lists go to the banner
     * provider.
     */
    public void updateBanners(ArrayList<Banner> banners) {
        if (null != bannerProvider) {
            bannerProvider.loadBanners(banners);
        }
    }
}
