/*
 * Renders one alarm row: the enable switch, the formatted time and the highlighted repeat days,
 * all drawn in gray when the alarm is off, then hands the row to the subclass for extra binding.
 * The list calls the untyped bindView, which casts the item to T and runs renderAlarm, whose last
 * step calls the abstract typed bindView.
 */
package com.peltebex.ble.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.band.AlarmHelper;
import com.peltebex.ble.ui.bean.AlarmClockWrapperData;
import com.peltebex.ble.ui.util.FontUtils;
import com.peltebex.ble.ui.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AlarmClockAdapter<T extends AlarmClockWrapperData> extends DataAdapter {

    private int blackColor;
    private int accentColor;
    private int grayColor;
    private Typeface typeface;

    public AlarmClockAdapter(Activity activity, int itemLayoutResId) {
        this(activity,itemLayoutResId,new ArrayList<>());
    }

    public AlarmClockAdapter(Activity activity, int itemLayoutResId, List<T> datas) {
        super(activity,itemLayoutResId,datas);
        // Colors and typeface are looked up once here rather than for each row, since every
        // rendered row reuses them.
        Resources resources = context.getResources();
        blackColor = resources.getColor(R.color.ble_black);
        grayColor = resources.getColor(R.color.ble_gray);
        accentColor = resources.getColor(R.color.ble_colorAccent);
        typeface = FontUtils.getTypeface();
    }

    @Override
    protected void bindView(ViewHolder viewHolder, Object item) {
        // Unchecked cast: items in this adapter are expected to be T, otherwise a
        // ClassCastException is raised here.
        T payTicketData = (T) item;
        renderAlarm(viewHolder, payTicketData);
    }

    protected void renderAlarm(ViewHolder viewHolder, T payTicketData) {
        if (ObjectUtils.isEmpty(payTicketData)) {
            return;
        }
        Switch aSwitch = viewHolder.findView(R.id.switch_alarm_status);
        aSwitch.setChecked(payTicketData.getAlarmClockData().isEnable());
        // Reading the state back from the switch keeps the colors below in step with what the user
        // sees; when it is off, the time and repeat text turn gray.
        boolean isOpen = aSwitch.isChecked();
        TextView tood = viewHolder.findView(R.id.tv_alarm_time);
        tood.setTypeface(typeface);
        tood.setText(AlarmHelper.formatTime(payTicketData));
        tood.setTextColor(!isOpen ? grayColor : blackColor);
        TextView repeat = viewHolder.findView(R.id.tv_alarm_repeat);
        repeat.setText(AlarmHelper.highlightRepeat(
                payTicketData,
                !isOpen ? grayColor : accentColor,
                grayColor,
                !isOpen ? grayColor : blackColor));
        // Edit mode swaps the switch for the more icon; both branches set both views because
        // recycled rows may still carry the other mode's visibility.
        if (payTicketData.isEdit()) {
            viewHolder.findView(R.id.switch_alarm_status).setVisibility(View.GONE);
            viewHolder.findView(R.id.ic_more).setVisibility(View.VISIBLE);
        } else {
            viewHolder.findView(R.id.switch_alarm_status).setVisibility(View.VISIBLE);
            viewHolder.findView(R.id.ic_more).setVisibility(View.GONE);
        }
        // With an argument of type T this resolves to the abstract overload rather than the Object
        // one, so it does not loop back into renderAlarm.
        bindView(viewHolder, payTicketData);
    }

    public abstract void bindView(ViewHolder viewHolder, T payTicketData);
}
