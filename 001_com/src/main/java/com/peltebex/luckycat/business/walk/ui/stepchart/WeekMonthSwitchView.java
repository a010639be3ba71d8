/*
 * A two-tab week/month selector view. initView inflates the layout and finds the two tabs, and
 * initData resets the state to the week tab. The click listeners then switch the shared type
 * field, refresh both tabs' selected flags and report the new type to an optional
 * OnTabChangeListener. The week tab is represented by the empty string and the month tab by
 * TYPE_MONTH; getType returns these values and listeners receive them.
 */
package com.peltebex.luckycat.business.walk.ui.stepchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base._view.LinearLayoutWrapper;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;

public class WeekMonthSwitchView extends LinearLayoutWrapper {

    private TextView tvWeek, tvMonth;
    /**
     * The current tab: EMPTY_TYPE means week and TYPE_MONTH means month, and no other value is
     * assigned in this class.
     */
    private String type = EMPTY_TYPE;
    private OnTabChangeListener tabChangeListener;

    public static final String EMPTY_TYPE = "";
    public static final String TYPE_MONTH = "type_month";

    public WeekMonthSwitchView(Context context) {
        super(context);
    }

    public WeekMonthSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeekMonthSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {
        // Both tabs are used here without a null check, so initView must have run first; unlike a
        // click, this reset does not notify the listener.
        type = EMPTY_TYPE;
        tvWeek.setSelected(StringUtils2.equals(EMPTY_TYPE, type));
        tvMonth.setSelected(StringUtils2.equals(type, TYPE_MONTH));
    }

    @Override
    protected void initListener() {
        if (ObjectUtils.isNull(tvWeek) || ObjectUtils.isNull(tvMonth)) {
            return;
        }
        tvWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                // A click on the tab that is already selected returns early, so the listener fires
                // only when the tab really changes.
                if (StringUtils2.equals(EMPTY_TYPE, type)) {
                    return;
                }
                type = EMPTY_TYPE;
                updateSelection();
            }
        });
        tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                if (StringUtils2.equals(TYPE_MONTH, type)) {
                    return;
                }
                type = TYPE_MONTH;
                updateSelection();
            }
        });
    }

    /**
     * Marks exactly one tab as selected from type, then passes type to the listener if one is set;
     * the null guard covers a call made before initView found the tabs.
     */
    private void updateSelection() {
        if (ObjectUtils.isNull(tvWeek) || ObjectUtils.isNull(tvMonth)) {
            return;
        }
        tvWeek.setSelected(StringUtils2.equals(type, EMPTY_TYPE));
        tvMonth.setSelected(StringUtils2.equals(type, TYPE_MONTH));
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(type);
        }
    }

    @Override
    protected void initView() {
        inflater.inflate(R.layout.view_week_month_switch, this);
        tvWeek = (TextView) findViewById(R.id.tv_week);
        tvMonth = (TextView) findViewById(R.id.tv_month);
    }

    public void setOnTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    /**
     * Returns EMPTY_TYPE for the week tab and TYPE_MONTH for the month tab.
     */
    public String getType() {
        return type;
    }

    public interface OnTabChangeListener {
        void onTabChanged(String type);
    }
}
