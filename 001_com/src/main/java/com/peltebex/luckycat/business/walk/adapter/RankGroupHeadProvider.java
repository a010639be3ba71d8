/*
 * Draws the header row of a group ranking for the current user's own group. When the user is
 * logged in and the group has an id, it shows the avatar, name, rank and total steps. Otherwise it
 * shows the join/create panel. The two states are switched by toggling two ConstraintLayout
 * Groups, each of which sets visibility for all the views it references at once. All four tappable
 * views forward to the listener with the GroupInfo. Join sends 1001 and create sends 1002 when
 * logged in, and both send 1005 when logged out. The my-group label and the info background send
 * 1004.
 */
package com.peltebex.luckycat.business.walk.adapter;

import android.support.constraint.Group;
import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.widget.CircleImageView;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.provider.BaseItemProvider;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.util.CommonUtils;

public class RankGroupHeadProvider extends BaseItemProvider {
    private ItemTypeGenericListener<Integer> listener;

    public RankGroupHeadProvider(ItemTypeGenericListener<Integer> listener) {
        this.listener = listener;
    }

    @Override
    public int viewType() {
        // View type 0 marks this as the head row, separate from the group rows (1) and the empty
        // row (2).
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_rank_group_head_view;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindView(helper, (GroupInfo) data, position);
    }

    public void bindView(BaseViewHolder holder, GroupInfo groupInfo, final int position) {
        // Setting a Group's visibility applies it to every view the Group references.
        final Group haveDataGroup = holder.getView(R.id.group_have_data);
        final TextView myGroupView = holder.getView(R.id.tv_my_group);
        final View infoBg = holder.getView(R.id.v_info_bg);
        final CircleImageView headView = holder.getView(R.id.iv_head);
        final TextView nameView = holder.getView(R.id.tv_name);
        final TextView rankDescView = holder.getView(R.id.tv_rank_desc);
        final TextView stepView = holder.getView(R.id.tv_step);
        final Group noDataGroup = holder.getView(R.id.group_no_data);
        final TextView joinGroupView = holder.getView(R.id.tv_join_group);
        final TextView createGroupView = holder.getView(R.id.tv_create_group);

        // Login state is read once per bind and captured by the click handlers. If the user logs
        // in after the bind, join and create keep sending 1005 until the row is rebound.
        final boolean loggedIn = UserManager.getInstance().isLoggedIn();
        // True when the user is logged out or the group id is empty. Either case shows the
        // join/create panel.
        final boolean dataEmpty = !loggedIn || ObjectUtils.isEmpty(groupInfo.getGroupId());
        haveDataGroup.setVisibility(dataEmpty ? View.GONE : View.VISIBLE);
        noDataGroup.setVisibility(dataEmpty ? View.VISIBLE : View.GONE);
        if (!dataEmpty) {
            String headUrl = groupInfo.getGroupGroupAvr();
            // Uses a fixed image URL when the group has no avatar of its own.
            if (ObjectUtils.isEmpty(headUrl)) {
                headUrl = "https://images.example/group/16897242e31d96dbb2ddda673fac9420.png";
            }
            ImageLoader.load(mContext, headView, headUrl, R.drawable.ic_default_user_head);
            nameView.setText(groupInfo.getGroupName());
            // Rank and total steps are run through NumberParser.normalize. They are then formatted
            // with formatCapped and formatWanShort and placed into the rank_num and rank_step
            // string templates.
            rankDescView.setText(String.format(mContext.getString(R.string.rank_num), CommonUtils.formatCapped(NumberParser.normalize(groupInfo.getRank()))));
            stepView.setText(String.format(mContext.getString(R.string.rank_step), CommonUtils.formatWanShort(NumberParser.normalize(groupInfo.getTotalStep()))));
        }
        // Listeners are attached on every bind whatever the state. Views hidden by the other Group
        // simply cannot be tapped.
        joinGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                if (listener != null) {
                    listener.onItemGenericType(position, loggedIn ? 1001 : 1005, groupInfo);
                }
            }
        });
        createGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                if (listener != null) {
                    listener.onItemGenericType(position, loggedIn ? 1002 : 1005, groupInfo);
                }
            }
        });
        myGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                if (listener != null) {
                    // The my-group label and the info background both send 1004, so both open the
                    // same target.
                    listener.onItemGenericType(position, 1004, groupInfo);
                }
            }
        });
        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                if (listener != null) {
                    listener.onItemGenericType(position, 1004, groupInfo);
                }
            }
        });
    }
}
