/*
 * A RecyclerView that lets an outside listener swallow touch events. When the listener returns
 * true, dispatchTouchEvent reports the event as handled without passing it on. The list then
 * neither scrolls nor delivers that event to its children.
 */
package com.peltebex.luckycat.common.widget.behavior;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 增加了对触摸事件分发控制的RecyclerView
 */
public class AppBarRecyclerView extends RecyclerView {
    /**
     * Null means touch dispatch is unchanged.
     */
    private DispatchTouchListener touchListener;

    public AppBarRecyclerView(Context context) {
        super(context);
    }

    public AppBarRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AppBarRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener is consulted for every event, including ACTION_DOWN, and it receives no
        // details of the event.
        if (touchListener != null && touchListener.onDispatchTouch()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface DispatchTouchListener {
        boolean onDispatchTouch();
    }

    public void setDispatchTouchEventListener(DispatchTouchListener listener) {
        touchListener = listener;
    }
}
