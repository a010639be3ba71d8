package com.melrivik.core.common.base._view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewParent;

import com.gx.easttv.core.common.infrastructure.expansion._view.BeamBaseFrameLayout;

/**
 * Base frame layout that caches an inflater from its context and, from onInit, runs initLayout,
 * initListeners and initData in that order.
 */
public abstract class FrameLayoutWrapper<T extends LoadHintViewBase>
        extends BeamBaseFrameLayout<T> {
    protected LayoutInflater inflater;

    public FrameLayoutWrapper(final Context context) {
        // The shorter constructors chain down with null attrs and a zero default style attribute.
        this(context, null);
    }

    public FrameLayoutWrapper(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameLayoutWrapper(final Context context, final AttributeSet attrs,
                              final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FrameLayoutWrapper(final Context context, final AttributeSet attrs,
                              final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public ViewParent getParentView() {
        return getParent();
    }

    @Override
    protected void onInit() {
        // The inflater is set before init so initLayout and the later steps can use it.
        inflater = LayoutInflater.from(context);
        init();
    }

    protected void init() {
        // Layout comes first so the listeners and data steps can reach its child views. Subclasses
        // name these steps in several ways; each name is run once, in this order.
        initLayout();
        initView();
        initViews();
        setupView();
        setupAnimators();
        initListeners();
        initListener();
        bindListeners();
        setupListener();
        initData();
        onCreate();
    }

    /**
     * 初始化布局文件
     */
    protected void initLayout() {
    }

    /**
     * Builds the child views (same step as {@link #initLayout()}).
     */
    protected void initView() {
    }

    /**
     * Builds the child views (same step as {@link #initLayout()}).
     */
    protected void initViews() {
    }

    /**
     * Builds the child views (same step as {@link #initLayout()}).
     */
    protected void setupView() {
    }

    /**
     * 初始化事件监听器
     */
    protected void initListeners() {
    }

    /**
     * Sets the listeners (same step as {@link #initListeners()}).
     */
    protected void initListener() {
    }

    /**
     * Sets the listeners (same step as {@link #initListeners()}).
     */
    protected void bindListeners() {
    }

    /**
     * Sets the listeners (same step as {@link #initListeners()}).
     */
    protected void setupListener() {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * Builds the animators the view plays (after the child views are built).
     */
    protected void setupAnimators() {
    }

    /**
     * Runs once the view is built.
     */
    public void onCreate() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttachedView();
        onAttachedHook();
    }

    @Override
    protected void onDetachedFromWindow() {
        onDetachedView();
        onDetachedHook();
        destroy();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            if (visibility == VISIBLE) {
                onShown();
            } else {
                onHidden();
            }
        }
    }

    /**
     * The view was attached to a window.
     */
    protected void onAttachedView() {
    }

    /**
     * The view was attached to a window (after {@link #onAttachedView()}).
     */
    protected void onAttachedHook() {
    }

    /**
     * The view is leaving its window.
     */
    protected void onDetachedView() {
    }

    /**
     * The view is leaving its window (after {@link #onDetachedView()}).
     */
    protected void onDetachedHook() {
    }

    /**
     * Releases what the view holds; runs when it leaves its window, after the detach hooks.
     */
    public void destroy() {
    }

    /**
     * The view became visible.
     */
    protected void onShown() {
    }

    /**
     * The view was hidden.
     */
    protected void onHidden() {
    }

    /**
     * The screen showing the view resumed.
     */
    public void onResume() {
    }

    /**
     * The screen showing the view paused.
     */
    public void onPause() {
    }

    /**
     * The screen showing the view is going away.
     */
    protected void onDestroy() {
    }

    /**
     * The screen showing the view resumed (same moment as {@link #onResume()}).
     */
    public void onViewResume() {
    }

    /**
     * The screen showing the view paused (same moment as {@link #onPause()}).
     */
    public void onViewPause() {
    }
}
