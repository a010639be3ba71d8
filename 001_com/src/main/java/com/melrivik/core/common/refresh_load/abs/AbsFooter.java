/*
 * Gives load-more footer views a shared base that tracks the current RefreshState, its own
 * attached-to-window flag and a one-shot HintCallback. The state handler a(j, RefreshState,
 * RefreshState) first offers the new state to the pending callback and then stores it. The
 * callback fires only for None or LoadFinish and is dropped after one call. finishHint and
 * finishHintIfDetached replay the stored state, so a callback set after the footer has already
 * settled can still fire. Most other overrides are empty, so subclasses add only what they draw.
 */
package com.melrivik.core.common.refresh_load.abs;

import android.content.Context;
import android.util.AttributeSet;

import com.melrivik.core.common.base._view.LinearLayoutWrapper;
import com.melrivik.core.common.refresh_load.callback.HintCallback;
import com.melrivik.core.common.refresh_load.hint.FooterHint;
import com.melrivik.core.common.refresh_load.code.ResponseCode;
import com.melrivik.core.common.widget.smartrefresh.layout.a.i;
import com.melrivik.core.common.widget.smartrefresh.layout.a.j;
import com.melrivik.core.common.widget.smartrefresh.layout.constant.RefreshState;
import com.melrivik.core.common.widget.smartrefresh.layout.constant.SpinnerStyle;

public abstract class AbsFooter<T extends AbsFooter> extends LinearLayoutWrapper implements FooterHint {

    protected boolean noMoreData;
    protected final int footerHeight = 180;
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    protected RefreshState refreshState = RefreshState.None;
    /**
     * Kept locally instead of asking the framework: onAttachedToWindow sets it,
     * onDetachedFromWindow clears it, and isAttachedToWindow returns it.
     */
    private boolean attachedToWindow = false;
    private HintCallback hintCallBack;

    public AbsFooter(Context context) {
        this(context, null);
    }

    public AbsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int a(j layout, boolean success) {
        return 0;
    }

    public T setSpinnerStyle(SpinnerStyle mSpinnerStyle) {
        this.spinnerStyle = mSpinnerStyle;
        return castSelf();
    }

    @Override
    public void a(float percent, int offset, int height) {
        //Do nothing.
    }

    public void onPullProgress(float percent, int offset, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void showResponseHint(int showCount, ResponseCode responseCode) {
        //Do nothing.
    }

    @Override
    public void a(i kernel, int footerHeight, int maxDragHeight) {
        //Do nothing
    }

    @Override
    public void a(j layout, int height, int maxDragHeight) {
        //Do nothing
    }

    @Override
    public void a(j layout, RefreshState oldState, RefreshState newState) {
        // Dispatch runs before the store, so the callback sees the state being entered, and
        // finishHint later re-checks this same stored value.
        this.dispatchHintFinish(newState);
        this.refreshState = newState;
    }

    public void onReleaseProgress(float percent, int offset, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void b(j layout, int height, int maxDragHeight) {
        //Do nothing
    }

    public RefreshState getCurrentRefreshState() {
        return refreshState;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public boolean isAttachedToWindow() {
        return attachedToWindow;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
    }

    public void setOnHintCallBack(HintCallback callBack) {
        this.hintCallBack = callBack;
    }

    @Override
    public boolean v() {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        //Do nothing
    }

    /**
     * Unchecked cast to the self type, so for a subclass declared as X extends AbsFooter<X>,
     * setSpinnerStyle returns X and a call chain keeps X's methods.
     */
    protected T castSelf() {
        return (T) this;
    }

    /**
     * Returns true only when a callback was present and the state is None or LoadFinish. Clearing
     * the field makes each callback that is set fire at most once, whichever of the three callers
     * reaches it first.
     */
    private boolean dispatchHintFinish(RefreshState newState) {
        if (RefreshState.None == newState || RefreshState.LoadFinish == newState) {
            if (hintCallBack != null) {
                hintCallBack.onHintFinished();
                hintCallBack = null;
                return true;
            }
        }
        return false;
    }

    public boolean finishHintIfDetached() {
        // Returns false while attached, whatever the stored state is; when detached it behaves
        // exactly like finishHint.
        if (attachedToWindow) {
            return false;
        }
        return this.dispatchHintFinish(refreshState);
    }

    public boolean finishHint() {
        return this.dispatchHintFinish(refreshState);
    }
}
