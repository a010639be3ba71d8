/*
 * Keeps its own list of BasePage views as the adapter's data. setPages and setData replace that
 * list, refresh the adapter and the tab strip, and select a page. Every selection goes through
 * dispatchSelected, whether it comes by swipe, tab or setPages. That method tells the page first
 * and then the listener, so a page hears onPageSelected even when the position stays the same.
 */
package com.melrivik.core.common.widget.viewpage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melrivik.core.common.widget.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of {@link BasePage}s with a {@link SmartTabLayout} of their titles. Selecting a page
 * (by swipe or tab) tells the page ({@link BasePage#onPageSelected()}) and the
 * {@link PageChangeListener}.
 */
public class CustomViewPager extends ViewPager {

    /**
     * The adapter reads this list directly, so it changes only in setPages, followed at once by
     * notifyDataSetChanged.
     */
    private final List<BasePage> pages = new ArrayList<>();
    private final PageAdapter adapter = new PageAdapter();
    private SmartTabLayout tabLayout;
    private PageChangeListener pageChangeListener;

    /**
     * Told which page is selected.
     */
    public interface PageChangeListener {
        void onPageSelected(int position);
    }

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter stays fixed for the pager's life; only its list changes.
        setAdapter(adapter);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dispatchSelected(position);
            }
        });
    }

    /**
     * Shows the page titles in the tab strip and keeps it in step with the pager.
     */
    public void setStlTitle(SmartTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        if (tabLayout != null) {
            tabLayout.setViewPager(this);
        }
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Shows the pages and selects the one at targetPosition.
     */
    public void setPages(List<? extends BasePage> newPages, int targetPosition) {
        pages.clear();
        if (newPages != null) {
            pages.addAll(newPages);
        }
        adapter.notifyDataSetChanged();
        if (tabLayout != null) {
            // Bound again so the strip rebuilds its tabs from the new titles.
            tabLayout.setViewPager(this);
        }
        if (pages.isEmpty()) {
            return;
        }
        // Clamped into range: with 5 pages, 9 becomes 4 and -2 becomes 0.
        int target = Math.max(0, Math.min(targetPosition, pages.size() - 1));
        // ViewPager raises no selection when the item is already current, so the page and the
        // listener are told directly. Otherwise setCurrentItem fires the listener registered in
        // the constructor.
        if (getCurrentItem() == target) {
            dispatchSelected(target);
        } else {
            setCurrentItem(target, false);
        }
    }

    /**
     * Same as {@link #setPages(List, int)} for pages given by their tab info; those that are no
     * pages are left out.
     */
    public void setData(List<? extends PageInfo> infos, int targetPosition) {
        List<BasePage> list = new ArrayList<>();
        if (infos != null) {
            for (PageInfo info : infos) {
                // Dropping entries that are not pages shifts positions. [page A, other B, page C]
                // with target 2 becomes [A, C], the target is clamped to 1, and C is selected.
                if (info instanceof BasePage) {
                    list.add((BasePage) info);
                }
            }
        }
        setPages(list, targetPosition);
    }

    /**
     * The page at the position, or null.
     */
    public BasePage getPage(int position) {
        return position >= 0 && position < pages.size() ? pages.get(position) : null;
    }

    private void dispatchSelected(int position) {
        BasePage page = getPage(position);
        if (page != null) {
            page.onPageSelected();
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    private final class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page itself serves as the item key, so identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasePage page = pages.get(position);
            // A view can have only one parent, so a page still held by another container is taken
            // out first; otherwise addView would throw.
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages kept in the new list move to their new index. Removed pages get POSITION_NONE,
            // so the pager destroys them on notifyDataSetChanged.
            int index = pages.indexOf(object);
            return index < 0 ? POSITION_NONE : index;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // May be null when the page overrides none of the title methods.
            return pages.get(position).getTitle();
        }
    }
}
