/*
 * Binds the current user's own entry at the top of the walking rank list. Clicks on the row and on
 * the like count are not handled here; they go to the listener given at construction, tagged with
 * an integer code and the adapter position. What gets bound depends on UserManager's login state.
 * When logged out, it shows a default avatar and the unlogin view and stops. When logged in, it
 * shows the current user's avatar and name, plus the rank, step and like figures from the RankInfo
 * item.
 */
package com.peltebex.luckycat.business.walk.adapter;

import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.widget.CircleImageView;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.provider.BaseItemProvider;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.click.DebouncedClickListener;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.business.manager.UserManager;

/**
 * <p>
 * 榜单头部 Provider
 * </p>
 *
 */
public class RankHeadProvider extends BaseItemProvider {

    /**
     * May be null; each click handler checks it before forwarding.
     */
    private ItemTypeGenericListener<Integer> listener;

    public RankHeadProvider(ItemTypeGenericListener<Integer> listener) {
        this.listener = listener;
    }

    @Override
    public int layout() {
        return R.layout.item_walk_rank_head_view;
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public void convert(BaseViewHolder holder, Object data, int position) {
        // The cast is unchecked, so only RankInfo items may reach this provider.
        bindRankHead(holder, (RankInfo) data, position);
    }

    /**
     * 绑定 rank 头布局
     */
    public void bindRankHead(BaseViewHolder holder, RankInfo headView, int position) {

        View vBg = holder.getView(R.id.v_bg);
        CircleImageView ivHead = holder.getView(R.id.iv_head);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvLike = holder.getView(R.id.tv_like);
        TextView tvRankDesc = holder.getView(R.id.tv_rank_desc);
        TextView tvStep = holder.getView(R.id.tv_step);
        TextView tvUnLogin = holder.getView(R.id.tv_unlogin);
        // INVISIBLE rather than GONE keeps the divider's space, so the header layout does not
        // shift when the item reports no data.
        holder.getView(R.id.v_line).setVisibility(headView.isDataEmpty() ? View.INVISIBLE : View.VISIBLE);

        vBg.setClickable(true);
        // Login is checked at click time, not bind time. A user who logs in after this bind gets
        // code 1005 with this item without a rebind. A logged-out click sends code 1001 with null
        // data.
        vBg.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!UserManager.getInstance().isLoggedIn()) {
                    if (listener != null) {
                        listener.onItemGenericType(position, 1001, null);
                    }
                    return;
                }


                if (listener != null) {
                    listener.onItemGenericType(position, 1005, headView);
                }
            }
        });

        tvLike.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    // The data sent is the like TextView itself, not the RankInfo; the list-item
                    // provider sends code 1002 the same way.
                    listener.onItemGenericType(position, 1002, tvLike);
                }
            }

        });

        // Visibility is set in both branches because holders are reused. Without that, a header
        // first bound while logged out would keep its name, rank and step hidden after login.
        if (!UserManager.getInstance().isLoggedIn()) {
            ImageLoader.loadResource(mContext, ivHead, R.drawable.ic_default_user_head);

            //未登录隐藏 官方签名  微信名字等 数据然后显示登录按钮
            tvRankDesc.setVisibility(View.INVISIBLE);
            tvName.setVisibility(View.INVISIBLE);
            tvStep.setVisibility(View.INVISIBLE);

            // The like view is reset here so a reused holder does not show an earlier count or
            // liked state.
            tvLike.setSelected(false);
            tvLike.setText("0");
            tvUnLogin.setVisibility(View.VISIBLE);
            // Returning here skips the current user lookup, so no rank, step or like figure from
            // the item is shown while logged out.
            return;
        } else {
            tvUnLogin.setVisibility(View.GONE);
            tvRankDesc.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            tvStep.setVisibility(View.VISIBLE);
        }

        User user = UserManager.getInstance().getCurrentUser();
        // With no current user, the avatar and name keep whatever the views last held, while the
        // lines below are still filled from the item.
        if (!ObjectUtils.isNull(user)) {
            String image = user.getAvatarUrl();
            if (ObjectUtils.isEmpty(image)) {
                image = "https://cdn.example/catMotion/16897242e31d96dbb2ddda673fac9420.png";
            }
            ImageLoader.loadUrl(mContext, ivHead, image, R.drawable.ic_default_user_head);
            tvName.setText(user.getNickName());
        }
        // Index, step count and like count arrive as strings in RankInfo and are parsed to int
        // before formatting.
        tvRankDesc.setText(String.format(mContext.getString(R.string.rank_num), CommonUtils.formatCapped(NumberParser.parseInt(headView.getIndex()))));
        tvStep.setText(String.format(mContext.getString(R.string.rank_step), CommonUtils.formatWanShort(NumberParser.parseInt(headView.getStepNum()))));
        tvLike.setSelected(headView.isLiked());
        tvLike.setText(CommonUtils.formatWan(NumberParser.parseInt(headView.getLikeNum())));

    }

}
