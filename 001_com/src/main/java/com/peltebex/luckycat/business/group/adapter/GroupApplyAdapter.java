/*
 * Binds each pending group application row with avatar, nickname, formatted apply time and a
 * divider, and wires two buttons that report back through the listener given to the constructor.
 * convert casts every list element to RankInfo and hands it to bindApplyItem, so the list must
 * hold only RankInfo. The listener may be null, in which case the buttons still debounce clicks
 * but do nothing.
 */
package com.peltebex.luckycat.business.group.adapter;

import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.DateUtils;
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
 * @Description: 群申请列表
 */
public class GroupApplyAdapter extends BaseQuickAdapter {

    /**
     * Receives button clicks as position 0, an action code and the clicked RankInfo; may be null.
     */
    private ItemTypeGenericListener<Integer> listener;

    public GroupApplyAdapter(List<RankInfo> mData, ItemTypeGenericListener<Integer> listener) {
        super(R.layout.item_group_apply, mData);
        this.listener = listener;
    }

    /**
     * Finds the row's position by list lookup, so it depends on RankInfo equality and returns the
     * first match when two entries are equal; gives -1 for a null item or an empty list.
     */
    private int indexOfItem(RankInfo entity) {
        if (null == entity || null == mData || mData.isEmpty()) {
            return -1;
        }
        return mData.indexOf(entity);
    }

    protected void bindApplyItem(BaseViewHolder holder, final RankInfo item) {
        CircleImageView ivHead = ((CircleImageView) holder.getView(R.id.civ_head));
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvRefuse = holder.getView(R.id.tv_refuse);
        TextView tvAgree = holder.getView(R.id.tv_agree);
        View view_line = holder.getView(R.id.v_line);

        String headUrl = item.getFigureUrl();
        if (ObjectUtils.isEmpty(headUrl)) {
            headUrl = "https://system.app.example/catMotion/16897242e31d96dbb2ddda673fac9420.png";
        }

        ImageLoader.load(mContext, ivHead, headUrl, R.drawable.ic_default_user_head);
        tvName.setText(item.getNickName());
        int itemCount = getItemCount();
        int index = indexOfItem(item);
        // The divider is hidden only on the last row: with 3 items the item at index 2 equals 3 -
        // 1 and gets GONE, while the others keep it.
        view_line.setVisibility(index == itemCount - 1 ? View.GONE : View.VISIBLE);

        tvTime.setText(DateUtils.format(item.getApplyTime(), "yyyy-MM-dd HH:mm"));

        // The refuse view sends code 10001 and the agree view sends 10002; both pass 0 as
        // position, so the handler must identify the application from the item itself.
        tvRefuse.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (null != listener) {
                    listener.onItemGenericType(0, 10001, item);
                }
            }
        });
        tvAgree.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (null != listener) {
                    listener.onItemGenericType(0, 10002, item);
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindApplyItem(baseViewHolder, (RankInfo) o);

    }
}
