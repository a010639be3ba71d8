/*
 * Shows a row of seven equal-width toggle boxes, one per weekday name, and converts their checked
 * states to and from an int array of 0s and 1s. The constructor loads the names, text color, text
 * size and gap before it builds the boxes, because initViews reads all of them. setSelectItem
 * pushes an array into the boxes. getRepeat reads the boxes back into one array that this view
 * keeps and returns on every call. Each box is a CheckBoxView that draws a circle around its text
 * while it is checked.
 */
package com.peltebex.ble.ui.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.util.ObjectUtils;

public class WeekView extends LinearLayout {

    /**
     * Fixes both arrays at seven slots. Index 0 holds the first name of the week-name array, which
     * setSelectItem's doc treats as Sunday.
     */
    private static final int
            DAY_COUNT = 7;

    /*默认文字颜色*/
    private static final int
            DEFAULT_COLOR = Color.BLACK;

    /*默认文字大小*/
    private static final int
            DEFAULT_TEXT_SIZE = 14;

    /*默认item之间的间隔*/
    private static final int
            DEFAULT_ITEM_GAP = 2;

    /*文本color*/
    private ColorStateList
            textColor = ColorStateList.valueOf(DEFAULT_COLOR);

    /*字体大小*/
    private int
            textSize = DEFAULT_TEXT_SIZE;

    /*item间距*/
    private int
            itemGap = DEFAULT_ITEM_GAP;

    /*存储每天被选中的 value 为0或者1；没被选中为0;被选中为1*/
    private final int[]
            repeat = new int[DAY_COUNT];

    /*存放所有的checkBox*/
    private final CheckBox[]
            checkBoxes = new CheckBox[DAY_COUNT];

    /*周名称*/
    private String[]
            weekNames;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);

        weekNames = getResources().getStringArray(R.array.ble_week_from_by_sunday);

        readAttributes(context, attrs);

        initViews(context);
    }

    /**
     * Rebuilds the row from scratch. Each box gets its own index as its id and has no button
     * drawable, so only its text and circle show. Width 0 with weight 1 makes the seven boxes
     * split the row width evenly. The gap is a left margin on every box after the first, so there
     * are six gaps; with itemGap 2 the gaps take 12 px.
     */
    private void initViews(Context context) {
        removeAllViews();
        for (int i = 0; i < checkBoxes.length; i++) {
            CheckBoxView checkBox = new CheckBoxView(context);
            checkBox.setId(i);
            checkBox.setText(weekNames[i]);
            checkBox.setButtonDrawable(null);
            checkBox.setTextColor(textColor);
            // The size is in raw pixels, so the default of 14 means 14 px, not 14 sp.
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            checkBox.setGravity(Gravity.CENTER);
            LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            if (i > 0) lp.leftMargin = itemGap;
            addView(checkBox, lp);
            checkBoxes[i] = checkBox;
        }
    }

    /**
     * 读取文本颜色 字体大小 item间隔
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes the defaults stay: black text, 14 px text and a 2 px gap.
        if (attrs == null) return;
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.WeekView);
        try {
            ColorStateList textColor = attributes.getColorStateList(R.styleable.WeekView_android_textColor);
            if (textColor != null)
                this.textColor = textColor;

            // A dimension attribute is converted to whole pixels, while the default is returned as
            // it is and used as pixels.
            textSize = attributes.getDimensionPixelSize(R.styleable.WeekView_android_textSize, DEFAULT_TEXT_SIZE);

            itemGap = attributes.getDimensionPixelSize(R.styleable.WeekView_itemGap, DEFAULT_ITEM_GAP);
        } finally {
            // Recycling in finally releases the typed array even if a read throws.
            attributes.recycle();
        }
    }

    /**
     * Overwrites and returns the same repeat array on every call, so a caller that keeps the
     * result sees it change on the next call. A box counts as 1 only when ObjectUtils.isEmpty
     * reports it non-empty and it is checked.
     */
    public int[] getRepeat() {
        for (int i = 0; i < checkBoxes.length; i++) {
            CheckBox checkBox = checkBoxes[i];
            int value = !ObjectUtils.isEmpty(checkBox) && checkBox.isChecked() ? 1 : 0;
            repeat[i] = value;
        }
        return repeat;
    }

    /**
     * 设置哪天被选中
     *
     * @param repeat
     *      星期天在第一位(repeat[0])
     *      星期天没被选中，{repeat[0]=0};或者被选中{repeat[0]=1};
     *          -- 星期一没被选中，{repeat[1]=0};或者被选中{repeat[1]=1}
     */
    public void setSelectItem(int[] repeat) {
        // A null array becomes seven zeros, which clears every box.
        if(repeat ==null ) {
            repeat = new int[DAY_COUNT];
            for (int i = 0; i < DAY_COUNT; i++) repeat[i] = 0;
        }
        // Only the value 1 checks a box; any other value, such as 2, unchecks it. The array
        // indexes checkBoxes directly, so it may hold at most seven entries. A shorter array
        // leaves the later boxes as they were.
        for (int i = 0; i < repeat.length; i++) checkBoxes[i].setChecked(repeat[i] == 1);
    }

    /**
     * 选中时画圆圈的自定义复选框
     */
    public class CheckBoxView extends CheckBox {
        private Paint paint;
        /*圆半径*/
        private int radius;
        /*view中心 x y坐标*/
        private int centerX, centerY;

        public CheckBoxView(Context context) {
            super(context);
            initPaint();
        }

        public CheckBoxView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initPaint();
        }

        /**
         * 初始化画笔
         */
        private void initPaint() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(getResources().getColor(R.color.ble_colorAccent));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Uses the center and radius computed in onMeasure.
            if (isChecked())
                canvas.drawCircle(centerX, centerY, radius, paint);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Takes half the shorter side minus the stroke width so the stroked circle stays
            // inside the view. A 60 by 40 px box gives 20 - 2 = 18 px.
            radius = (int) (Math.min(getMeasuredHeight(), getMeasuredWidth()) / 2 - paint.getStrokeWidth());

            centerX = getMeasuredWidth() / 2;
            centerY = getMeasuredHeight() / 2;
        }
    }
}
