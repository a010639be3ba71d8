/*
 * Renders the walk statistics row (view type 1): distance, active time and calories, each as a
 * large number followed by a small unit label. Binding stores the text views and wires two clicks.
 * Tapping the row reports a click event, then opens login for logged-out users or the walk history
 * otherwise. Tapping the sync view sends logged-out users to login and otherwise launches a mini
 * program through MiniProgramLauncher. showData works on the stored views, so it renders nothing
 * until a row has been bound.
 */
package com.peltebex.luckycat.business.walk.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.provider.BaseItemProvider;
import com.melrivik.core.common.widget.simplifyspan.SimplifySpan;
import com.melrivik.core.common.widget.simplifyspan.span.TextSpan;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.WalkInfo;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.common.util.MiniProgramLauncher;

public class WalkDataProvider extends BaseItemProvider {

    /**
     * Held from the last bound row so showData can run again without a holder; distanceView also
     * serves as the has-been-bound check.
     */
    private TextView distanceView;
    private TextView timeView;
    private TextView caloriesView;
    private TextView syncWxStepView;

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        WalkInfo walkInfo = (WalkInfo) item;
        bindData(helper, walkInfo, position);
    }

    public void bindData(BaseViewHolder helper, final WalkInfo item, final int position) {
        distanceView = helper.getView(R.id.tv_distance);
        timeView = helper.getView(R.id.tv_time);
        caloriesView = helper.getView(R.id.tv_calories);
        syncWxStepView = helper.getView(R.id.tv_sync_wx_step);
        LinearLayout dataLayout = helper.getView(R.id.ll_root_data);
        dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // Reported on every tap, before the login check.
                EventTracker.reportActivity("mop_10078", "", "click");
                if (!UserManager.getInstance().isLoggedIn()) {
                    IntentNavigator.openLoginDefault(mContext);
                } else {
                    IntentNavigator.openWalkHistory(mContext);
                }
            }
        });
        syncWxStepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // Returning early means the mini program is launched only for logged-in users.
                if (!UserManager.getInstance().isLoggedIn()) {
                    IntentNavigator.openLoginDefault(mContext);
                    return;
                }
                MiniProgramLauncher.launch(mContext);
            }
        });
        showData(item);
    }

    @Override
    public int layout() {
        return R.layout.item_walk_data;
    }

    @Override
    public int viewType() {
        return 1;
    }

    /**
     * 展示距离、时长与卡路里
     */
    public void showData(WalkInfo walkInfo) {
        if (ObjectUtils.isNull(walkInfo)) {
            return;
        }
        if (ObjectUtils.isNull(distanceView)) {
            return;
        }
        // km and kcal are floats concatenated into strings, so they print in Java float form such
        // as 1.5 or 2.0, with no fixed decimal rounding.
        float km = NumberParser.toFloat(walkInfo.getDistance());
        int second = NumberParser.toInt(walkInfo.getTime());
        float kcal = NumberParser.toFloat(walkInfo.getKcal());
        SimplifySpan simplifySpanKm = new SimplifySpan();
        simplifySpanKm.add(new TextSpan(km + "")
                .size(24.0F).color(Color.parseColor("#ff414141")));
        simplifySpanKm.add(new TextSpan(mContext.getString(R.string.walk_kilometer))
                .size(11.0F).color(Color.parseColor("#ff414141")));
        distanceView.setText(simplifySpanKm.build());
        // The parsed time is split as if it were minutes. Values under 10 get a leading zero (7
        // gives hour "00", minute "07"), 10 to 59 print as is, and 60 or more split into hours and
        // remainder (125 gives hour "2", minute "05", with no zero padding on the hour).
        String hour = "00";
        String minute = "00";
        if (second < 10) {
            minute = "0" + second;
        } else if (second < 60) {
            minute = second + "";
        } else {
            hour = (second / 60) + "";
            int min = second % 60;
            if (min < 10) {
                minute = "0" + min;
            } else {
                minute = min + "";
            }
        }
        // Span order yields number, hour unit, number, minute unit in one text.
        SimplifySpan simplifySpanTime = new SimplifySpan();
        simplifySpanTime.add(new TextSpan("" + hour)
                .size(24.0F).color(Color.parseColor("#ff414141")));//小时
        simplifySpanTime.add(new TextSpan(mContext.getString(R.string.walk_hour))
                .size(11.0F).color(Color.parseColor("#ff414141")));//小时单位
        simplifySpanTime.add(new TextSpan("" + minute)
                .size(24.0F).color(Color.parseColor("#ff414141")));//分钟数值
        simplifySpanTime.add(new TextSpan(mContext.getString(R.string.walk_minute))
                .size(11.0F).color(Color.parseColor("#ff414141")));//分钟单位
        timeView.setText(simplifySpanTime.build());

        SimplifySpan simplifySpanCal = new SimplifySpan();
        simplifySpanCal.add(new TextSpan(kcal + "")
                .size(24.0F).color(Color.parseColor("#ff414141")));
        simplifySpanCal.add(new TextSpan(mContext.getString(R.string.walk_kcal))
                .size(11.0F).color(Color.parseColor("#ff414141")));
        caloriesView.setText(simplifySpanCal.build());
    }
}
