/*
 * Base fragment that builds its view through a fixed sequence of subclass hooks and tracks whether
 * its host can still be used. onCreateView first caches the activity, applies the subclass theme
 * and records two font sizes. It then runs createView, ButterKnife binding, initView, initData,
 * bindEvents and onViewReady, in that order. The destroyed flag and the cached activity feed
 * isInvalid, which guards the theme, font and Glide work. onResume and showing the fragment clear
 * the flag and reapply the theme and fonts, and hidden changes are passed to the presenter as
 * visibility events.
 */
package com.melrivik.core.common.base._activity_fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.gx.easttv.core.common.infrastructure.bijection._activity_fragment.BeamFragment;
import com.gx.easttv.core_framework.log.LogUtils;
import com.gx.easttv.core_framework.utils.ActivityUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.R;
import com.melrivik.core.common.util.AppConstants;

public abstract class BaseFragment<T extends LoadHintFragmentBase> extends BeamFragment<T> {
    /**是否被添加到视图树*/
    protected boolean attached = false;
    /**父容器*/
    protected FragmentActivity activity;
    /**本视图*/
    protected View rootView;
    /**
     * Themed clone of the inflater given to onCreateView; it is set before createView so
     * subclasses can inflate with the theme from getThemeResId.
     */
    protected LayoutInflater inflater;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**是否被销毁...*/
    private boolean destroyed = false;

    /**
     * 构造视图
     * @param container 父容器
     * @param savedInstanceState 状态存档
     * @return 视图
     */
    protected abstract View createView(final ViewGroup container, final Bundle savedInstanceState);

    /**
     * 初始化view
     * @param parent 父容器
     */
    protected abstract void initView(final View parent);

    /**
     * 初始化数据
     * @param savedInstanceState 状态存档
     */
    protected abstract void initData(final Bundle savedInstanceState);

    /**
     * 视图准备就绪
     */
    protected void onViewReady() {
    }

    /**
     * 获取主题
     * @return 主题资源 id
     */
    public int getThemeResId() {
        // -1 (like 0) tells applyTheme to leave the activity theme unchanged.
        return -1;
    }

    /**
     * 绑定事件
     */
    protected abstract void bindEvents();

    /**
     * 是否无效
     * @return 是 | 否
     */
    public boolean isInvalid() {
        final FragmentActivity activity = getActivity();
        // Before onCreateView the cached activity field is still null, so the fragment counts as
        // invalid until its view is built.
        return ((ObjectUtils.isNull(activity)) || ObjectUtils.isNull(this.activity) || destroyed || ActivityUtils.isFinishing(activity));
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        attached = true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Cleared first so that a view rebuilt after onDestroyView passes isInvalid in applyTheme
        // and applyFontSizes.
        destroyed = false;
        // Must come before applyTheme and applyFontSizes, which check and use this field.
        activity = getActivity();
        applyTheme();
        applyFontSizes();
        this.inflater = inflater.cloneInContext(new ContextThemeWrapper(
                getActivity(), getThemeResId()));
        rootView = createView(container, savedInstanceState);
        // Binding follows createView and precedes initView, so annotated fields are already filled
        // when initView reads them.
        unbinder = ButterKnife.bind(this, rootView);
        initView(rootView);
        initData(savedInstanceState);
        bindEvents();
        onViewReady();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (!isInvalid()) {
            // Glide is touched only while the host is still valid; destroyed is set afterwards so
            // that this check can still pass.
            final RequestManager glide = Glide.with(this);
            if (!ObjectUtils.isNull(glide)) {
                glide.pauseRequests();
            }
        }
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (!isInvalid()) {
            final RequestManager glide = Glide.with(this);
            if (!ObjectUtils.isNull(glide)) {
                glide.pauseRequests();
            }
        }
        destroyed = true;
        // Unbind failures are swallowed so super.onDestroyView still runs.
        try {
            if(!ObjectUtils.isNull(unbinder)) {
                unbinder.unbind();
            }
        } catch (Exception ignored) {
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!ObjectUtils.isNull(getPresenter())) {
            ((LoadHintFragmentBase) getPresenter()).dispatchVisibility(hidden);
        }
        // Becoming visible counts as live again: the flag is cleared and the theme and font sizes
        // are reapplied.
        if (!hidden) {
            destroyed = false;
            applyTheme();
            applyFontSizes();
        }
        LogUtils.debug("hidden>>" + hidden);
    }

    private void applyFontSizes() {
        if (!isInvalid() && !ObjectUtils.isNull(activity)) {
            final float sizeNewsTitle =
                    activity.getResources().getDimension(R.dimen.news_item_ts_title);
            // Each dimension is read in pixels, converted to sp and stored under a fixed key for
            // other code to read.
            AppConstants.putInt(activity, "gxcoreframework_font_size_news_title",
                    DensityUtils.pxToSp(sizeNewsTitle));
            final float sizeNewsTag = activity.getResources().getDimension(R.dimen.news_item_ts_tag);
            AppConstants.putInt(activity, "gxcoreframework_font_size_news_tag",
                    DensityUtils.pxToSp(sizeNewsTag));
        }
    }

    private void applyTheme() {
        if (isInvalid()) {
            return;
        }
        final int theme = getThemeResId();
        // 0 is skipped as well, since it is never a valid resource id.
        if (theme != -1 && theme != 0) {
            activity.setTheme(theme);
        }
    }

    @Override
    public void onResume() {
        // Cleared before the check so a resumed fragment can reapply the theme and fonts even
        // after onDestroyView set the flag.
        destroyed = false;
        if (!isInvalid()) {
            if(!ObjectUtils.isNull(activity)) {
                applyTheme();
                applyFontSizes();
            }
        }

        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
