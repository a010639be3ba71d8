/*
 * Shows a stream of short texts over a DanmakuView, fed from a JSON file chosen per barrage type.
 * initView builds the DanmakuContext and wires the view, adapter and listeners. setBarrageType
 * picks the URL, cache file name and time key for one of three types and asks BarragePresenter to
 * fetch the file; the presenter later calls loadBarrages with its content. loadBarrages parses a
 * JSON array of strings, shuffles it and starts a one-thread scheduler that emits the next text
 * every 310 ms, wrapping textIndex at the end of the list. pause, resume and onDestroy stop or
 * restart that scheduler, and barrageTexts and textIndex are read by the scheduler thread as well
 * as the calling thread.
 */
package com.peltebex.luckycat.business.danmaku.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSONArray;
import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.log.LogHelper;
import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.ble.ui.band.GsonHelper;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.danmaku.presenter.BarragePresenter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.a.c;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.b;
import master.flame.danmaku.danmaku.model.android.j;
import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.f;
import master.flame.danmaku.danmaku.model.m;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 描述：弹幕View
 */
@RequiresPresenter(BarragePresenter.class)
public class BarrageView extends FrameLayoutWrapper<BarragePresenter> {

    /* 蹲起弹幕 */
    public static final String TYPE_SQUAT = "type_squat";
    /* 肩颈操弹幕 */
    public static final String TYPE_SHOULDER_NECK = "type_shoulder_neck";
    /* 喝水弹幕 */
    public static final String TYPE_DRINK_WATER = "type_drink_water";
    /* 弹幕文件所在的服务器，见 luckycat.server */
    private static final String BARRAGE_HOST = System.getProperty("luckycat.server", "http://localhost:8080");
    /* 弹幕View */
    private DanmakuView danmakuView;
    /* 弹幕配置 */
    private DanmakuContext danmakuContext;
    /* 弹幕解析器 */
    private master.flame.danmaku.danmaku.a.a_2 danmakuAdapter;
    /* 定时器 */
    private ScheduledExecutorService scheduler;
    /* 画出弹幕间隔时间 */
    private final int intervalMillis = 310;
    /* 需要显示的弹幕 */
    private List<String> barrageTexts;
    /* 弹幕index */
    private int textIndex;
    /* 回调 */
    private b.a_2 callback = new b.a_2() {
        @Override
        public void a(d danmaku) {
            return;
        }

        @Override
        public void a(d danmaku, boolean fromWorkerThread) {
            return;
        }
    };

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        inflater.inflate(R.layout.view_barrage, this);

        //初始化
        danmakuView = (DanmakuView) findView(R.id.sv_danmaku);
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // setRowNumber later replaces this map with one that holds the same key 1 and the caller's
        // row count.
        maxLinesPair.put(1, 3); // 最大显示3行
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        // The context is built even when the view lookup fails. It is kept in danmakuContext so
        // that setRowNumber and setBarrageType can adjust it and emitDanmaku can create items from
        // its t field; it also installs RectCacheStuffer and the callback field, whose two methods
        // are empty.
        danmakuContext = DanmakuContext.a().a(2, new float[]{3})
                .h(false).c(1.5f)
                .b(1.2f)
                .a(new RectCacheStuffer(), callback)
                .a(maxLinesPair).c(overlappingEnablePair)
                .a(5);

        //创建弹幕解析器
        if (danmakuView != null) {
            // Both overrides return a new instance of the e class on each call; emitDanmaku later
            // reads danmakuAdapter.c() when it computes an item field.
            danmakuAdapter = new master.flame.danmaku.danmaku.a.a_2() {
                protected master.flame.danmaku.danmaku.model.android.e a() {
                    return new master.flame.danmaku.danmaku.model.android.e();
                }

                @Override
                protected m b() {
                    return a();
                }
            };
            // Of the four callbacks, only b() acts, by calling g() on the view; the other three
            // are empty.
            danmakuView.setCallback(new c.a_2() {

                @Override
                public void a() {

                }

                @Override
                public void b() {
                    danmakuView.g();
                }

                @Override
                public void a(f item) {

                }

                @Override
                public void a(d danmaku) {

                }
            });
            // The first a(m) returns true only when item.d() is non-null; the other two methods
            // always return false.
            danmakuView.setOnDanmakuClickListener(new master.flame.danmaku.a.f.a_2() {
                @Override
                public boolean a(m item) {
                    return item.d() != null;
                }

                @Override
                public boolean a(master.flame.danmaku.a.f view) {
                    return false;
                }

                @Override
                public boolean b(m item) {
                    return false;
                }
            });
            // danmakuAdapter is assigned only on this branch, so it is non-null whenever
            // danmakuView was found; emitDanmaku checks danmakuView before it uses the adapter.
            danmakuView.a(danmakuAdapter, danmakuContext);
            danmakuView.b(false);
            danmakuView.a(true);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onDestroy() {
        // Stopping the view and dropping both references before cancelScheduler means a tick that
        // is still running sees null and returns early in emitDanmaku.
        if (!CommonUtil.isNull(danmakuView)) {
            danmakuView.k();
            danmakuView = null;
        }
        if (!CommonUtil.isNull(danmakuContext)) {
            danmakuContext = null;
        }
        cancelScheduler();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike resume(), this calls j() only when both c() and d() are true, and it does not
        // restart the scheduler.
        if (danmakuView != null
                && danmakuView.c()
                && danmakuView.d()) {
            danmakuView.j();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /* 设置每一页展示的弹幕行数 */
    public void setRowNumber(int row) {
        // This is a no-op before initView or after onDestroy, because both leave danmakuContext
        // null.
        if (CommonUtil.isNull(danmakuContext)) {
            return;
        }
        /* 弹幕显示配置 */
        HashMap<Integer, Integer> config = new HashMap<>();
        config.put(1, row);
        /* 设置 */
        danmakuContext.a(config);
    }

    /* 设置弹幕类型 */
    public void setBarrageType(String barrageType) {
        // An unrecognised type falls through the switch with url, fileName and timeKey still null,
        // and those nulls are passed to fetchBarrage as they are.
        if (CommonUtil.isEmptyText(barrageType)) {
            return;
        }
        String url = null;
        String timeKey = null;
        String fileName = null;
        switch (barrageType) {
            case TYPE_SQUAT:
                /* 蹲起弹幕url */
                url = BARRAGE_HOST + "/mopzbsj/Squat.json";
                /* 记录时间key */
                timeKey = "com_peltebex_luckycat_health_squat_barrage_time_key";
                /* 文件名 */
                fileName = "Squat.json";
                if (!CommonUtil.isNull(danmakuContext)) {
                    danmakuContext.a(20);
                }
                break;
            case TYPE_SHOULDER_NECK:
                /* 肩颈操弹幕 */
                url = BARRAGE_HOST + "/mopzbsj/Shoulder.json";
                /* 记录时间key */
                timeKey = "com_peltebex_luckycat_health_shoulder_neck_barrage_time_key";
                /* 文件名 */
                fileName = "Shoulder.json";
                if (!CommonUtil.isNull(danmakuContext)) {
                    danmakuContext.a(20);
                }
                break;
            case TYPE_DRINK_WATER:
                /* 喝水弹幕 */
                url = BARRAGE_HOST + "/mopzbsj/water.json";
                /* 记录时间key */
                timeKey = "com_peltebex_luckycat_health_drink_barrage_time_key";
                /* 文件名 */
                fileName = "water.json";
                if (!CommonUtil.isNull(danmakuContext)) {
                    danmakuContext.a(25);
                }
                break;
        }
        /* 缓存数据 */
        getPresenter().fetchBarrage(url, fileName, timeKey);
    }

    /* 暂停 */
    public void pause() {
        // i() is called only when d() is false, but the scheduler is cancelled whenever c() is
        // true. textIndex is kept, so a later resume continues from the same position.
        if (danmakuView != null
                && danmakuView.c()) {
            if (!danmakuView.d()) {
                danmakuView.i();
            }
            cancelScheduler();
        }
    }

    /* 开始 */
    public void resume() {
        // startScheduler cancels any existing scheduler first, so calling resume repeatedly does
        // not stack timers.
        if (danmakuView != null
                && danmakuView.c()) {
            danmakuView.j();
            startScheduler();
        }
    }

    /* 加载数据 */
    public void loadBarrages(String result) {
        // Blank or non-JSON input returns before barrageTexts is assigned, so the previous list
        // and a running scheduler stay as they were. The expected input is a JSON array of strings
        // such as ["a","b","c"].
        if (CommonUtil.isBlank(result)) {
            return;
        }
        boolean isJson = GsonHelper.isJson(result);
        if (!isJson) {
            return;
        }
        /* 取出数据源 */
        this.barrageTexts = JSONArray.parseArray(result, String.class);
        /* 随机排列 */
        if (CommonUtil.isEmpty(barrageTexts)) {
            // An empty array has already replaced barrageTexts at this point, so a running
            // scheduler finds the list empty on its next tick and cancels itself.
            return;
        }
        // The list is shuffled in place on each load, but textIndex is not reset; an index left
        // out of range by a shorter list is corrected on the next tick.
        Collections.shuffle(barrageTexts);
        /* 开启定时器 */
        startScheduler();
    }

    /**
     * Each start creates a fresh single-thread pool. The initial delay is 0, so the first text is
     * emitted at once and then one every 310 ms, about 3.2 per second. If scheduling throws, the
     * error is only logged and the new pool stays in the scheduler field.
     */
    public void startScheduler() {
        /* 取消定时器 */
        cancelScheduler();

        /* 赋值 */
        scheduler = Executors.newScheduledThreadPool(1);
        try {
            scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    /* 如果弹幕为空 */
                    if (CommonUtil.isEmpty(barrageTexts)) {
                        // The task shuts down its own pool from the scheduler thread and stops
                        // emitting.
                        cancelScheduler();
                        return;
                    }
                    // This wraps the list: with 5 texts, index 4 is emitted, textIndex becomes 5,
                    // and the next tick resets it to 0, so the texts loop until the scheduler is
                    // cancelled.
                    if (textIndex < 0 || textIndex >= barrageTexts.size()) {
                        textIndex = 0;
                    }

                    String data = barrageTexts.get(textIndex);
                    // This runs on the scheduler's worker thread rather than the thread that
                    // called startScheduler.
                    emitDanmaku(data);
                    textIndex++;
                }
            }, 0, intervalMillis, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException | NullPointerException | IllegalArgumentException e) {
            LogHelper.e(e);
        }
    }

    /**
     * Returns silently when the context, its t field, the message, the created item or the view is
     * missing. Otherwise it creates an item with danmakuContext.t.a(1), stores msg in its m field
     * and passes it to danmakuView.b.
     */
    private void emitDanmaku(String msg) {
        if (CommonUtil.isNull(danmakuContext)) {
            return;
        }
        if (CommonUtil.isNull(danmakuContext.t)) {
            return;
        }
        if (CommonUtil.isEmptyText(msg)) {
            return;
        }
        d danmaku =
                danmakuContext.t
                        .a(1);
        if (CommonUtil.isNull(danmaku)) {
            return;
        }

        if (CommonUtil.isNull(danmakuView)) {
            return;
        }
        danmaku.m = msg;
        danmaku.x = 10;
        danmaku.y = 0;
        danmaku.I = true;
        // The value passed to d is the view's getCurrentTime() plus 1200.
        danmaku.d(danmakuView.getCurrentTime() + 1200);
        // The value is (g() − 0.6) × 20; for example, a g() of 1.0 gives 0.4 × 20 = 8.0.
        danmaku.v = (danmakuAdapter.c()
                .g() - 0.6f) * 20;
        danmaku.q = Color.WHITE;
        danmaku.t = Color.WHITE;
        // 0xFFFFFF has the same RGB bits as Color.WHITE, which is 0xFFFFFFFF, but its top alpha
        // byte is zero.
        danmaku.w = 0xFFFFFF;
        danmakuView.b(danmaku);
    }

    /**
     * Calling this when no scheduler exists does nothing. shutdownNow interrupts a tick that is
     * running, and clearing the field lets startScheduler create a new pool. Any exception is
     * printed and swallowed.
     */
    private void cancelScheduler() {
        try {
            if (CommonUtil.isNull(scheduler)) {
                return;
            }
            if (!scheduler.isShutdown()) {
                scheduler.shutdownNow();
            }
            scheduler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first a fills a rectangle at left/top with a width of danmaku.z and a height of
     * danmaku.A. The line-text a override is empty, and the TextPaint a override simply delegates
     * to the superclass.
     */
    private static class RectCacheStuffer extends j {
        final Paint paint = new Paint();

        @Override
        public void a(final d danmaku,
                      final Canvas canvas,
                      final float left,
                      final float top) {
            // The single Paint field is reused for every draw. The colour int 0x25309B has a zero
            // top byte, which is the alpha byte in an ARGB colour.
            paint.setColor(0x25309B);
            canvas.drawRect(left,
                    top,
                    left + danmaku.z,
                    top + danmaku.A, paint);
        }

        @Override
        public void a(final d danmaku,
                      final String lineText,
                      final Canvas canvas,
                      final float left,
                      final float top,
                      final Paint paint) {
        }

        @Override
        public void a(d danmaku,
                      TextPaint paint,
                      boolean fromWorkerThread) {
            super.a(danmaku, paint, fromWorkerThread);
        }
    }
}
