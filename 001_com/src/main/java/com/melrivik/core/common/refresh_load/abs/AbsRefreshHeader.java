/*
 * Gives pull-to-refresh header views a shared base that tracks the RefreshState, an attached flag,
 * a loading hint text and a one-shot HintCallback, and turns a refresh result into hint text. The
 * state handler a(j, RefreshState, RefreshState) first offers the new state to the callback, which
 * fires once for None or RefreshFinish. It then calls onStateEntered and onStateUpdated only when
 * the new state differs from the stored one, and finally stores it. showResponseHint maps a
 * ResponseCode to a string resource and hands it to the subclass's showHint or hideHint. initData
 * fills hintText through setLoadingHint.
 */
package com.melrivik.core.common.refresh_load.abs;

import android.content.Context;
import android.util.AttributeSet;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.R;
import com.melrivik.core.common.base._view.LinearLayoutWrapper;
import com.melrivik.core.common.refresh_load.callback.HintCallback;
import com.melrivik.core.common.refresh_load.hint.HeaderHint;
import com.melrivik.core.common.refresh_load.code.ResponseCode;
import com.melrivik.core.common.widget.smartrefresh.layout.a.i;
import com.melrivik.core.common.widget.smartrefresh.layout.a.j;
import com.melrivik.core.common.widget.smartrefresh.layout.constant.RefreshState;
import com.melrivik.core.common.widget.smartrefresh.layout.constant.SpinnerStyle;

public abstract class AbsRefreshHeader<T extends AbsRefreshHeader> extends LinearLayoutWrapper implements HeaderHint {
    private final static String TAG = "AbsRefreshHeader";
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    protected RefreshState refreshState = RefreshState.None;
    /**
     * Protected here, unlike in AbsFooter, so subclasses can read it; isAttachedToWindow returns
     * this flag instead of the framework's own value.
     */
    protected boolean attachedToWindow = false;
    protected CharSequence hintText;
    private HintCallback hintCallBack;

    public AbsRefreshHeader(Context context) {
        this(context, null);
    }

    public AbsRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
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

    protected abstract void onReset();

    /**
     * 显示刷新结果，如刷新了多少条
     */
    protected void showResponseHint(int count, ResponseCode code) {
        // No hint text can be built without a context, so nothing is shown when
        // ObjectUtils.isEmpty reports it empty.
        if (ObjectUtils.isEmpty(context)) return;

        switch (code) {
            case SUCCESS:
                String hint;
                // Example: count 12 formats shdsn_refresh_prom with the string "12", while a count
                // of 0 or less gives shdsn_no_update_now. Either way the text goes to hideHint,
                // whereas the failure codes below go to showHint.
                if (count <= 0) {
                    hint = context.getString(R.string.shdsn_no_update_now);
                } else {
                    hint = String.format(context.getString(R.string.shdsn_refresh_prom), count + "");
                }
                hideHint(hint);
                break;
            case ERROR:
                showHint(context.getString(R.string.shdsn_footer_hint_load_error));
                break;
            case NO_NET:
                showHint(context.getString(R.string.shdsn_no_net_hint));
                break;
            case TIME_OUT:
                showHint(context.getString(R.string.shdsn_net_timeout_hint));
                break;
            // Any ResponseCode not listed above shows nothing.
            default:
                break;
        }
    }

    protected abstract void onStateEntered(RefreshState newState);

    protected abstract void onStateUpdated(RefreshState newState);

    /**
     * 显示刷新头部提示
     */
    protected abstract void showHint(String hint);

    /**
     * 隐藏刷新头部提示
     */
    protected abstract void hideHint(String hint);

    @Override
    public void a(i kernel, int height, int maxDragHeight) {
        // Do nothing.
    }

    @Override
    public void a(j layout, int height, int maxDragHeight) {
        // Do nothing.
    }

    @Override
    public void a(j layout, RefreshState oldState, RefreshState newState) {
        this.dispatchHintFinished(newState);
        // Compared with the stored state rather than oldState, so repeated reports of one state
        // run the two hooks only once; onStateEntered always runs before onStateUpdated.
        if (this.refreshState != newState) {
            this.onStateEntered(newState);
            this.onStateUpdated(newState);
        }
        // Stored after the dispatch and the hooks, so inside onStateEntered getCurrentRefreshState
        // still returns the previous state.
        this.refreshState = newState;
    }

    @Override
    public void b(j layout, int height, int maxDragHeight) {
        // Do nothing.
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

    @Override
    protected void initData() {
        setLoadingHint();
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
        // Do nothing.
    }

    protected T castSelf() {
        return (T) this;
    }

    /**
     * Leaves hintText unchanged when the context is empty.
     */
    protected void setLoadingHint() {
        if (ObjectUtils.isEmpty(context)) return;
        hintText = context.getString(R.string.shdsn_header_hint_loading_refreshing);
    }

    /**
     * Notifies the hint callback once when the state is None or RefreshFinish.
     */
    public boolean dispatchHintFinished(RefreshState newState) {
        // Matches the footer's logic except that it checks RefreshFinish instead of LoadFinish;
        // returns true only when a callback actually fired.
        if (RefreshState.None == newState || RefreshState.RefreshFinish == newState) {
            if (hintCallBack != null) {
                hintCallBack.onHintFinished();
                hintCallBack = null;
                return true;
            }
        }
        return false;
    }

    public boolean finishHintIfDetached() {
        // Returns false while attached without looking at the state; when detached it replays the
        // stored state like finishHint.
        if (attachedToWindow) {
            return false;
        }
        return this.dispatchHintFinished(refreshState);
    }

    public boolean finishHint() {
        return this.dispatchHintFinished(refreshState);
    }
}
