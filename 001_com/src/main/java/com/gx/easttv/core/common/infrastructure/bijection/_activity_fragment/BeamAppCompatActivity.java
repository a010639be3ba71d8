/*
 * Ties an ExpansionPresenter to the activity's life. The presenter is made and bound in onCreate
 * and attached in onPostCreate. Each later callback is forwarded after the framework call, except
 * onDestroy, where the presenter goes first. The activity never calls dispatchDetach itself; the
 * presenter's onDestroy does that. Without a RequiresPresenter annotation every forward is
 * skipped.
 */
package com.gx.easttv.core.common.infrastructure.bijection._activity_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.ExpansionPresenter;

/**
 * An activity of the Beam framework. In onCreate it creates the presenter its class names with
 * {@link com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter} and hands itself
 * to it; once the subclass has built its views (onPostCreate) it attaches the presenter, and it
 * passes on start, resume, pause, stop, saved state, results and destruction.
 */
public class BeamAppCompatActivity<T extends ExpansionPresenter> extends AppCompatActivity {
    /**
     * Null when no presenter class is named; assigned only in onCreate.
     */
    private T presenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws IllegalStateException when the named class cannot be instantiated, so the
        // activity fails in onCreate. The unchecked result is assigned to the erased bound, so a
        // class that is not an ExpansionPresenter fails here with ClassCastException.
        presenter = ExpansionPresenter.createPresenter(this);
        if (presenter != null) {
            presenter.onCreate(this, savedInstanceState);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (presenter != null) {
            // onPostCreate runs after the whole of onCreate, including a subclass's code after
            // super.onCreate, so views the subclass set up exist when the attach hooks run.
            presenter.dispatchAttach();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSave(outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Before super.onDestroy, so the presenter's detach, finish and destroy hooks still see
        // the activity before the framework tears it down.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    /** The presenter, or null when the class names none. */
    public T getPresenter() {
        return presenter;
    }

    /** The view with the id in the content, or null. */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        // The cast is unchecked, so a wrong V fails with ClassCastException where the caller
        // assigns the result, not here.
        return (V) findViewById(id);
    }

    /** The view with the id under the parent, or null. */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(View parent, int id) {
        return parent == null ? null : (V) parent.findViewById(id);
    }
}
