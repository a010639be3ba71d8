/*
 * Builds its whole view tree in the constructor and shows nothing until show() adds the overlay to
 * the decor view; dismiss() removes it, and isShowing() only checks whether the overlay has a
 * parent. The two wheels hold the chosen hour and minute themselves, and returnData reads them
 * into a copy of the start date. The builder stays referenced as options and is read again at
 * event time for the listener, select mode and cancel flags.
 */
package com.peltebex.ble.ui.widget.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.widget.pickerview.adapter.NumericWheelAdapter;
import com.peltebex.ble.ui.widget.pickerview.builder.TimePickerBuilder;
import com.peltebex.ble.ui.widget.wheelview.listener.OnValueChangeListener;
import com.peltebex.ble.ui.widget.wheelview.view.WheelView;

import java.util.Calendar;

/**
 * A time picker laid over a screen: a dimmed layer with the builder's layout at the bottom, whose
 * hour and minute wheels (R.id.hour, R.id.min) open on the builder's date. {@link #returnData()}
 * hands the chosen time to the listener.
 */
public class TimePickerView {

    /**
     * Indices into the builder's type and labels arrays.
     */
    private static final int TYPE_HOUR = 3;
    private static final int TYPE_MINUTE = 4;

    private final TimePickerBuilder options;
    private final ViewGroup decorView;
    private final FrameLayout overlay;
    private final View contentView;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    /**
     * The start date; returnData clones it, so it never changes after construction.
     */
    private final Calendar date;

    public TimePickerView(TimePickerBuilder builder) {
        this.options = builder;
        Context context = builder.getContext();
        date = Calendar.getInstance();
        if (builder.getDate() != null) {
            // Copies only the time value, so the builder's Calendar stays independent of this one.
            date.setTimeInMillis(builder.getDate().getTimeInMillis());
        }
        ViewGroup decor = builder.getDecorView();
        if (decor == null && context instanceof Activity) {
            // With neither a decor view nor an Activity, decorView stays null and show() does
            // nothing.
            decor = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        }
        decorView = decor;

        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x60000000);
        // Clickable keeps taps on the dim layer from reaching the screen below; focusable lets it
        // get the back key once show() requests focus.
        overlay.setClickable(true);
        overlay.setFocusable(true);
        overlay.setFocusableInTouchMode(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.isOutsideCancelable()) {
                    dismiss();
                }
            }
        });
        overlay.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of back is handled, and it returns true even when not
                // cancelable, so this back press goes no further.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && isShowing()) {
                    if (options.isCancelable()) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        // Inflating with the overlay as parent, unattached, gives FrameLayout params, which
        // addView below replaces with bottom gravity.
        contentView = LayoutInflater.from(context).inflate(builder.getLayoutRes(), overlay, false);
        // Clickable so taps inside the panel stop here and do not reach the overlay's dismiss.
        contentView.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM);
        overlay.addView(contentView, params);

        // Ranges 0–23 and 0–59; setUpWheel returns null when the layout lacks that WheelView, and
        // returnData then keeps the start date's field.
        hourWheel = setUpWheel(R.id.hour, TYPE_HOUR, 23, date.get(Calendar.HOUR_OF_DAY));
        minuteWheel = setUpWheel(R.id.min, TYPE_MINUTE, 59, date.get(Calendar.MINUTE));
        // Runs last, so the listener sees wheels already configured.
        if (builder.getLayoutListener() != null) {
            builder.getLayoutListener().onLayout(contentView);
        }
    }

    private WheelView setUpWheel(int id, int type, int max, int current) {
        View view = contentView.findViewById(id);
        if (!(view instanceof WheelView)) {
            return null;
        }
        WheelView wheel = (WheelView) view;
        boolean[] types = options.getType();
        // A missing or too short type array shows the wheel.
        boolean shown = types == null || types.length <= type || types[type];
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        wheel.setAdapter(new NumericWheelAdapter(0, max));
        // Called after setAdapter, so the index is clamped against the new item count.
        wheel.setCurrentItem(current);
        wheel.setItemsVisibleCount(options.getItemsVisible());
        wheel.setTextSize(options.getItemTextSize());
        wheel.setTextColorOut(options.getTextColorOut());
        wheel.setTextColorCenter(options.getTextColorCenter());
        wheel.isCenterLabel(options.isLabelCenter());
        String[] labels = options.getLabels();
        // A missing label leaves the wheel without a unit.
        if (options.isLabelVisible() && labels != null && labels.length > type) {
            wheel.setLabel(labels[type]);
        }
        wheel.setOnItemSelectedListener(new OnValueChangeListener() {
            @Override
            public void onValueChanged(int value) {
                // With selectMode nonzero, every stop of either wheel reports the full time read
                // from both wheels, not just the changed value.
                if (options.getSelectMode() != 0) {
                    returnData();
                }
            }
        });
        return wheel;
    }

    public void show() {
        // Adding twice would throw, since a view can have only one parent.
        if (decorView == null || isShowing()) {
            return;
        }
        decorView.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The overlay's key listener receives back only while it has focus.
        overlay.requestFocus();
    }

    public boolean isShowing() {
        return overlay.getParent() != null;
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
    }

    /**
     * Hands the builder's date, with the hour and minute of the wheels, to the listener.
     */
    public void returnData() {
        if (options.getTimeSelectListener() == null) {
            return;
        }
        Calendar chosen = (Calendar) date.clone();
        if (hourWheel != null) {
            chosen.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
        }
        if (minuteWheel != null) {
            chosen.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
        }
        // Example: start 08:15:42.500 with the wheels on 21 and 5 gives 21:05:00.000 on the start
        // date's day.
        chosen.set(Calendar.SECOND, 0);
        chosen.set(Calendar.MILLISECOND, 0);
        options.getTimeSelectListener().onTimeSelect(chosen.getTime(), contentView);
    }
}
