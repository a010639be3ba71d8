/*
 * Draws one row of the group ranking list: a rank badge, avatar, name, member count, total steps
 * and a divider. Ranks 1 to 3 get a medal drawable and a red step color. Other ranks show their
 * number as text with an orange step color. Tapping the row forwards code 1006 with the GroupInfo
 * to the listener, through a debounced handler.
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
import com.melrivik.core.common.widget.simplifyspan.SpanBuilder;
import com.melrivik.core.common.widget.simplifyspan.unit.TextUnit;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.click.DebouncedClickListener;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.util.CommonUtils;

public class RankGroupProvider extends BaseItemProvider {
    private ItemTypeGenericListener<Integer> listener;

    public RankGroupProvider(ItemTypeGenericListener<Integer> listener) {
        this.listener = listener;
    }

    @Override
    public int viewType() {
        // View type 1 is the repeated group row, distinct from the head (0) and the empty row (2).
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_walk_rank_group;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindView(helper, (GroupInfo) data, position);
    }

    public void bindView(BaseViewHolder holder, GroupInfo groupInfo, final int position) {
        final View rootView = holder.getView(R.id.v_root);
        final TextView rankView = holder.getView(R.id.tv_rank);
        final CircleImageView headView = holder.getView(R.id.iv_head);
        final TextView nameView = holder.getView(R.id.tv_name);
        final TextView rankDescView = holder.getView(R.id.tv_rank_desc);
        final TextView stepView = holder.getView(R.id.tv_step);
        // The divider is hidden on the last row, where the index equals the data count. For
        // example, index 10 of 10 has no line.
        final View lineView = holder.getView(R.id.v_line);

        //    级数
        int rank = groupInfo.getIndex();
        // Clears both the text and the background before choosing, because the holder is recycled.
        // Without this, a medal from a rank-1 row could stay behind a plain number.
        rankView.setText("");
        rankView.setBackground(null);
        // For example, index 2 gets the ic_rank_2 background with empty text. Index 7 gets the
        // text "7" and color _f19e61.
        if (rank == 1) {
            rankView.setBackgroundResource(R.drawable.ic_rank_1);
            stepView.setTextColor(mContext.getResources().getColor(R.color._ea4233));
        } else if (rank == 2) {
            rankView.setBackgroundResource(R.drawable.ic_rank_2);
            stepView.setTextColor(mContext.getResources().getColor(R.color._ea4233));
        } else if (rank == 3) {
            rankView.setBackgroundResource(R.drawable.ic_rank_3);
            stepView.setTextColor(mContext.getResources().getColor(R.color._ea4233));
        } else {
            stepView.setTextColor(mContext.getResources().getColor(R.color._f19e61));
            rankView.setText(String.valueOf(rank));
        }

        //    分割线
        lineView.setVisibility(groupInfo.getIndex() == groupInfo.getDataCount() ? View.GONE : View.VISIBLE);

        // Builds "members: N people", with the labels in gray (_999999) and the count in orange
        // (_f19e61).
        SpanBuilder builder = new SpanBuilder();
        builder.append(new TextUnit("成员：").textColor(mContext.getResources().getColor(R.color._999999)));
        builder.append(new TextUnit(groupInfo.getGroupUsersCount()).textColor(mContext.getResources().getColor(R.color._f19e61)));
        builder.append(new TextUnit("人").textColor(mContext.getResources().getColor(R.color._999999)));
        rankDescView.setText(builder.build());

        String headUrl = groupInfo.getGroupGroupAvr();
        // Uses a fixed image URL when the group has no avatar.
        if (ObjectUtils.isEmpty(headUrl)) {
            headUrl = "https://images.example/group/16897242e31d96dbb2ddda673fac9420.png";
        }
        ImageLoader.load(mContext, headView, headUrl, R.drawable.ic_default_user_head);
        nameView.setText(groupInfo.getGroupName());
        // Steps go through NumberParser.normalize, then formatWanShort, then the rank_step
        // template.
        stepView.setText(String.format(mContext.getString(R.string.rank_step), CommonUtils.formatWanShort(NumberParser.normalize(groupInfo.getTotalStep()))));

        // Debounced. The position sent is the one captured at bind time.
        rootView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onItemGenericType(position, 1006, groupInfo);
                }
            }
        });
    }
}
