/*
 * Wires a CustomViewPager to a SmartTabLayout in a Robolectric fragment activity, gives it two
 * pages and selects the second. It then switches pages by clicking the first tab. Page returns its
 * own title for the tab and counts onPageShow calls. A list records every position the pager's
 * listener hears.
 */
package com.melrivik.core.common.widget.viewpage;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.melrivik.core.common.widget.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pager shows its pages' titles as tabs, selects the target page, and a selection (by the
 * pager or a tab) reaches the page and the listener.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class CustomViewPagerTest {

    static class Page extends BasePageView {
        final String title;
        int shown;

        Page(FragmentActivity activity, String title) {
            super(activity, title);
            this.title = title;
            // Called only after title is assigned; during the super constructor that field is
            // still null.
            init();
        }

        @Override
        protected int getLayoutId() {
            // No page content is needed; the test checks only titles and show counts.
            return 0;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public void onPageShow() {
            shown++;
        }
    }

    @Test
    public void selectionReachesPageAndListenerAndTabsShowTitles() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomViewPager pager = new CustomViewPager(activity);
        SmartTabLayout tabs = new SmartTabLayout(activity);
        // Attached before any pages exist; the tab check below shows that setPages fills it from
        // each page's getTabTitle.
        pager.setStlTitle(tabs);
        final List<Integer> selected = new ArrayList<>();
        pager.setOnPageChangeListener(position -> selected.add(position));
        Page today = new Page(activity, "今日");
        Page week = new Page(activity, "本周");
        // The second argument picks the first selected page: page 1 becomes current and is shown
        // once, and the listener already hears 1.
        pager.setPages(new ArrayList<>(Arrays.asList(today, week)), 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, week.shown);
        assertEquals("本周", ((TextView) tabs.getTabAt(1)).getText().toString());
        assertEquals("本周", week.getPageTitle());

        // A tab click selects its page, shows that page and notifies the listener, so the recorded
        // order is 1 then 0.
        tabs.getTabAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, today.shown);
        assertEquals(Arrays.asList(1, 0), selected);
    }
}
