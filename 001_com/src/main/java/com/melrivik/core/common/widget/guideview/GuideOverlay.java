package com.melrivik.core.common.widget.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide step: a dark layer over a container of the screen with a hole where the target view is,
 * and the components placed beside the hole. A touch dismisses it.
 */
public class GuideOverlay {

    private final GuideOverlayBuilder builder;
    private boolean checkLocationInWindow;
    private MaskView mask;
    private ViewGroup parent;

    GuideOverlay(GuideOverlayBuilder builder) {
        this.builder = builder;
    }

    /**
     * Whether the target's place is taken in window coordinates (for containers that do not start
     * at the top of the screen) rather than on screen.
     */
    public void setCheckLocationInWindow(boolean inWindow) {
        this.checkLocationInWindow = inWindow;
    }

    /**
     * Shows the guide over the activity's view with the id (its content when there is none).
     */
    public void show(Activity activity, int containerId) {
        if (activity == null || builder.targetView == null || mask != null) {
            return;
        }
        View container = containerId == 0 ? null : activity.findViewById(containerId);
        parent = container instanceof ViewGroup ? (ViewGroup) container
                : (ViewGroup) activity.findViewById(android.R.id.content);
        if (parent == null) {
            return;
        }
        Rect hole = targetRect(parent);
        mask = new MaskView(activity, hole);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (GuideComponent component : builder.components) {
            View view = component.getView(inflater);
            if (view == null) {
                continue;
            }
            mask.addView(view, place(view, component, hole, activity));
            component.onViewAttached(mask, builder.targetView);
        }
        parent.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.visibilityListener != null) {
            builder.visibilityListener.onShown();
        }
    }

    /**
     * Removes the guide.
     */
    public void dismiss() {
        if (mask == null) {
            return;
        }
        if (parent != null) {
            parent.removeView(mask);
        }
        mask = null;
        if (builder.visibilityListener != null) {
            builder.visibilityListener.onDismiss();
        }
    }

    public boolean isShowing() {
        return mask != null;
    }

    private Rect targetRect(ViewGroup container) {
        int[] target = new int[2];
        int[] origin = new int[2];
        if (checkLocationInWindow) {
            builder.targetView.getLocationInWindow(target);
            container.getLocationInWindow(origin);
        } else {
            builder.targetView.getLocationOnScreen(target);
            container.getLocationOnScreen(origin);
        }
        int left = target[0] - origin[0] - builder.highlightPadding;
        int top = target[1] - origin[1] - builder.highlightPadding;
        return new Rect(left, top, left + builder.targetView.getWidth() + 2 * builder.highlightPadding,
                top + builder.targetView.getHeight() + 2 * builder.highlightPadding);
    }

    private static FrameLayout.LayoutParams place(View view, GuideComponent component, Rect hole, Context context) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        float density = context.getResources().getDisplayMetrics().density;
        int x;
        int y;
        switch (component.getAnchor()) {
            case GuideComponent.ANCHOR_LEFT:
                x = hole.left - width;
                y = along(component.getFitPosition(), hole.top, hole.bottom, height);
                break;
            case GuideComponent.ANCHOR_RIGHT:
                x = hole.right;
                y = along(component.getFitPosition(), hole.top, hole.bottom, height);
                break;
            case GuideComponent.ANCHOR_TOP:
                y = hole.top - height;
                x = along(component.getFitPosition(), hole.left, hole.right, width);
                break;
            case GuideComponent.ANCHOR_OVER:
                x = along(GuideComponent.FIT_CENTER, hole.left, hole.right, width);
                y = along(GuideComponent.FIT_CENTER, hole.top, hole.bottom, height);
                break;
            default:
                y = hole.bottom;
                x = along(component.getFitPosition(), hole.left, hole.right, width);
                break;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x + (int) (component.getXOffset() * density);
        params.topMargin = y + (int) (component.getYOffset() * density);
        return params;
    }

    private static int along(int fit, int start, int end, int size) {
        if (fit == GuideComponent.FIT_END) {
            return end - size;
        }
        if (fit == GuideComponent.FIT_CENTER) {
            return (start + end - size) / 2;
        }
        return start;
    }

    private final class MaskView extends FrameLayout {
        private final Paint dim = new Paint();
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole;

        MaskView(Context context, Rect hole) {
            super(context);
            this.hole = new RectF(hole);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            dim.setColor(Color.argb(builder.alpha, 0, 0, 0));
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), dim);
            if (builder.overlayTarget) {
                return;
            }
            if (builder.highlightStyle == 1) {
                float radius = Math.max(hole.width(), hole.height()) / 2f;
                canvas.drawCircle(hole.centerX(), hole.centerY(), radius, clear);
            } else {
                float corner = 8 * getResources().getDisplayMetrics().density;
                canvas.drawRoundRect(hole, corner, corner, clear);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && builder.outsideTouchable
                    && hole.contains(event.getX(), event.getY())) {
                dismiss();
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                boolean inHole = hole.contains(event.getX(), event.getY());
                dismiss();
                return !(builder.outsideTouchable && inHole);
            }
            return true;
        }
    }
}
