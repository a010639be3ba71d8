/*
 * Renders the empty-state row of a ranking list. It picks one of three looks from the rank type
 * string, the fine-location permission and the login state: a location prompt, a fully hidden row,
 * or an invite prompt. bindView stores the three text views in fields and then calls
 * showLocationEmpty or showFriendsEmpty, which read those fields, so bindView has to run first.
 * Taps on the button go to the listener passed to the constructor with code 1003 for location or
 * 1004 for invite, along with the adapter position captured when the row was bound.
 */
package com.peltebex.luckycat.business.walk.adapter;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.provider.BaseItemProvider;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.click.DebouncedClickListener;

public class RankEmptyProvider extends BaseItemProvider {
    /**
     * Views from the most recent bind. The show helpers read these fields instead of taking the
     * views as arguments.
     */
    private TextView titleView;
    private TextView descView;
    private TextView buttonView;
    /**
     * May be null, so each click handler checks it before forwarding.
     */
    private ItemTypeGenericListener<Integer> listener;

    public RankEmptyProvider(ItemTypeGenericListener<Integer> listener) {
        this.listener = listener;
    }

    @Override
    public int viewType() {
        // Tells the adapter which rows this provider draws. The other providers in this package
        // use 0, 1 and 4, so the numbers must stay distinct.
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_walk_rank_empty;
    }

    public void bindView(BaseViewHolder helper, RankInfo rankInfo, final int position) {
        titleView = helper.getView(R.id.tv_empty_title);
        descView = helper.getView(R.id.tv_empty_desc);
        buttonView = helper.getView(R.id.tv_empty_btn);
        helper.addOnClickListener(R.id.tv_empty_btn);

        // Uses substring matching, so any type containing "2" takes this branch. It is checked
        // before login, so a type "2" row with no fine-location permission shows the location
        // prompt even when the user is logged out.
        if (StringUtils2.contains(rankInfo.getType(), "2")
                && !CommonUtil.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showLocationEmpty(position);
            return;
        }
        // When logged out, all three views are hidden and the description text is cleared, so the
        // row shows no prompt at all.
        if (!UserManager.getInstance().isLoggedIn()) {
            descView.setText("");
            descView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            buttonView.setVisibility(View.GONE);
        } else {
            showFriendsEmpty(rankInfo, position);
        }
    }

    private void showLocationEmpty(int position) {
        // Returns without changes if any view lookup came back empty.
        if (CommonUtil.isEmpty(titleView) || CommonUtil.isEmpty(descView) || CommonUtil.isEmpty(buttonView)) {
            return;
        }
        titleView.setVisibility(View.GONE);
        descView.setVisibility(View.VISIBLE);
        buttonView.setVisibility(View.VISIBLE);
        descView.setText("您未开启定位，无法获得您所在城市");
        buttonView.setText("开启手机定位");
        // Debounced, unlike the invite button. The position is the one captured at bind time, and
        // no payload is sent with code 1003.
        buttonView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onItemGenericType(position, 1003, null);
                }
            }
        });
    }

    private void showFriendsEmpty(final RankInfo rankInfo, final int position) {
        if (CommonUtil.isEmpty(titleView) || CommonUtil.isEmpty(descView) || CommonUtil.isEmpty(buttonView) || CommonUtil.isEmpty(rankInfo)) {
            return;
        }
        String type = rankInfo.getType();
        // A type containing "3" or "4" counts as a group ranking. Only these types can show the
        // no-friends title.
        boolean isGroup = StringUtils2.contains(type, "3") || StringUtils2.contains(type, "4");
        // The title is cleared in the other branch, so a recycled row does not keep a title from
        // an earlier bind.
        if (rankInfo.isDataEmpty() && isGroup) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("您还没有朋友");
        } else {
            titleView.setVisibility(View.GONE);
            titleView.setText("");
        }
        descView.setVisibility(View.VISIBLE);
        buttonView.setVisibility(View.VISIBLE);
        // For example, type "1" or "2" gets the top-100 note, and type "3" gets the invite text.
        descView.setText((StringUtils2.contains(type, "1") || StringUtils2.contains(type, "2")) ? "只显示前100名哦~" :
                "邀请好友加入，可拿百元红包哦~");
        buttonView.setText("邀请好友，一起运动");
        // Plain listener with a manual tracking call. Code 1004 carries the RankInfo as its
        // payload.
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                if (listener != null) {
                    listener.onItemGenericType(position, 1004, rankInfo);
                }
            }
        });
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        // The adapter must hand this provider RankInfo data, or the cast throws
        // ClassCastException.
        bindView(helper, (RankInfo) data, position);
    }
}
