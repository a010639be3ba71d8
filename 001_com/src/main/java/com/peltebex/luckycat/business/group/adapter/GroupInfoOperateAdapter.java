/*
 * Lays out one row of group function entries whose cells share the screen width equally, picking
 * an icon per entry type and showing an unread badge on the manager entry. convert casts each
 * element to Type, so the list passed to the constructor must hold Type objects; the four TYPE_
 * constants are the values compared against Type.getType().
 */
package com.peltebex.luckycat.business.group.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.Type;

import java.util.List;

/**
 * @Description: 群功能
 */
public class GroupInfoOperateAdapter extends BaseQuickAdapter {

    public final static String TYPE_GROUP_MANAGER = "type_group_manager";
    public final static String TYPE_GROUP_INFO = "type_group_info";
    public final static String TYPE_REMIND = "type_remind";
    public final static String TYPE_INVITE = "type_invite";


    public GroupInfoOperateAdapter(List data) {
        super(R.layout.item_group_info_operate, data);
    }

    protected void bindOperateItem(BaseViewHolder holder, Type item) {
        ConstraintLayout clRoot = ((ConstraintLayout) holder.getView(R.id.cl_root));
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvMsgNum = holder.getView(R.id.tv_msg_num);
        int count = getItemCount();
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        // Each cell takes an equal slice of the screen, and integer division drops the remainder:
        // 1080 px over 4 entries gives 270 px, while over 7 entries it gives 154 px and leaves 2
        // px unused.
        int width = screenWidth / count;
        ViewGroup.LayoutParams params = clRoot.getLayoutParams();
        params.width = width;
        // Hidden first so a reused holder never keeps a badge from another entry; only the manager
        // branch turns it back on.
        tvMsgNum.setVisibility(View.GONE);

        int iconId = -1;
        if (StringUtils2.isEqual(item.getType(), TYPE_GROUP_INFO)) {
            iconId = R.drawable.ic_group_manager;
        } else if (StringUtils2.isEqual(item.getType(), TYPE_GROUP_MANAGER)) {
            iconId = R.drawable.ic_group_manager;
            // The manager entry carries its badge count in the index field; a zero or negative
            // count leaves the badge hidden.
            int msgNum = item.getIndex();
            if (msgNum > 0) {
                tvMsgNum.setText(String.valueOf(msgNum));
                tvMsgNum.setVisibility(View.VISIBLE);
            }
        } else if (StringUtils2.isEqual(item.getType(), TYPE_REMIND)) {
            iconId = R.drawable.ic_group_remind;
        } else if (StringUtils2.isEqual(item.getType(), TYPE_INVITE)) {
            iconId = R.drawable.ic_group_invite;
        }
        // An unmatched type keeps -1 and leaves whatever image the view already holds; the info
        // and manager entries share one drawable.
        if (iconId != -1) {
            ivIcon.setImageResource(iconId);
        }
        tvTitle.setText(item.getTitle());

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindOperateItem(baseViewHolder, (Type) o);

    }
}
