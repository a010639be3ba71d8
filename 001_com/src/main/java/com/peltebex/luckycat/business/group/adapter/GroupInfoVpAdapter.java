/*
 * Binds one member row of a ranking page: avatar, nickname, a master tag, a location line with a
 * sex icon, and a value column. The type string fixed at construction picks the value column for
 * every row: "type_rate" shows the reach rate as a percentage, and any other value shows the step
 * count. convert casts each element to RankInfo.
 */
package com.peltebex.luckycat.business.group.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.widget.CircleImageView;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.util.CommonUtils;

import java.util.List;

public class GroupInfoVpAdapter extends BaseQuickAdapter {

    /**
     * Compared only against "type_rate"; any other string, including null, selects the step
     * display.
     */
    private String type;

    public GroupInfoVpAdapter(List<RankInfo> mData, String type) {
        super(R.layout.item_vp_group_info, mData);
        this.type = type;
    }

    protected void bindVpItem(BaseViewHolder holder, final RankInfo item) {
        CircleImageView ivHead = holder.getView(R.id.iv_head);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvRankDesc = holder.getView(R.id.tv_rank_desc);
        TextView tvStep = holder.getView(R.id.tv_step);
        TextView tvTag = holder.getView(R.id.tv_tag);

        tvTag.setVisibility(item.isMaster() ? View.VISIBLE : View.GONE);
        // Location text is empty when the province is empty, just the city when province and city
        // are equal (province "X" and city "X" give "X"), and otherwise both values filled into
        // the rank_location format.
        if (!ObjectUtils.isEmpty(item.getProvince())) {
            tvRankDesc.setText(StringUtils2.isEqual(item.getProvince(), item.getCity()) ? item.getCity() : String.format(mContext.getString(R.string.rank_location), item.getProvince(), item.getCity()));
        } else {
            tvRankDesc.setText("");
        }
        String headUrl = item.getFigureUrl();
        if (ObjectUtils.isEmpty(headUrl)) {
            headUrl = "https://system.app.example/catMotion/16897242e31d96dbb2ddda673fac9420.png";
        }
        ImageLoader.load(mContext, ivHead, headUrl, R.drawable.ic_default_user_head);
        tvName.setText(item.getNickName());
        // Stays 0 unless sex is "1" or "2"; 0 clears any compound drawable, so a reused view does
        // not keep the previous member's icon.
        int sexResId = 0;
        String sex = item.getSex();
        if (StringUtils2.isEqual(sex, "1")) {//男
            sexResId = R.drawable.ic_sex_man;
        } else if (StringUtils2.isEqual(sex, "2")) {//女
            sexResId = R.drawable.ic_sex_women;
        }
        if (sexResId == 0) {
            tvRankDesc.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(sexResId);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvRankDesc.setCompoundDrawables(drawable, null, null, null);
            // The padding value is in pixels, not density-independent units.
            tvRankDesc.setCompoundDrawablePadding(4);
            if (!ObjectUtils.isEmpty(item.getProvince())) {
                tvRankDesc.setText(StringUtils2.isEqual(item.getProvince(), item.getCity()) ? item.getCity() : String.format(mContext.getString(R.string.rank_location), item.getProvince(), item.getCity()));
            }
        }
        // With "type_rate", a reach rate of "85" shows "85%" and an empty one shows nothing;
        // otherwise the step string is parsed to an int, shortened by CommonUtils.formatWanText
        // and placed into the rank_step format.
        tvStep.setText(StringUtils2.isEqual(type, "type_rate")
                ? (ObjectUtils.isEmpty(item.getReachRate()) ? "" : item.getReachRate() + "%") : String.format(mContext.getString(R.string.rank_step), CommonUtils.formatWanText(NumberParser.parseInt(item.getStepNum()))));
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindVpItem(baseViewHolder, (RankInfo) o);
    }
}
