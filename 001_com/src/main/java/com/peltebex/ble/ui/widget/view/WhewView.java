/*
 * Animates rings that expand and fade around the center of the view. Ring state lives in two
 * parallel lists of numeric strings, alpha and radius, which are always added to and removed from
 * together, so index i in one matches index i in the other. start posts a handler message that
 * invalidates the view and reposts itself every 30 ms. Each resulting onDraw paints the rings and,
 * while running, also advances them, so the animation speed follows the draw rate. stop and
 * detaching clear pending messages, and reattaching resumes the loop if running is still set.
 */
package com.peltebex.ble.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.peltebex.ble.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：渐变波纹
 */
public class WhewView extends View {


    private Paint paint;            //画笔
    /**
     * Growth stops once a ring's own radius reaches this value; the drawn radius is radius2
     * larger.
     */
    private int maxRadius;        //波纹最大半径
    private boolean running = false;  //是否开始递增波纹
    private List<String> alphas;      //波线透明度
    private List<String> radius;      //半径
    /**
     * Offset added to every drawn radius, so each ring begins this far from the center rather than
     * at it.
     */
    int radius2;
    private final int strokeWidth,      //圆宽
            step;                 //半径递增步进

    public WhewView(Context context) {
        super(context);
        this.maxRadius = getResources().getDimensionPixelSize(R.dimen.ble_dp_90);
        running = false;        //是否开始递增波纹
        alphas = new ArrayList<>();      //波线透明度
        radius = new ArrayList<>();      //半径
        radius2 = getResources().getDimensionPixelSize(R.dimen.ble_dp_33);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.ble_dp_0_5);
        step = getResources().getDimensionPixelSize(R.dimen.ble_dp_1);
        init();
    }

    public WhewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.maxRadius = getResources().getDimensionPixelSize(R.dimen.ble_dp_90);
        running = false;        //是否开始递增波纹
        alphas = new ArrayList<>();      //波线透明度
        radius = new ArrayList<>();      //半径
        radius2 = getResources().getDimensionPixelSize(R.dimen.ble_dp_33);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.ble_dp_0_5);
        step = getResources().getDimensionPixelSize(R.dimen.ble_dp_1);
        init();
    }

    public WhewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.maxRadius = getResources().getDimensionPixelSize(R.dimen.ble_dp_90);
        running = false;        //是否开始递增波纹
        alphas = new ArrayList<>();      //波线透明度
        radius = new ArrayList<>();      //半径
        radius2 = getResources().getDimensionPixelSize(R.dimen.ble_dp_33);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.ble_dp_0_5);
        step = getResources().getDimensionPixelSize(R.dimen.ble_dp_1);
        init();
    }

    /**
     * Seeds the lists with one opaque ring at radius 0. This keeps both lists non-empty for
     * onDraw's lookup of the last element.
     */
    private void init() {
        paint = new Paint();                    //画笔
        paint.setColor(0xffd9d9d9);             //颜色
        paint.setStyle(Paint.Style.STROKE);     //描边
        paint.setStrokeWidth(strokeWidth);      //线宽
        alphas.add("255");      //透明度
        radius.add("0");        //半径
    }

    /**
     * 开始递增波纹
     */
    public void start() {
        running = true;
        // The first refresh comes after 10 ms, and the handler then repeats itself.
        handler.sendEmptyMessageDelayed(0, 10);
    }

    /**
     * 停止递增波纹
     */
    public void stop() {
        running = false;
        // Clearing every pending message ends the self-reposting loop, and the rings stay frozen
        // where they are.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 是否正在递增波纹
     */
    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hasMessages check avoids queuing a second loop when one is already pending.
        if (running && !handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, 10);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the handler would keep reposting and invalidating a detached view.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * 画圆
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(Color.TRANSPARENT);                                                                    //去掉View自身的背景颜色
        for (int i = 0; i < alphas.size(); i++) {                                                                     //遍历圆 一圈一圈
            int alpha = Integer.parseInt(alphas.get(i));                                                              //获取透明度
            int r = Integer.parseInt(radius.get(i));                                                                  //获取半径
            paint.setAlpha(alpha);                                                                                    //设置画笔透明度
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, r + radius2, paint);                                  //以控件中心为圆点，+ 白心区域
            // When stopped, the rings are still drawn in their last state but are not advanced.
            if (!running) continue;                                                                                      //如果没有开始线圈递增 继续循环
            // Each advance lowers alpha by 3 and grows the radius by step. A ring starting at 255
            // reaches alpha 0 after 85 advances, or stops earlier once its radius hits maxRadius;
            // after that it is still drawn unchanged.
            if (alpha > 2 && r  < maxRadius) {                                                                  //如果 透明度> 2, 且半径 < 最大半径时
                alphas.set(i, (alpha - 3) + "");                                                                      //递减圆线透明度
                radius.set(i, (r  + step) + "");                                                                 //递增半径大小
            }
        }
        // A new ring spawns once the newest ring has grown to a fifth of maxRadius, so the rings
        // follow each other at that spacing. With maxRadius 100, a new ring starts when the newest
        // reaches radius 20.
        if (running && Integer.parseInt(radius.get(radius.size() - 1)) >= maxRadius / 5) {                                  //如果开始递增波纹 且 当前最后一个半径 大于等于最大半径1/5 时
            alphas.add("255");                                                                                        //添加一个新波纹
            radius.add("0");
        }
        // At most one ring is added per draw, and the oldest is dropped as soon as the count
        // reaches 30, so the lists never grow past 30.
        if (running && radius.size() == 30) {                                                                         //如果开始递增波纹 且 半径个数为30
            radius.remove(0);                                                                                         //移除第一个波纹
            alphas.remove(0);
        }
    }

    /**
     * 刷新波纹
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The redraw scheduled here is what advances the rings.
            postInvalidate();               //刷新
            // Reposting from inside handleMessage keeps the loop running until stop or detach
            // clears the queue.
            sendEmptyMessageDelayed(0, 30); //每30ms刷新一次
        }
    };

}
