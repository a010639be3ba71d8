package com.peltebex.luckycat.business.news.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.widget.maintab.view.MainTabBar;
import com.peltebex.luckycat.common.widget.maintab.view.MainTabManager;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The news list of a tab loads the news JSON from the server and shows one row per article; the
 * task tab shows it when the server is in review (audit) mode.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class NewListFrameLayoutTest {

    @Test
    public void aTabShowsTheServerNews() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewListFrameLayout list = new NewListFrameLayout(activity);
        activity.setContentView(list);
        list.loadTab(NewListFrameLayout.TAB_TASK);

        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rl);
        for (int i = 0; i < 500 && rows.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(20, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.ll_place).getVisibility());

        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
        TextView title = (TextView) rows.getChildAt(0).findViewById(R.id.tv_title);
        assertTrue(title.getText().length() > 0);
    }

    @Test
    public void inReviewModeTheTaskTabShowsTheNewsList() throws InterruptedException {
        System.setProperty("luckycat.audit", "true");
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final NewListFrameLayout list = new NewListFrameLayout(activity);
            list.setVisibility(View.GONE);
            MainTabManager.getInstance().registerTab(new MainTabManager.TabItem() {
                @Override
                public NewListFrameLayout getTabLayout() {
                    return list;
                }

                @Override
                public int getTabId() {
                    return MainTabBar.TAB_TASK;
                }
            });
            for (int i = 0; i < 500 && list.getVisibility() != View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(View.VISIBLE, list.getVisibility());
        } finally {
            System.clearProperty("luckycat.audit");
        }
    }
}
