package com.melrivik.core.common.loadhintimpl;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melrivik.core.common.loadhintimpl.config.LoadHintConfig;

/**
 * Shows loading, empty, error and no-network pages over one target view. {@link #init} moves the
 * target into a frame that takes its place in the parent; each show method then brings up the
 * matching layout of the {@link LoadHintConfig} (inflated on first use) and hides the others, and
 * {@link #showContent()} shows the target again. A click on the reload view of an error page shows
 * loading and tells the {@link OnWrapperReloadListener}.
 */
public class LoadHintManager {

    private static final int STATE_CONTENT = 0;

    /**
     * Told when the user asks to load again from an error page.
     */
    public interface OnWrapperReloadListener {
        /**
         * @param reloadNumber how many reloads have been asked so far, starting at 1
         * @param containerView the frame that holds the target and the hint pages
         */
        void onReload(int reloadNumber, View containerView);
    }

    private FrameLayout container;
    private View target;
    private LoadHintConfig config;
    private OnWrapperReloadListener reloadListener;
    private final SparseArray<View> pages = new SparseArray<>();
    private int reloadCount;

    /**
     * A manager of its own: each page keeps one, since each wraps a different target.
     */
    public static LoadHintManager getInstance() {
        return new LoadHintManager();
    }

    /**
     * Same as {@link #getInstance()}.
     */
    public static LoadHintManager newInstance() {
        return new LoadHintManager();
    }

    /**
     * Wraps the target: a view, an activity (its content view) or a support fragment (its view).
     * Nothing is wrapped when the target has no parent to take its place in.
     *
     * @param showLoading show the loading page at once
     */
    public void init(Context context, Object targetObject, LoadHintConfig config,
                     boolean showLoading, OnWrapperReloadListener listener) {
        release();
        View view = resolveTarget(targetObject);
        if (context == null || view == null || config == null
                || !(view.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        parent.removeView(view);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, params);
        this.container = frame;
        this.target = view;
        this.config = config;
        this.reloadListener = listener;
        if (showLoading) {
            showLoading();
        }
    }

    private static View resolveTarget(Object targetObject) {
        if (targetObject instanceof View) {
            return (View) targetObject;
        }
        if (targetObject instanceof Activity) {
            ViewGroup content = ((Activity) targetObject).findViewById(android.R.id.content);
            return content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
        }
        if (targetObject instanceof Fragment) {
            return ((Fragment) targetObject).getView();
        }
        return null;
    }

    /**
     * True once a target has been wrapped and until {@link #release()}.
     */
    public boolean isValid() {
        return container != null;
    }

    /**
     * Same as {@link #isValid()}.
     */
    public boolean isInitialized() {
        return isValid();
    }

    public void showLoading() {
        show(config == null ? 0 : config.getLoadingLayoutId(), false);
    }

    public void showEmpty() {
        show(config == null ? 0 : config.getEmptyLayoutId(), false);
    }

    public void showError() {
        show(config == null ? 0 : config.getErrorLayoutId(), true);
    }

    public void showNetworkError() {
        show(config == null ? 0 : config.getNoNetworkLayoutId(), true);
    }

    /**
     * Same as {@link #showNetworkError()}.
     */
    public void showNoNetwork() {
        showNetworkError();
    }

    /**
     * Hides every hint page and shows the target.
     */
    public void showContent() {
        show(STATE_CONTENT, false);
    }

    private void show(int layoutId, boolean reloadable) {
        if (!isValid()) {
            return;
        }
        View page = null;
        if (layoutId != STATE_CONTENT) {
            page = pages.get(layoutId);
            if (page == null) {
                page = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
                container.addView(page);
                pages.put(layoutId, page);
                if (reloadable) {
                    bindReload(page);
                }
            }
        }
        for (int i = 0; i < pages.size(); i++) {
            View each = pages.valueAt(i);
            each.setVisibility(each == page ? View.VISIBLE : View.GONE);
        }
        target.setVisibility(page == null ? View.VISIBLE : View.INVISIBLE);
    }

    private void bindReload(View page) {
        View button = config.getReloadViewId() == 0 ? page : page.findViewById(config.getReloadViewId());
        if (button == null) {
            button = page;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                reloadCount++;
                if (reloadListener != null) {
                    reloadListener.onReload(reloadCount, container);
                }
            }
        });
    }

    /**
     * Puts the target back where it was, without the frame and the hint pages.
     */
    public void release() {
        if (container == null) {
            return;
        }
        ViewGroup parent = container.getParent() instanceof ViewGroup ? (ViewGroup) container.getParent() : null;
        ViewGroup.LayoutParams params = container.getLayoutParams();
        container.removeAllViews();
        target.setVisibility(View.VISIBLE);
        if (parent != null) {
            int index = parent.indexOfChild(container);
            parent.removeView(container);
            parent.addView(target, index, params);
        }
        pages.clear();
        container = null;
        target = null;
        reloadListener = null;
    }
}
