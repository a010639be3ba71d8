/*
 * Ties an ExpansionPresenter to a fragment, which unlike an activity can lose and rebuild its
 * view. The presenter is made once in onCreate, attached in each onViewCreated and detached in
 * each onDestroyView, so the attach and detach hooks may run several times on one presenter. Other
 * callbacks are forwarded after the framework call. onDestroyView and onDestroy run the presenter
 * first. Without a RequiresPresenter annotation all forwards are skipped.
 */
package com.gx.easttv.core.common.infrastructure.bijection._activity_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.ExpansionPresenter;

/**
 * A fragment of the Beam framework. In onCreate it creates the presenter its class names with
 * {@link com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter} and hands itself
 * to it; it attaches the presenter when its view is created and detaches it when the view is
 * destroyed, and passes on the rest of its life.
 */
public class BeamFragment<T extends ExpansionPresenter> extends Fragment {
    private T presenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made once per fragment instance; a rebuilt view reuses the same presenter. Throws
        // IllegalStateException when the named class cannot be instantiated.
        presenter = ExpansionPresenter.createPresenter(this);
        if (presenter != null) {
            presenter.onCreate(this, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            // Reached only through super, so a subclass that overrides onViewCreated without
            // calling super never attaches its presenter.
            presenter.dispatchAttach();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSave(outState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // The presenter's onDestroyView runs while it still counts as attached. dispatchDetach
            // then clears the flag, so the next onViewCreated can attach again; dispatchAttach
            // ignores a call while attached.
            presenter.onDestroyView();
            presenter.dispatchDetach();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // The view was destroyed and detached before this, so the presenter's onDestroy finds
            // nothing to detach and runs only onFinish and onPresenterDestroy.
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    /** The presenter, or null when the class names none. */
    public T getPresenter() {
        return presenter;
    }

    /** The view with the id in this fragment's view, or null. */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        View root = getView();
        // getView is null before onCreateView returns a view and after onDestroyView, so lookups
        // then give null instead of throwing.
        return root == null ? null : (V) root.findViewById(id);
    }

    /** The view with the id under the parent, or null. */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(View parent, int id) {
        return parent == null ? null : (V) parent.findViewById(id);
    }
}
