/*
 * Gives every Beam host one lifecycle model. The host supplies the events, and this class turns
 * them into ordered hook calls guarded by two flags, so repeated attach, detach or destroy calls
 * run their hooks only when the state changes. createPresenter makes the instance by reflection
 * from the host's annotation. The getters resolve a Context or FragmentActivity from whatever kind
 * of object T turns out to be. onCreate must come first, since every getter reads the view it
 * binds.
 */
package com.gx.easttv.core.common.infrastructure.expansion._activity_fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.ContextUtils;

/**
 * The presenter of a Beam activity, fragment or view (its "view", of type T). The host creates it
 * from its {@link RequiresPresenter} annotation and drives it through its life:
 * <ol>
 * <li>{@link #onCreate(Object, Bundle)}: the view is bound, then {@link #initView(Object, Bundle)},
 * {@link #onCreate()} and {@link #onPresenterCreate()} run;</li>
 * <li>{@link #dispatchAttach()} once the host's views exist: {@link #onAttach()},
 * {@link #onAttached()}, {@link #onViewAttached()};</li>
 * <li>{@link #onStart()}, {@link #onResume()}, {@link #onPause()}, {@link #onStop()},
 * {@link #onSave(Bundle)} and {@link #onResult(int, int, Intent)} as the host gets them;</li>
 * <li>{@link #dispatchDetach()} when the host's views go: {@link #onDetach()},
 * {@link #onDetached()}, {@link #onViewDetached()};</li>
 * <li>{@link #onDestroy()}: {@link #onFinish()} and {@link #onPresenterDestroy()}.</li>
 * </ol>
 * The view stays bound after destruction, so late callbacks can still check it.
 */
public class ExpansionPresenter<T> {
    /**
     * Set in onCreate and never cleared; before onCreate every getter returns null.
     */
    private T view;
    /**
     * Lets dispatchAttach and dispatchDetach alternate, so each hook set runs once per state
     * change, whatever order hosts call them in.
     */
    private boolean attached;
    /**
     * Reset only by onCreate; until then a second onDestroy does nothing.
     */
    private boolean destroyed;

    /**
     * Creates the presenter that the host's class names with {@link RequiresPresenter}, through
     * its no-argument constructor; null when the class names none.
     *
     * @throws IllegalStateException when the presenter class cannot be made
     */
    @SuppressWarnings("unchecked")
    public static <P> P createPresenter(Object host) {
        // Because RequiresPresenter is @Inherited, a subclass of an annotated host gets the same
        // presenter class unless it names its own. A null host throws NullPointerException here.
        RequiresPresenter annotation = host.getClass().getAnnotation(RequiresPresenter.class);
        if (annotation == null) {
            return null;
        }
        try {
            // Class.newInstance needs an accessible no-argument constructor. A missing one gives
            // InstantiationException and an inaccessible one IllegalAccessException, both wrapped
            // below. An exception thrown by the constructor itself passes through unwrapped. The
            // cast is unchecked, so a wrong type fails at the caller's assignment.
            return (P) annotation.value().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create presenter " + annotation.value().getName(), e);
        }
    }

    /** Binds the view and runs the create hooks. */
    public void onCreate(T view, Bundle savedInstanceState) {
        // Bound before the hooks, so initView, onCreate and onPresenterCreate can already use
        // getView and getContext.
        this.view = view;
        this.destroyed = false;
        initView(view, savedInstanceState);
        onCreate();
        onPresenterCreate();
    }

    /** Hook: the view is bound; its child views may not exist yet. */
    public void initView(T view, Bundle savedInstanceState) {
    }

    /** Hook: the presenter is created. */
    public void onCreate() {
    }

    /** Hook: the presenter is created (after {@link #onCreate()}). */
    public void onPresenterCreate() {
    }

    /** Runs the attach hooks once, when the host's views exist. */
    public void dispatchAttach() {
        // Makes a repeated attach harmless. For example, a layout added to a window, removed and
        // added again runs the attach hooks twice, because the removal cleared the flag.
        if (attached) {
            return;
        }
        // Set before the hooks, so a hook that calls dispatchAttach again returns at once instead
        // of looping.
        attached = true;
        onAttach();
        onAttached();
        onViewAttached();
    }

    /** Runs the detach hooks once after an attach. */
    public void dispatchDetach() {
        // Nothing runs without a prior attach, as with a fragment view destroyed before it was
        // attached, or onDestroy after onDestroyView has already detached.
        if (!attached) {
            return;
        }
        attached = false;
        onDetach();
        onDetached();
        onViewDetached();
    }

    /** True between {@link #dispatchAttach()} and {@link #dispatchDetach()}. */
    public boolean isAttached() {
        return attached;
    }

    /** True after {@link #onDestroy()}. */
    public boolean isDestroyed() {
        return destroyed;
    }

    /** Hook: the host's views exist. */
    public void onAttach() {
    }

    /** Hook: the host's views exist (after {@link #onAttach()}). */
    public void onAttached() {
    }

    /** Hook: the host's views exist (after {@link #onAttached()}). */
    public void onViewAttached() {
    }

    /** Hook: the host's views are going. */
    public void onDetach() {
    }

    /** Hook: the host's views are going (after {@link #onDetach()}). */
    public void onDetached() {
    }

    /** Hook: the host's views are going (after {@link #onDetached()}). */
    public void onViewDetached() {
    }

    /** Hook: the host starts. */
    public void onStart() {
    }

    /** Hook: the host resumes. */
    public void onResume() {
    }

    /** Hook: the host pauses. */
    public void onPause() {
    }

    /** Hook: the host stops. */
    public void onStop() {
    }

    /** Hook: the host saves its state. */
    public void onSave(Bundle state) {
    }

    /** Hook: a result came back to the host. */
    public void onResult(int requestCode, int resultCode, Intent data) {
    }

    /** Hook: a fragment host's view is destroyed. */
    public void onDestroyView() {
    }

    /**
     * The host is destroyed: the detach hooks run if still attached, then {@link #onFinish()} and
     * {@link #onPresenterDestroy()}.
     */
    public void onDestroy() {
        // Detach comes first. A host still attached when destroyed, as every activity and layout
        // here is, therefore gets the detach hooks before onFinish. When already detached this
        // call does nothing.
        dispatchDetach();
        // Stops a repeat destroy. For example, a layout removed, re-added and removed again
        // re-runs the attach and detach hooks but returns here, so onFinish and onPresenterDestroy
        // run once per onCreate.
        if (destroyed) {
            return;
        }
        destroyed = true;
        onFinish();
        onPresenterDestroy();
    }

    /** Hook: the page of the host closes. */
    public void onFinish() {
    }

    /** Hook: the presenter is destroyed (last). */
    public void onPresenterDestroy() {
    }

    /** The view this presenter serves. */
    public T getView() {
        return view;
    }

    /** Same as {@link #getView()}. */
    public T getHost() {
        return view;
    }

    /** Same as {@link #getView()}. */
    public T getAttachedView() {
        return view;
    }

    /** Same as {@link #getView()}. */
    public T getHostView() {
        return view;
    }

    /** Same as {@link #getView()}. */
    public T getHostActivity() {
        return view;
    }

    /** The context of the view: the activity itself, the fragment's or the view's; or null. */
    public Context getContext() {
        // Checked in this order because an Activity is itself a Context. A support fragment's
        // getContext and a platform fragment's getActivity are null while the fragment is not
        // attached to its host.
        Object current = view;
        if (current instanceof Context) {
            return (Context) current;
        }
        if (current instanceof Fragment) {
            return ((Fragment) current).getContext();
        }
        if (current instanceof android.app.Fragment) {
            return ((android.app.Fragment) current).getActivity();
        }
        if (current instanceof View) {
            return ((View) current).getContext();
        }
        // Reached before onCreate, while the view is still null, and for any T that is none of the
        // above.
        return null;
    }

    /** Same as {@link #getContext()}. */
    public Context getHostContext() {
        return getContext();
    }

    /** The activity that shows the view, when it is a FragmentActivity; else null. */
    public FragmentActivity getActivity() {
        Object current = view;
        Activity activity = null;
        // An Activity gives itself and a support fragment its own activity. Anything else, views
        // and platform fragments included, goes through getContext to
        // ContextUtils.scanForActivity.
        if (current instanceof Activity) {
            activity = (Activity) current;
        } else if (current instanceof Fragment) {
            activity = ((Fragment) current).getActivity();
        } else {
            activity = ContextUtils.scanForActivity(getContext());
        }
        // A plain Activity that is not a FragmentActivity, or no activity at all, gives null, so
        // callers must check.
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }
}
