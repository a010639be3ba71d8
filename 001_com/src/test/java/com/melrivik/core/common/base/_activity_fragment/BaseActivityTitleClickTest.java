/*
 * A minimal BaseActivity subclass builds a layout holding only the back icon, under the id the
 * base class looks for, and then calls initTitleBar. The base class wires the icon's click to
 * onTitleBackDefaultClick, which the subclass counts. One test only checks that an activity whose
 * getStatusBarColor returns null still starts. The other taps twice, advances the main looper's
 * clock by 600 ms, and taps again.
 */
package com.melrivik.core.common.base._activity_fragment;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrivik.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The title bar's back icon goes through the once-click aspect: a second tap within the interval
 * is dropped, a tap after it gets through.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class BaseActivityTitleClickTest {

    public static class TitleActivity extends BaseActivity<LoadHintFragmentBase> {
        int backClicks;

        @Override
        public int getThemeId() {
            // An AppCompat theme with no action bar; the title bar comes from the views built in
            // initView.
            return android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar;
        }

        @Override
        protected int getLayoutId() {
            // No layout resource is given, because initView builds and sets the content in code.
            return 0;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
            LinearLayout root = new LinearLayout(this);
            ImageView back = new ImageView(this);
            // The view must carry R.id.iv_title_back for initTitleBar to find it.
            back.setId(R.id.iv_title_back);
            root.addView(back);
            setContentView(root);
            // This is called after setContentView, so the back icon is already in the content when
            // the title bar is wired.
            initTitleBar();
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }

        @Override
        protected void initListener() {
        }

        @Override
        protected void onTitleBackDefaultClick() {
            // Counts only the clicks that get through the once-click handling.
            backClicks++;
        }
    }

    /** Leaves the status bar as it is, as getStatusBarColor allows. */
    public static class PlainBarActivity extends TitleActivity {
        @Override
        public Integer getStatusBarColor() {
            return null;
        }
    }

    @Test
    public void anActivityWithoutStatusBarColorStarts() {
        PlainBarActivity activity = Robolectric.buildActivity(PlainBarActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.iv_title_back));
    }

    @Test
    public void backIconLetsOneClickThroughPerInterval() {
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        ImageView back = (ImageView) activity.findViewById(R.id.iv_title_back);
        back.performClick();
        back.performClick();
        // The second tap came at once and was dropped.
        assertEquals(1, activity.backClicks);
        // This moves Robolectric's clock forward 600 ms without real waiting, so the next tap
        // falls outside the interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        back.performClick();
        assertEquals(2, activity.backClicks);
    }
}
