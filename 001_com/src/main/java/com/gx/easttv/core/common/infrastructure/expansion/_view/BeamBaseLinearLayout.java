/*
 * Runs an ExpansionViewPresenter through the life of a linear layout, which has no lifecycle
 * callbacks of its own. Construction stands for create, window attachment for attach, start and
 * resume, and window detachment for pause, stop and destroy. Every constructor ends in setUp, so
 * context, layoutInflater and the presenter exist before onInit.
 */
package com.gx.easttv.core.common.infrastructure.expansion._view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.ExpansionPresenter;

/**
 * A linear layout of the Beam framework: it creates the presenter its class names with
 * {@link com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter}, hands itself
 * to it, then runs {@link #onInit()}. Attached to a window it attaches, starts and resumes the
 * presenter; leaving the window it pauses, stops and destroys it.
 */
public abstract class BeamBaseLinearLayout<T extends ExpansionViewPresenter> extends LinearLayout {
    /**
     * Assigned in setUp, so it is set when the presenter's create hooks and onInit run.
     */
    protected Context context;
    protected LayoutInflater layoutInflater;
    private T presenter;

    public BeamBaseLinearLayout(Context context) {
        super(context);
        setUp(context);
    }

    public BeamBaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    public BeamBaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp(context);
    }

    public BeamBaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUp(context);
    }

    @SuppressWarnings("unchecked")
    private void setUp(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // Throws IllegalStateException out of the constructor when the named class cannot be made,
        // so inflating a layout that uses this view fails.
        presenter = ExpansionPresenter.createPresenter(this);
        if (presenter != null) {
            // A view keeps no saved state here, so the presenter's initView receives null.
            presenter.onCreate(this, null);
        }
        // Runs during the superclass part of construction, before the subclass's field
        // initialisers and constructor body, so fields the subclass assigns are still default
        // here.
        onInit();
    }

    /** Builds the view; runs at the end of construction, after the presenter is created. */
    protected void onInit() {
    }

    /** The parent the view reports as its own. */
    public abstract ViewParent getParentView();

    /** The presenter, or null when the class names none. */
    public T getPresenter() {
        return presenter;
    }

    /** The child view with the id, or null. */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        // Unchecked cast: a wrong V fails with ClassCastException where the caller assigns the
        // result.
        return (V) findViewById(id);
    }

    /** The view with the id under the parent, or null. */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(View parent, int id) {
        return parent == null ? null : (V) parent.findViewById(id);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (presenter != null) {
            // Repeats on every attachment, since the previous detachment cleared the attached
            // flag. onStart and onResume follow without a guard.
            presenter.dispatchAttach();
            presenter.onStart();
            presenter.onResume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (presenter != null) {
            presenter.onPause();
            presenter.onStop();
            // Still attached here, so onDestroy first runs the detach hooks. Once destroyed stays
            // true, later re-additions re-attach but never repeat onFinish or onPresenterDestroy.
            presenter.onDestroy();
        }
        super.onDetachedFromWindow();
    }
}
