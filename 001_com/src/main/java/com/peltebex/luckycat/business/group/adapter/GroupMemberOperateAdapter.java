/*
 * Binds selectable member rows for group member management: avatar, nickname, master tag, divider
 * and a check toggle. Tapping the toggle flips it, stores the new state on the RankInfo, and
 * reports the row index, code 10001 and the new boolean to the optional listener. Because the
 * checked state lives on the item, rebinding a row restores it from item.isChecked().
 */
package com.peltebex.luckycat.business.group.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.widget.CircleImageView;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.click.DebouncedClickListener;
import com.peltebex.luckycat.common.image.ImageLoader;

import java.util.List;

/**
 * @Description: 群成员相关操作
 */
public class GroupMemberOperateAdapter extends BaseQuickAdapter {

    private ItemTypeGenericListener<Integer> listener;

    public GroupMemberOperateAdapter(List<RankInfo> data, ItemTypeGenericListener<Integer> listener) {
        super(R.layout.item_group_member_operate, data);
        this.listener = listener;
    }

    /**
     * Gets the position by list lookup, relying on RankInfo equality; returns the first match for
     * duplicates, and -1 for a null item or an empty list.
     */
    private int indexOfItem(RankInfo entity) {
        if (null == entity || null == mData || mData.isEmpty()) {
            return -1;
        }
        return mData.indexOf(entity);
    }

    protected void bindMemberOperateItem(BaseViewHolder holder, final RankInfo item) {
        final CircleImageView ivHead = holder.getView(R.id.civ_head);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTag = holder.getView(R.id.tv_tag);
        final ImageView ivCheck = holder.getView(R.id.iv_check);
        View view_line = holder.getView(R.id.v_line);
        tvTag.setVisibility(item.isMaster() ? View.VISIBLE : View.GONE);

        String headUrl = item.getFigureUrl();
        if (ObjectUtils.isEmpty(headUrl)) {
            headUrl = "https://system.app.example/catMotion/16897242e31d96dbb2ddda673fac9420.png";
        }

        ImageLoader.load(mContext, ivHead, headUrl, R.drawable.ic_default_user_head);
        tvName.setText(item.getNickName());

        // Masters can never be checked: the toggle appears only when the item allows checking and
        // is not a master.
        boolean isVisible = item.isCanCheck() && !item.isMaster();
        ivCheck.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        ivCheck.setSelected(item.isChecked());
        // Captured at bind time and reported by the click handler, so it reflects the list as it
        // was when this row was last bound; it is -1 if the item was not found.
        final int index = indexOfItem(item);
        int itemCount = getItemCount();
        view_line.setVisibility(index == itemCount - 1 ? View.GONE : View.VISIBLE);
        ivCheck.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The view's selected flag is flipped first, then copied onto the item and sent to
                // the listener, which keeps all three in step.
                ivCheck.setSelected(!ivCheck.isSelected());
                item.setChecked(ivCheck.isSelected());
                if(null != listener){
                    listener.onItemGenericType(index, 10001, ivCheck.isSelected());
                }
            }
        });
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindMemberOperateItem(baseViewHolder, (RankInfo) o);

    }
}
