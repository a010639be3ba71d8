/*
 * Binds group search results, one GroupInfo per row: name, description, owner, total steps, member
 * sex counts, target steps, avatar and a joinable status. buildSexInfo is public and static, so it
 * can build the same counts string outside the adapter. convert casts each element to GroupInfo,
 * and a null element leaves the row's views untouched.
 */
package com.peltebex.luckycat.business.group.adapter;

import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.CircleImageView;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.util.CommonUtils;

import java.util.List;

/**
 * @Description: 群聊
 * 热门群
 * 我的群
 */
public class GroupSearchAdapter extends BaseQuickAdapter {

    public static final String GROUP_TYPE_HOT = "group_type_hot";
    public static final String GROUP_TYPE_NEW = "group_type_new";
    public static final String GROUP_TYPE_MINE = "group_type_mine";


    public GroupSearchAdapter(List<GroupInfo> mData, String type) {
        super(R.layout.item_group_search, mData);
    }

    /**
     * Counts come out as boys/girls/unknown followed by a tab and the label, e.g. 3, 5 and 1 give
     * "3/5/1\t男/女/保密"; a null group gives "0/0/0" with the same label.
     */
    public static String buildSexInfo(GroupInfo groupInfo) {
        if (CommonUtil.isNull(groupInfo)) {
            return "0/0/0" + "\t男/女/保密";
        }
        return groupInfo.getSexBoy() + "/" + groupInfo.getSexGirl() + "/" + groupInfo.getSexUnknown() + "\t男/女/保密";
    }

    protected void bindSearchItem(BaseViewHolder holder, final GroupInfo item) {
        if (CommonUtil.isNull(item)) {
            return;
        }
        holder.setText(R.id.tv_group_name, item.getGroupName());
        holder.setText(R.id.tv_group_desc, item.getGroupDesc());
        holder.setText(R.id.tv_group_owner, "群主：" + item.getMasterNickname());
        // The total step string is parsed to an int before CommonUtils.formatWan shortens it.
        holder.setText(R.id.tv_walk_count, CommonUtils.formatWan(NumberParser.parseInt(item.getTotalStep())) + "步");
        holder.setText(R.id.tv_sex_info, buildSexInfo(item));
        holder.setText(R.id.tv_target_count, item.getGroupTargetStep() + "目标");
        ImageLoader.load(mContext, (CircleImageView) holder.getView(R.id.civ_group_head), item.getGroupGroupAvr(), R.drawable.ic_default_user_head);
        holder.setGone(R.id.tv_group_status, true);
        int groupStatusBgId;
        // A full group gets "已满员" and the other state gets "可加入"; each sets a text colour together
        // with its own background drawable.
        if (item.isFull()) {
            holder.setText(R.id.tv_group_status, "已满员");
            holder.setTextColor(R.id.tv_group_status, 0xFFFF5454);
            groupStatusBgId = R.drawable.shape_rectangle_ff5454_ffffff_3;
        } else {
            holder.setText(R.id.tv_group_status, "可加入");
            holder.setTextColor(R.id.tv_group_status, 0xFF00CAFC);
            groupStatusBgId = R.drawable.shape_rectangle_00cafc_ffffff_3;
        }
        holder.setBackgroundRes(R.id.tv_group_status, groupStatusBgId);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindSearchItem(baseViewHolder, (GroupInfo) o);
    }
}
