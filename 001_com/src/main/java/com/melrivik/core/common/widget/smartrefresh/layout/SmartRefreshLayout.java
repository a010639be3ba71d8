/*
 * Wraps one scrolling content view with a pull-to-refresh header and a pull-to-load footer, all
 * driven by one signed offset, spinner: positive pulls the header down, negative pulls the footer
 * up. Touch events move the offset while a drag is claimed; on release it either animates to the
 * header or footer height and then starts the refresh or load, or animates back to zero. Finish
 * calls, posted on the main thread, let the part show its result for as long as it asks, then
 * return the offset to zero and the state to None. Every offset change and state change reaches
 * the header and footer through a small wrapper that hides which of the two callback interfaces
 * they implement.
 */
package com.melrivik.core.common.widget.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.melrivik.core.common.widget.smartrefresh.layout.a.f;
import com.melrivik.core.common.widget.smartrefresh.layout.a.h;
import com.melrivik.core.common.widget.smartrefresh.layout.a.i;
import com.melrivik.core.common.widget.smartrefresh.layout.a.j;
import com.melrivik.core.common.widget.smartrefresh.layout.api.RefreshHeader;
import com.melrivik.core.common.widget.smartrefresh.layout.api.RefreshInternal;
import com.melrivik.core.common.widget.smartrefresh.layout.api.RefreshKernel;
import com.melrivik.core.common.widget.smartrefresh.layout.api.RefreshLayout;
import com.melrivik.core.common.widget.smartrefresh.layout.b.b;
import com.melrivik.core.common.widget.smartrefresh.layout.b.d;
import com.melrivik.core.common.widget.smartrefresh.layout.b.e;
import com.melrivik.core.common.widget.smartrefresh.layout.constant.RefreshState;
import com.melrivik.core.common.widget.smartrefresh.layout.constant.SpinnerStyle;
import com.melrivik.core.common.widget.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-down refresh and pull-up load around one content view. When the content is at its top, a
 * downward drag pulls the header in (the content follows at the drag rate); released past the
 * trigger point the layout refreshes and tells its listener, and a finish call takes the header
 * back. Loading more works the same way at the bottom with the footer. The header and footer are
 * children that implement either {@link RefreshInternal} or the short-named {@link h}; the
 * layout itself offers both {@link RefreshLayout} and the short-named {@link j}.
 */
public class SmartRefreshLayout extends ViewGroup implements j, RefreshLayout, i, RefreshKernel {

    /**
     * Length in milliseconds of every offset animation: snapping to the trigger height, springing
     * back and closing after a finish.
     */
    private static final int ANIMATION_DURATION = 250;

    private View contentView;
    private View headerView;
    private View footerView;
    /**
     * Wrappers over headerView and footerView, set together with them, so a non-null view always
     * has a non-null wrapper.
     */
    private Internal header;
    private Internal footer;

    private boolean enableRefresh = true;
    /**
     * Off until a footer child is found in onFinishInflate, which switches it on.
     */
    private boolean enableLoadMore = false;
    /**
     * Lets the content be dragged past its edge even when refresh or load is off; such a drag
     * changes no state.
     */
    private boolean enableOverScrollDrag = true;
    private boolean enableOverScrollBounce = true;
    /**
     * When false a pull-down moves only the header and leaves the content in place; a pull-up
     * always moves the content.
     */
    private boolean headerTranslationContent = true;
    /**
     * Set once a load finishes with no more data; after that a pull-up no longer arms loading.
     */
    private boolean footerNoMoreData;
    /**
     * Fraction of finger travel applied to the offset: at 0.5 a 100 px move shifts the offset by
     * 50 px.
     */
    private float dragRate = 0.5f;
    /**
     * Trigger point as a fraction of the header height; at 1 the offset must reach the full header
     * height for a release to refresh.
     */
    private float headerTriggerRate = 1f;
    private float footerTriggerRate = 1f;
    /**
     * Limits the offset to this multiple of the part height; with a 200 px header the pull stops
     * at 500 px.
     */
    private float maxDragRate = 2.5f;
    /**
     * Header and footer heights in pixels, taken from 100 dp and 60 dp at construction.
     */
    private int headerHeight;
    private int footerHeight;

    private RefreshState state = RefreshState.None;
    /**
     * Signed offset in pixels: positive while the header is pulled down, negative while the footer
     * is pulled up, zero at rest.
     */
    private int spinner;
    /**
     * downY is where the gesture started and decides when the touch slop is passed; lastY is the
     * previous point from which each move delta is taken.
     */
    private float downY;
    private float lastY;
    /**
     * True once this layout has taken over the gesture; onInterceptTouchEvent returns it, and only
     * an up or cancel with it set runs release().
     */
    private boolean dragging;
    private final int touchSlop;
    /**
     * The running offset animation, if any; cleared when it ends so a new animation cancels only a
     * live one.
     */
    private ValueAnimator animator;
    /**
     * Main-looper handler, so the delayed finish steps always run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The two short-named listeners are set through a(...), the named one through
     * setOnRefreshListener; a refresh notifies both refresh listeners.
     */
    private d refreshListener;
    private b loadMoreListener;
    private OnRefreshListener onRefreshListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movement under the system touch slop is not taken as a drag, so taps and small moves
        // still reach the content.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        // Defaults converted from dp: at density 2 the header is 200 px and the footer 120 px.
        headerHeight = (int) (100 * density);
        footerHeight = (int) (60 * density);
        setClipToPadding(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Assigns roles in child order: the first header-type child becomes the header, the first
        // footer-type child the footer, and the first remaining child the content unless
        // onViewAdded already chose one.
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (headerView == null && (child instanceof RefreshHeader
                    || child instanceof com.melrivik.core.common.widget.smartrefresh.layout.a.g)) {
                setHeaderView(child);
            } else if (footerView == null && child instanceof f) {
                setFooterView(child);
            } else if (contentView == null) {
                contentView = child;
            }
        }
    }

    private void setHeaderView(View view) {
        headerView = view;
        header = wrap(view);
    }

    private void setFooterView(View view) {
        footerView = view;
        footer = wrap(view);
        // Having a footer switches loading on; setEnableLoadMore can still switch it off.
        enableLoadMore = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Tells each part its height and largest drag distance, e.g. 200 and 500 px for the header
        // with the defaults at density 2.
        if (header != null) {
            header.initialized(headerHeight, (int) (headerHeight * maxDragRate));
        }
        if (footer != null) {
            footer.initialized(footerHeight, (int) (footerHeight * maxDragRate));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A child becomes the content only if none is set and it is neither a header or footer by
        // identity nor a part by type.
        if (contentView == null && child != headerView && child != footerView
                && !(child instanceof RefreshInternal) && !(child instanceof h)) {
            contentView = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The content gets the inner width exactly and the inner height in the parent's mode;
        // header and footer get the same width and a fixed height.
        int contentWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        if (contentView != null) {
            measureChild(contentView, contentWidthSpec, MeasureSpec.makeMeasureSpec(
                    Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.getMode(heightMeasureSpec)));
        }
        measurePart(headerView, header, contentWidthSpec, headerHeight);
        measurePart(footerView, footer, contentWidthSpec, footerHeight);
        // Under EXACTLY the given height is kept; otherwise the layout wraps the content plus
        // vertical padding.
        int measuredHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || contentView == null
                ? height : contentView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, measuredHeight);
    }

    private void measurePart(View view, Internal part, int widthSpec, int partHeight) {
        if (view == null) {
            return;
        }
        // A MatchLayout part grows with the pull: a 200 px header pulled to 350 px is measured 350
        // px tall; other styles keep their fixed height.
        int size = part.style() == SpinnerStyle.MatchLayout ? Math.max(partHeight, Math.abs(spinner)) : partHeight;
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (contentView != null) {
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        }
        if (headerView != null) {
            // A FixedFront header sits at the top over the content and is not slid; any other
            // header starts just above the top and is slid down by the offset in applySpinner.
            int headerTop = header.style() == SpinnerStyle.FixedFront ? top : top - headerView.getMeasuredHeight();
            headerView.layout(left, headerTop, left + headerView.getMeasuredWidth(), headerTop + headerView.getMeasuredHeight());
            if (header.style() == SpinnerStyle.FixedFront) {
                headerView.bringToFront();
            }
        }
        if (footerView != null) {
            // The footer starts just below the inner bottom edge and is slid up by a negative
            // offset.
            int footerTop = getMeasuredHeight() - getPaddingBottom();
            footerView.layout(left, footerTop, left + footerView.getMeasuredWidth(), footerTop + footerView.getMeasuredHeight());
        }
        // Translations are reapplied after layout so header, footer and content match the current
        // offset, including a MatchLayout part just re-measured.
        applySpinner();
    }

    private boolean canPullDown() {
        // With no content there is nothing to scroll, so a pull-down is always allowed, while a
        // pull-up needs content sitting at its bottom.
        return contentView == null || !contentView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return contentView != null && !contentView.canScrollVertically(1);
    }

    private boolean refreshing() {
        // Covers the refresh and load states and their finishing phases; no new drag starts in any
        // of them.
        return state == RefreshState.Refreshing || state == RefreshState.Loading
                || state == RefreshState.RefreshFinish || state == RefreshState.LoadFinish;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts unclaimed; the content keeps receiving events until the
                // slop is passed in a pullable direction.
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!refreshing() && Math.abs(dy) > touchSlop) {
                    // A downward drag is claimed only with the content at its top, an upward one
                    // only at its bottom, and for loading only while more data may come.
                    if (dy > 0 && canPullDown() && (enableRefresh || enableOverScrollDrag)) {
                        dragging = true;
                    } else if (dy < 0 && canPullUp() && ((enableLoadMore && !footerNoMoreData) || enableOverScrollDrag)) {
                        dragging = true;
                    }
                    // Resetting lastY here keeps the slop distance out of the first move, so the
                    // offset starts from the claim point instead of jumping.
                    lastY = event.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                // Taking the down event keeps the following moves coming here when no child takes
                // the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // During a refresh or load, moves are refused and the offset stays where the
                // animation put it.
                if (refreshing()) {
                    return false;
                }
                float dy = event.getY() - lastY;
                lastY = event.getY();
                dragging = true;
                // The offset moves by the finger delta times dragRate: a 40 px move at 0.5 adds 20
                // px.
                moveSpinner(spinner + dy * dragRate);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that was claimed gets a release; a plain tap leaves the state
                // alone.
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveSpinner(float target) {
        // Clamps the target into the range from minus the footer limit to the header limit, e.g.
        // -300 to 500 px with the defaults at density 2.
        int maxDown = (int) (headerHeight * maxDragRate);
        int maxUp = (int) (footerHeight * maxDragRate);
        int value = (int) Math.max(-maxUp, Math.min(maxDown, target));
        if (value > 0) {
            // With refresh off the pull is a plain over-scroll: the offset moves but the state
            // does not change.
            if (!enableRefresh) {
                setSpinner(value, true);
                return;
            }
            // At the defaults the state flips to ReleaseToRefresh once the offset reaches 200 px,
            // about 400 px of finger travel at rate 0.5, and back to PullDownToRefresh below it.
            setState(value >= headerHeight * headerTriggerRate ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (value < 0) {
            if (!enableLoadMore || footerNoMoreData) {
                setSpinner(value, true);
                return;
            }
            // The same test on the absolute offset: with a 120 px footer, an offset of -120 or
            // beyond arms loading.
            setState(-value >= footerHeight * footerTriggerRate ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
        // An offset of exactly zero changes no state and only moves the views.
        setSpinner(value, true);
    }

    private void release() {
        // An armed pull snaps to the part height and starts the work when the snap ends; any other
        // pull is marked cancelled and springs back to zero before the state returns to None.
        if (state == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.RefreshReleased);
            if (header != null) {
                header.released(headerHeight, (int) (headerHeight * maxDragRate));
            }
            animateSpinner(headerHeight, new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        } else if (state == RefreshState.ReleaseToLoad) {
            setState(RefreshState.LoadReleased);
            if (footer != null) {
                footer.released(footerHeight, (int) (footerHeight * maxDragRate));
            }
            animateSpinner(-footerHeight, new Runnable() {
                @Override
                public void run() {
                    startLoad();
                }
            });
        } else {
            if (state == RefreshState.PullDownToRefresh) {
                setState(RefreshState.PullDownCanceled);
            } else if (state == RefreshState.PullUpToLoad) {
                setState(RefreshState.PullUpCanceled);
            }
            animateSpinner(0, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
        }
    }

    private void startRefresh() {
        // Marks Refreshing, starts the header's animation, then notifies the short-named listener
        // and the named one in that order.
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.startAnimator(headerHeight, (int) (headerHeight * maxDragRate));
        }
        if (refreshListener != null) {
            refreshListener.b(this);
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    /**
     * Loading notifies only the short-named load listener; the named OnRefreshListener gets no
     * call here.
     */
    private void startLoad() {
        setState(RefreshState.Loading);
        if (footer != null) {
            footer.startAnimator(footerHeight, (int) (footerHeight * maxDragRate));
        }
        if (loadMoreListener != null) {
            loadMoreListener.a(this);
        }
    }

    /**
     * Starts a refresh as if the header had been pulled and released.
     */
    public boolean autoRefresh() {
        // Refused while refresh is off or work is already running; the result says whether a
        // refresh was started.
        if (!enableRefresh || refreshing()) {
            return false;
        }
        // Skips the pulled states and the header's released callback, going straight to
        // RefreshReleased before the snap to the header height.
        setState(RefreshState.RefreshReleased);
        animateSpinner(headerHeight, new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    /**
     * The state the layout is in.
     */
    public RefreshState getState() {
        return state;
    }

    /**
     * Runs in two posted steps: after the delay the header's finish returns how long to keep its
     * result shown, and after that hold the offset animates to zero and the state returns to None;
     * negative times count as zero.
     */
    private void finishRefreshAfter(int delayed, final boolean success) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A finish that runs when the state is no longer Refreshing, e.g. a second finish
                // call, does nothing.
                if (state != RefreshState.Refreshing) {
                    return;
                }
                setState(RefreshState.RefreshFinish);
                int hold = header == null ? 0 : header.finish(success);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSpinner(0, new Runnable() {
                            @Override
                            public void run() {
                                setState(RefreshState.None);
                            }
                        });
                    }
                }, Math.max(0, hold));
            }
        }, Math.max(0, delayed));
    }

    private void finishLoadAfter(int delayed, final boolean success, final boolean noMoreData) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The no-more-data mark is kept even when no load is running, so later pull-ups
                // stop arming loading; the footer is told only if it implements the short-named
                // footer interface.
                if (noMoreData) {
                    footerNoMoreData = true;
                    if (footerView instanceof f) {
                        ((f) footerView).a(true);
                    }
                }
                // Only a running load is finished; the steps after it mirror finishRefreshAfter.
                if (state != RefreshState.Loading) {
                    return;
                }
                setState(RefreshState.LoadFinish);
                int hold = footer == null ? 0 : footer.finish(success);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSpinner(0, new Runnable() {
                            @Override
                            public void run() {
                                setState(RefreshState.None);
                            }
                        });
                    }
                }, Math.max(0, hold));
            }
        }, Math.max(0, delayed));
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        // Repeated states are dropped, so parts hear each change once, the header before the
        // footer.
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.stateChanged(old, newState);
        }
        if (footer != null) {
            footer.stateChanged(old, newState);
        }
    }

    private void setSpinner(int value, boolean isDragging) {
        // The views are moved first, then the parts are told the new offset; at zero both parts
        // are told, otherwise only the side being pulled.
        spinner = value;
        applySpinner();
        if (value >= 0 && header != null) {
            // The percent is the offset over the part height, e.g. 300 px over a 200 px header
            // gives 1.5; a zero height gives 0 instead of a division by zero.
            header.moving(isDragging, headerHeight == 0 ? 0 : value * 1f / headerHeight, value,
                    headerHeight, (int) (headerHeight * maxDragRate));
            if (header.style() == SpinnerStyle.MatchLayout) {
                // A MatchLayout header is re-measured on each move so its height follows the pull.
                requestLayout();
            }
        }
        if (value <= 0 && footer != null) {
            // The footer receives the offset as a positive distance.
            footer.moving(isDragging, footerHeight == 0 ? 0 : -value * 1f / footerHeight, -value,
                    footerHeight, (int) (footerHeight * maxDragRate));
        }
    }

    private void applySpinner() {
        if (contentView != null) {
            // A pull-up always moves the content; a pull-down moves it only while
            // headerTranslationContent is on.
            boolean moveContent = spinner < 0 || headerTranslationContent;
            contentView.setTranslationY(moveContent ? spinner : 0);
        }
        // The header follows only positive offsets and the footer only negative ones, so each
        // stays put while the other is pulled.
        if (headerView != null && header.style() != SpinnerStyle.FixedFront) {
            headerView.setTranslationY(Math.max(0, spinner));
        }
        if (footerView != null) {
            footerView.setTranslationY(Math.min(0, spinner));
        }
    }

    private void animateSpinner(int target, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        // When already at the target the end step runs at once, inside the caller's call.
        if (spinner == target) {
            end.run();
            return;
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIMATION_DURATION);
        // Returning to zero overshoots slightly when bounce is on; moves to a part height
        // decelerate.
        animator.setInterpolator(enableOverScrollBounce && target == 0
                ? new OvershootInterpolator(1f) : new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Animation frames report isDragging as false, telling the parts the move is not
                // from the finger.
                setSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel, so this flag keeps a
            // replaced animation from running its end step, such as starting a refresh.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared first, so a later animateSpinner does not cancel an animator that has
                // already ended.
                animator = null;
                if (!canceled) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    // ---- j (short names) ----

    @Override
    public j f() {
        // The short-named calls map onto the named ones or the same finish helpers, so both
        // interfaces drive one state.
        return finishRefresh();
    }

    @Override
    public j g() {
        return finishLoadMore();
    }

    @Override
    public j c(int delayed) {
        // Both short-named finish calls always report success to the part.
        finishRefreshAfter(delayed, true);
        return this;
    }

    @Override
    public j d(int delayed) {
        finishLoadAfter(delayed, true, false);
        return this;
    }

    @Override
    public j h() {
        // Finishes the load at once as a success and marks that no more data will come.
        finishLoadAfter(0, true, true);
        return this;
    }

    @Override
    public j c(boolean enabled) {
        return setEnableRefresh(enabled);
    }

    @Override
    public j b(boolean enabled) {
        return setEnableLoadMore(enabled);
    }

    @Override
    public j k(boolean enabled) {
        // Read when the next gesture is claimed in onInterceptTouchEvent.
        enableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public j f(boolean enabled) {
        return setEnableOverScrollBounce(enabled);
    }

    @Override
    public j d(boolean enabled) {
        headerTranslationContent = enabled;
        // Reapplied at once so the content moves or returns to match the current offset.
        applySpinner();
        return this;
    }

    @Override
    public j d(float heightDp) {
        // Converts dp to pixels, e.g. 80 dp at density 2 gives 160 px; the trigger point and drag
        // limit follow because they are derived from it.
        headerHeight = (int) (heightDp * getResources().getDisplayMetrics().density);
        requestLayout();
        return this;
    }

    @Override
    public j g(float rate) {
        // At 1 the offset follows the finger one to one; smaller values make the pull heavier.
        dragRate = rate;
        return this;
    }

    @Override
    public j j(float rate) {
        headerTriggerRate = rate;
        return this;
    }

    @Override
    public j a(d listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public j a(e listener) {
        // The same object is stored as both listeners, so it hears refreshes and loads.
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    // ---- RefreshLayout ----

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        // Checked when a drag is claimed and on each move; a refresh already running is not
        // stopped.
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        finishRefreshAfter(0, true);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        finishLoadAfter(0, true, false);
        return this;
    }

    // ---- i (kernel) ----

    @Override
    public i b(h internal, boolean translate) {
        // Only the current header may change whether the content follows it; a call naming any
        // other part, or null, changes nothing.
        if (internal != null && internal.getView() == headerView) {
            headerTranslationContent = translate;
        }
        return this;
    }

    private Internal wrap(View view) {
        // Only children that matched a header or footer type arrive here, and those that are not
        // RefreshInternal are f or g, which extend h, so the cast holds.
        if (view instanceof RefreshInternal) {
            return new NamedInternal((RefreshInternal) view);
        }
        return new ShortInternal((h) view);
    }

    /**
     * One header or footer, whichever interface it implements.
     */
    private interface Internal {
        /**
         * Never null: both wrappers fall back to Translate.
         */
        SpinnerStyle style();

        void initialized(int height, int max);

        void moving(boolean isDragging, float percent, int offset, int height, int max);

        void released(int height, int max);

        void startAnimator(int height, int max);

        /**
         * Returns the part's hold time in milliseconds before the offset goes back to zero.
         */
        int finish(boolean success);

        void stateChanged(RefreshState oldState, RefreshState newState);
    }

    private final class NamedInternal implements Internal {
        private final RefreshInternal target;

        NamedInternal(RefreshInternal target) {
            this.target = target;
        }

        @Override
        public SpinnerStyle style() {
            SpinnerStyle style = target.getSpinnerStyle();
            // A part that reports no style is treated as Translate, so measure and layout code
            // need not check for null.
            return style == null ? SpinnerStyle.Translate : style;
        }

        @Override
        public void initialized(int height, int max) {
            target.onInitialized(SmartRefreshLayout.this, height, max);
        }

        @Override
        public void moving(boolean isDragging, float percent, int offset, int height, int max) {
            target.onMoving(isDragging, percent, offset, height, max);
        }

        @Override
        public void released(int height, int max) {
            target.onReleased(SmartRefreshLayout.this, height, max);
        }

        @Override
        public void startAnimator(int height, int max) {
            target.onStartAnimator(SmartRefreshLayout.this, height, max);
        }

        @Override
        public int finish(boolean success) {
            return target.onFinish(SmartRefreshLayout.this, success);
        }

        @Override
        public void stateChanged(RefreshState oldState, RefreshState newState) {
            target.onStateChanged(SmartRefreshLayout.this, oldState, newState);
        }
    }

    private final class ShortInternal implements Internal {
        private final h target;

        ShortInternal(h target) {
            this.target = target;
        }

        @Override
        public SpinnerStyle style() {
            SpinnerStyle style = target.getSpinnerStyle();
            return style == null ? SpinnerStyle.Translate : style;
        }

        @Override
        public void initialized(int height, int max) {
            // The casts pick between h's a(i, int, int) for attach and a(j, int, int) for release,
            // since the layout fits both parameter types.
            target.a((i) SmartRefreshLayout.this, height, max);
        }

        @Override
        public void moving(boolean isDragging, float percent, int offset, int height, int max) {
            target.a(isDragging, percent, offset, height, max);
        }

        @Override
        public void released(int height, int max) {
            // Cast to j selects the release overload rather than the attach one.
            target.a((j) SmartRefreshLayout.this, height, max);
        }

        @Override
        public void startAnimator(int height, int max) {
            target.b(SmartRefreshLayout.this, height, max);
        }

        @Override
        public int finish(boolean success) {
            return target.a((j) SmartRefreshLayout.this, success);
        }

        @Override
        public void stateChanged(RefreshState oldState, RefreshState newState) {
            target.a((j) SmartRefreshLayout.this, oldState, newState);
        }
    }
}
