/*
 * Checks the Beam host classes using recording presenters: each hook appends its name to the
 * static EVENTS list, and tests compare that list with the expected order. Screen names
 * ScreenPresenter through @RequiresPresenter, Plain has no annotation, and Panel is a view host
 * with its own PanelPresenter. One test also registers an activity expansion factory through
 * ExpansionRegistry and checks that the expansion is released on destroy. tearDown clears the
 * registry and EVENTS, because both are static and would otherwise carry over into the next test.
 */
package com.gx.easttv.core.common.infrastructure;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.gx.easttv.core.common.infrastructure.bijection._activity_fragment.BeamAppCompatActivity;
import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.ExpansionPresenter;
import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment._BeamBaseActivity;
import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.api.ActivityExpansion;
import com.gx.easttv.core.common.infrastructure.expansion._view.BeamBaseFrameLayout;
import com.gx.easttv.core.common.infrastructure.expansion._view.ExpansionViewPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The Beam hosts create the presenter their annotation names and drive it through the host's life
 * in order; the registered expansion is made and released with each activity.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class PresenterLifecycleTest {
    /**
     * Static so the presenters, which the hosts create rather than the test, can write to it. It
     * is cleared after each test and at set points inside tests.
     */
    static final List<String> EVENTS = new ArrayList<>();

    /** Records each hook. */
    public static class Recording<T> extends ExpansionPresenter<T> {
        @Override
        public void initView(T view, Bundle state) {
            EVENTS.add("initView");
        }

        @Override
        public void onCreate() {
            EVENTS.add("create");
        }

        @Override
        public void onAttach() {
            EVENTS.add("attach");
        }

        @Override
        public void onViewAttached() {
            EVENTS.add("viewAttached");
        }

        @Override
        public void onResume() {
            EVENTS.add("resume");
        }

        @Override
        public void onStop() {
            EVENTS.add("stop");
        }

        @Override
        public void onDetach() {
            EVENTS.add("detach");
        }

        @Override
        public void onFinish() {
            EVENTS.add("finish");
        }

        @Override
        public void onPresenterDestroy() {
            EVENTS.add("destroy");
        }
    }

    public static class ScreenPresenter extends Recording<Screen> {
    }

    @RequiresPresenter(ScreenPresenter.class)
    public static class Screen extends _BeamBaseActivity<ScreenPresenter> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate, because an AppCompat activity
            // needs an AppCompat theme when it is created.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }
    }

    public static class Plain extends BeamAppCompatActivity<ExpansionPresenter> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    public static class PanelPresenter extends ExpansionViewPresenter<Panel> {
        @Override
        public void onAttach() {
            // Records whether the panel already has a parent when its presenter attaches.
            EVENTS.add("panel attach " + (getView().getParent() != null));
        }

        @Override
        public void onPresenterDestroy() {
            EVENTS.add("panel destroy");
        }
    }

    @RequiresPresenter(PanelPresenter.class)
    public static class Panel extends BeamBaseFrameLayout<PanelPresenter> {
        public Panel(Context context) {
            super(context);
        }

        @Override
        protected void onInit() {
            // Records whether the presenter already exists and points back at this panel by the
            // time onInit runs.
            EVENTS.add("panel init " + (getPresenter().getView() == this));
        }

        @Override
        public ViewParent getParentView() {
            return getParent();
        }
    }

    @After
    public void tearDown() {
        // Registering null undoes the factory a test may have set, so later activities get no
        // recording expansion.
        ExpansionRegistry.register(null);
        EVENTS.clear();
    }

    @Test
    public void activityDrivesItsPresenterAndExpansionInOrder() {
        final List<String> released = new ArrayList<>();
        // The factory receives the activity and returns an expansion whose onRelease is recorded;
        // the host must call it on destroy.
        ExpansionRegistry.register(activity -> new ActivityExpansion(activity) {
            @Override
            public void onRelease() {
                released.add("released");
            }
        });
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        // The presenter's view, the presenter's activity and the expansion's host must all be this
        // same Screen instance.
        assertSame(screen, screen.getPresenter().getView());
        assertSame(screen, screen.getPresenter().getActivity());
        assertSame(screen, screen.getExpansion().getHostActivity());
        // setup runs create, start and resume. The presenter must see initView, create, attach and
        // viewAttached during creation, and resume last.
        assertEquals("[initView, create, attach, viewAttached, resume]", EVENTS.toString());

        // Cleared so that only the teardown hooks are compared next.
        EVENTS.clear();
        controller.pause().stop().destroy();
        // Pause records nothing, because Recording has no pause hook. Stop and destroy then give
        // stop, detach, finish and destroy in that order.
        assertEquals("[stop, detach, finish, destroy]", EVENTS.toString());
        assertEquals("[released]", released.toString());
    }

    @Test
    public void hostWithoutAnnotationHasNoPresenter() {
        assertNull(Robolectric.buildActivity(Plain.class).setup().get().getPresenter());
    }

    @Test
    public void viewCreatesItsPresenterBeforeInitAndDestroysItWhenRemoved() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // The Screen's own presenter events are dropped so that only the panel's are compared.
        EVENTS.clear();
        Panel panel = new Panel(screen);
        FrameLayout root = new FrameLayout(screen);
        screen.setContentView(root);
        // Adding the panel under a root inside the activity must run onAttach with a parent
        // already set; removing it must destroy the panel's presenter.
        root.addView(panel);
        root.removeView(panel);
        assertEquals("[panel init true, panel attach true, panel destroy]", EVENTS.toString());
    }
}
