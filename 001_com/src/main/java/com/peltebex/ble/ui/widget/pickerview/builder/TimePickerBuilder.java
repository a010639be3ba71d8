/*
 * Collects the options of a TimePickerView, which keeps this builder and reads it through the
 * getters. The wheel look, the date and the layout are read once in the TimePickerView
 * constructor, while the listener, selectMode and the two cancel flags are read again at each tap,
 * key or wheel stop, so changing those after build still takes effect. By default only the hour
 * and minute wheels show.
 */
package com.peltebex.ble.ui.widget.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.peltebex.ble.ui.widget.pickerview.listener.PickerLayoutListener;
import com.peltebex.ble.ui.widget.pickerview.listener.PickerTimeSelectListener;
import com.peltebex.ble.ui.widget.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Builds a {@link TimePickerView}: its layout, which wheels show, their look and the time it opens
 * on. The setters return the builder so calls can be chained.
 */
public class TimePickerBuilder {

    /**
     * Used to inflate the layout; when it is an Activity and no decor view is set, its content
     * view hosts the picker.
     */
    final Context context;
    /**
     * May be null; returnData then does nothing.
     */
    final PickerTimeSelectListener timeSelectListener;
    int selectMode;
    /**
     * Which of year, month, day, hour, minute, second show
     */
    boolean[] type = {false, false, false, true, true, false};
    /**
     * Rows per wheel; WheelView turns an even count into the next odd one.
     */
    int itemsVisible = 5;
    /**
     * In sp, as WheelView.setTextSize takes it.
     */
    int itemTextSize = 18;
    boolean outsideCancelable = true;
    boolean cancelable = true;
    boolean labelCenter = true;
    boolean labelVisible = true;
    /**
     * TimePickerView reads only indices 3 and 4; an empty string adds no unit.
     */
    String[] labels = {"", "", "", "", "", ""};
    ViewGroup decorView;
    /**
     * null opens the picker on the current time; otherwise its time is copied, so later changes to
     * this Calendar do not reach a built picker.
     */
    Calendar date;
    /**
     * ARGB colours of the side rows and the middle row, the same defaults as WheelView's.
     */
    int textColorOut = 0xFFA8A8A8;
    int textColorCenter = 0xFF2A2A2A;
    /**
     * 0 until setLayoutRes; TimePickerView inflates it, so set it before build.
     */
    int layoutRes;
    PickerLayoutListener layoutListener;

    public TimePickerBuilder(Context context, PickerTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    /**
     * 0: the time is handed over only by {@link TimePickerView#returnData()}; otherwise also each
     * time a wheel comes to rest.
     */
    public TimePickerBuilder setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        // The array is kept, not copied, so later writes to it affect the next build.
        this.type = type;
        return this;
    }

    public TimePickerBuilder setItemsVisible(int itemsVisible) {
        this.itemsVisible = itemsVisible;
        return this;
    }

    public TimePickerBuilder setItemTextSize(int itemTextSize) {
        this.itemTextSize = itemTextSize;
        return this;
    }

    /**
     * Whether a tap outside the picker closes it.
     */
    public TimePickerBuilder setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
        return this;
    }

    /**
     * Whether the back key closes the picker.
     */
    public TimePickerBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TimePickerBuilder setLabelCenter(boolean labelCenter) {
        this.labelCenter = labelCenter;
        return this;
    }

    public TimePickerBuilder setLabelVisible(boolean labelVisible) {
        this.labelVisible = labelVisible;
        return this;
    }

    /**
     * The units after year, month, day, hour, minute and second.
     */
    public TimePickerBuilder setLabels(String year, String month, String day, String hour, String minute, String second) {
        // Kept in this order because TimePickerView indexes labels by wheel type, 3 for hour and 4
        // for minute.
        this.labels = new String[]{year, month, day, hour, minute, second};
        return this;
    }

    /**
     * The view the picker is laid over; the activity's content view when none is set.
     */
    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    /**
     * The picker's layout (with WheelViews R.id.hour and R.id.min) and who fills it once inflated.
     */
    public TimePickerBuilder setLayoutRes(int layoutRes, PickerLayoutListener listener) {
        this.layoutRes = layoutRes;
        this.layoutListener = listener;
        return this;
    }

    public TimePickerView build() {
        // Each call makes a new, separate picker from the current settings.
        return new TimePickerView(this);
    }

    public Context getContext() {
        return context;
    }

    public PickerTimeSelectListener getTimeSelectListener() {
        return timeSelectListener;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public boolean[] getType() {
        return type;
    }

    public int getItemsVisible() {
        return itemsVisible;
    }

    public int getItemTextSize() {
        return itemTextSize;
    }

    public boolean isOutsideCancelable() {
        return outsideCancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isLabelCenter() {
        return labelCenter;
    }

    public boolean isLabelVisible() {
        return labelVisible;
    }

    public String[] getLabels() {
        return labels;
    }

    public ViewGroup getDecorView() {
        return decorView;
    }

    public Calendar getDate() {
        return date;
    }

    public int getTextColorOut() {
        return textColorOut;
    }

    public int getTextColorCenter() {
        return textColorCenter;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public PickerLayoutListener getLayoutListener() {
        return layoutListener;
    }
}
