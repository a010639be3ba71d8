/*
 * Binds one entry of the walking rank list below the header: rank badge, avatar, name with a sex
 * icon, location, step count and likes, all read from a RankInfo. Clicks are forwarded to the
 * listener with an integer code. A like tap sends the adapter position and the like TextView; a
 * row tap sends the parsed rank index and the item. Each item-dependent view is set on every bind,
 * for present and absent values alike, because holders are reused.
 */
package com.peltebex.luckycat.business.walk.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.widget.CircleImageView;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.provider.BaseItemProvider;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.click.DebouncedClickListener;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.util.CommonUtils;

/**
 * <p>
 * 榜单列表 Provider
 * </p>
 *
 */
public class RankItemProvider extends BaseItemProvider {

    private ItemTypeGenericListener<Integer> listener;

    public RankItemProvider(ItemTypeGenericListener<Integer> listener) {
        this.listener = listener;
    }

    @Override
    public int layout() {
        return R.layout.item_walk_rank;
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public void convert(BaseViewHolder holder, Object data, int position) {
        // The cast is unchecked, so only RankInfo items may reach this provider.
        bindRankItem(holder, (RankInfo) data, position);
    }

    /**
     * 绑定 rank item 布局
     */
    public void bindRankItem(BaseViewHolder holder, RankInfo item, int position) {
        View vRoot = holder.getView(R.id.v_root);
        TextView tvRank = holder.getView(R.id.tv_rank);
        CircleImageView ivHead = holder.getView(R.id.iv_head);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvRankDesc = holder.getView(R.id.tv_rank_desc);
        TextView tvStep = holder.getView(R.id.tv_step);
        TextView tvLike = holder.getView(R.id.tv_like);
        View vLine = holder.getView(R.id.v_line);


        tvLike.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onItemGenericType(position, 1002, tvLike);
                }
            }
        });

        // Parsed once and used both to choose the badge and as the row click's first argument. The
        // like click sends the adapter position instead.
        int rankIndex = NumberParser.parseInt(item.getIndex());
        vRoot.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onItemGenericType(rankIndex, 1005, item);
                }
            }
        });
        // Text and background are cleared first because a reused holder may still carry a medal or
        // number from another rank.
        tvRank.setText("");
        tvRank.setBackground(null);
        // Ranks 1, 2 and 3 show a medal drawable with no number, and the step text uses the
        // _ea4233 color. Any other value, 0 included, shows the number as text with steps in
        // _f19e61; for example, index "7" shows "7".
        if (rankIndex == 1) {
            tvRank.setBackgroundResource(R.drawable.ic_rank_1);
            tvStep.setTextColor(mContext.getResources().getColor(R.color._ea4233));
        } else if (rankIndex == 2) {
            tvRank.setBackgroundResource(R.drawable.ic_rank_2);
            tvStep.setTextColor(mContext.getResources().getColor(R.color._ea4233));
        } else if (rankIndex == 3) {
            tvRank.setBackgroundResource(R.drawable.ic_rank_3);
            tvStep.setTextColor(mContext.getResources().getColor(R.color._ea4233));
        } else {
            tvStep.setTextColor(mContext.getResources().getColor(R.color._f19e61));
            tvRank.setText(String.valueOf(rankIndex));

        }

        tvLike.setSelected(item.isLiked());
        tvLike.setText(CommonUtils.formatWan(NumberParser.parseInt(item.getLikeNum())));
        // Only the row whose index equals the data count loses its divider; for example, in 50
        // entries the one with index 50 hides it and the others show it.
        if (NumberParser.parseInt(item.getIndex()) == item.getDataCount()) {
            // 最后一个 item 隐藏分隔线
            vLine.setVisibility(View.GONE);
        } else {
            vLine.setVisibility(View.VISIBLE);
        }

        // With an empty province, the location text is cleared.
        if (!ObjectUtils.isEmpty(item.getProvince())) {
            String province = item.getProvince();
            if (StringUtils2.isSameText(item.getProvince(), item.getCity())) {
                province = item.getCity();
            } else {
                province = String.format(mContext.getString(R.string.rank_location), item.getProvince(), item.getCity());
            }
            tvRankDesc.setText(province);
        } else {
            tvRankDesc.setText("");
        }
        String image = item.getFigureUrl();
        // An empty figure URL is replaced by this fixed image URL before loading.
        if (ObjectUtils.isEmpty(image)) {
            image = "https://cdn.example/catMotion/16897242e31d96dbb2ddda673fac9420.png";
        }
        ImageLoader.loadUrl(mContext, ivHead, image, R.drawable.ic_default_user_head);
        tvName.setText(item.getNickName());

        tvStep.setText(String.format(mContext.getString(R.string.rank_step), CommonUtils.formatWanShort(NumberParser.parseInt(item.getStepNum()))));


        String sex = item.getSex();
        Drawable drawable = null;
        int sexIcon = 0;
        // Sex "1" and "2" each pick an icon. Any other value leaves sexIcon at 0, which clears the
        // compound drawables so a reused row loses an old icon.
        if (StringUtils2.isSameText(sex, "1")) {
            sexIcon = R.drawable.ic_sex_man;
        } else if (StringUtils2.isSameText(sex, "2")) {
            sexIcon = R.drawable.ic_sex_women;
        }
        if (sexIcon == 0) {
            tvName.setCompoundDrawables(null, null, null, null);
        } else {
            drawable = mContext.getResources().getDrawable(sexIcon);
            // setCompoundDrawables draws with the drawable's own bounds, and a freshly loaded
            // drawable's bounds are empty. They are therefore set to its minimum size first, or
            // the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvName.setCompoundDrawables(null, null, drawable, null);
            // The padding value is in pixels, not dp.
            tvName.setCompoundDrawablePadding(4);
        }
    }


}
