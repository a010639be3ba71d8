/*
 * Shows a string as a horizontal row of SingleScrollNumberView children, one per character, styled
 * from XML attributes. buildViews replaces the children from the current text. setText with a
 * different string rebuilds them and restarts each child's animation when the text is all decimal
 * digits; any other text is shown without a restart.
 */
package com.peltebex.luckycat.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.peltebex.luckycat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Descrip 数字的变化均为单个字符的变化
 */
public class DanceNumberView extends LinearLayout {
    /**
     * Only ASCII digits count, so a sign, decimal point or separator makes the text non-digit.
     */
    private static String DIGITS = "0123456789";

    public DanceNumberView(Context context) {
        this(context, null);
    }

    public DanceNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanceNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.scrollNumber);
        readAttributes(ta);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        buildViews();
    }

    private int textColor;
    private int textSize;
    private String text;
    private float marginLeft;
    private float marginRight;
    private float marginTop;
    private float marginBottom;
    private int textStyle = -1;

    /**
     * Absent attributes fall back to black, a 16-px size, -1 for each margin and -1 for the text
     * style.
     */
    private void readAttributes(TypedArray attrs) {
        this.textColor = attrs.getColor(R.styleable.scrollNumber_dance_number_color, Color.BLACK);
        this.textSize = (int) attrs.getDimension(R.styleable.scrollNumber_dance_number_size, 16);
        this.text = attrs.getString(R.styleable.scrollNumber_dance_text);
        this.marginLeft = attrs.getDimension(R.styleable.scrollNumber_dance_margin_left, -1);
        this.marginRight = attrs.getDimension(R.styleable.scrollNumber_dance_margin_right, -1);
        this.marginTop = attrs.getDimension(R.styleable.scrollNumber_dance_margin_top, -1);
        this.marginBottom = attrs.getDimension(R.styleable.scrollNumber_dance_margin_bottom, -1);
        this.textStyle = attrs.getInt(R.styleable.scrollNumber_dance_text_style, -1);
    }

    private List<SingleScrollNumberView> digitViews = new ArrayList<>();

    private boolean running = false;

    /**
     * Blank text returns false; otherwise every character must be in DIGITS. For example, 1024 is
     * true and 1,024 is false.
     */
    private boolean isDigits(String $value) {
        if (ObjectUtils.isBlank($value)) return false;
        for (int i = 0; i < $value.length(); i++) {
            char c = $value.charAt(i);
            if (!DIGITS.contains(String.valueOf(c))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Empty text leaves the current children in place. Otherwise every child is removed and one is
     * created per char, and each is told through setNumber whether the whole text is digits.
     */
    public void buildViews() {
        if (TextUtils.isEmpty(this.text)) return;
        removeAllViews();
        digitViews.clear();
        boolean flag = isDigits(this.text);
        char[] chars = String.valueOf(this.text).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            SingleScrollNumberView v = new SingleScrollNumberView(getContext());
            v.setNumberColor(this.textColor);
            v.setNumberSize(this.textSize);
            v.setNumber(String.valueOf(chars[i]), flag);
            v.setTextStyle(this.textStyle);
            v.setPaddings(this.marginLeft, this.marginRight, this.marginTop, this.marginBottom);
            addView(v);
            digitViews.add(v);
        }
    }

    /**
     * Rebuilds before the checks, so non-digit text is still redrawn; restart runs on each child
     * only for all-digit text.
     */
    public void startAnimation() {
        buildViews();
        if (!isDigits(this.text)) {
            return;
        }
        if (digitViews == null || digitViews.size() == 0) {
            return;
        }
        if (running) {
            return;
        }
        for (SingleScrollNumberView view : digitViews) {
            view.restart();
        }
    }

    /**
     * Equal text is ignored, so setting the same value neither rebuilds nor reanimates. An empty
     * string keeps the old children, because buildViews returns early.
     */
    public void setText(String newText) {
        if (StringUtils2.equals(newText, this.text)) {
            return;
        }
        this.text = newText;
        startAnimation();
    }
}
