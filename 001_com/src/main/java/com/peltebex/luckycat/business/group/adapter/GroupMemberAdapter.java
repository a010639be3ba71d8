/*
 * Binds group member cells sized so five fit across the screen, each showing a nickname and an
 * avatar. An entry whose type equals TYPE_INVITE shows a fixed invite image instead of a loaded
 * avatar. convert casts each element to RankInfo.
 */
package com.peltebex.luckycat.business.group.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.widget.CircleImageView;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.image.ImageLoader;

import java.util.List;

/**
 * @Description: 群成员列表
 */
public class GroupMemberAdapter extends BaseQuickAdapter{

    public final static String TYPE_INVITE = "type_invite";

    public GroupMemberAdapter(List data) {
        super(R.layout.item_group_member, data);
    }

    protected void bindMemberItem(BaseViewHolder holder, final RankInfo item) {
        ConstraintLayout clRoot = ((ConstraintLayout) holder.getView(R.id.cl_root));
        CircleImageView ivHead = ((CircleImageView) holder.getView(R.id.civ_head));
        TextView tvName = holder.getView(R.id.tv_name);

        int screenWidth = DensityUtils.getScreenWidth(mContext);
        ViewGroup.LayoutParams params = clRoot.getLayoutParams();
        // The width is fixed at a fifth of the screen whatever the item count: a 1080 px wide
        // screen gives 216 px cells.
        int width = screenWidth / 5;
        params.width = width;

        tvName.setText(item.getNickName());
        // The nickname is set before this check, so the invite entry still shows its name;
        // returning here skips the avatar load and its default-URL fallback.
        if(StringUtils2.isEqual(item.getType(), TYPE_INVITE)){
            ivHead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_invite_firend));
            return;
        }
        String headUrl = item.getFigureUrl();
        if (ObjectUtils.isEmpty(headUrl)) {
            headUrl = "https://system.app.example/catMotion/16897242e31d96dbb2ddda673fac9420.png";
        }
        ImageLoader.load(mContext, ivHead, headUrl, R.drawable.ic_default_user_head);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindMemberItem(baseViewHolder, (RankInfo) o);

    }
}
