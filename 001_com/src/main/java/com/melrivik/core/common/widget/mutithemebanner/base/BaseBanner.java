/*
 * Shows one page per item of a list in a ViewPager, with a title line along the bottom that
 * appears only when bindTitle puts text in it. The setters return the concrete subclass for
 * chaining, and none takes effect until start. start builds a fresh adapter over the current list
 * and sets the first title. When auto play is on and there are at least two items, it schedules
 * the turn runnable on the main thread. That runnable reschedules itself after each turn until
 * stopPlay, detachment or, without looping, the last page.
 */
package com.melrivik.core.common.widget.mutithemebanner.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel of items: each item becomes a page through {@link #createItemView(int)}; the pages
 * turn by themselves every interval while playing, and wrap round from the last to the first
 * when looping. A tap on a page tells the {@link OnItemClickL}.
 *
 * @param <E> the item type
 * @param <T> the banner's own class
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {

    protected Context context;
    /**
     * The adapter reads this field live, so setData followed by start is what shows new items;
     * setData stores a copy, so later changes to the caller's list do not reach it.
     */
    protected List<E> dataList = new ArrayList<>();
    protected ViewPager viewPager;
    protected TextView titleView;
    /**
     * Posts turns to the main thread, where the ViewPager is changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoPlay;
    private boolean canLoop;
    /**
     * Defaults to 5; setIntervalTime keeps it at 1 or more.
     */
    private long intervalSeconds = 5;
    /**
     * Checked by the runnable, so a turn already posted does nothing once this is cleared.
     */
    private boolean playing;
    private OnItemClickL onItemClickL;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Stops quietly when play was stopped or the list has fewer than two items.
            if (!playing || dataList.size() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            // Past the last page, play ends without looping; with looping it jumps to page 0
            // unanimated, e.g. with 3 items page 2 gives next 3 and wraps to 0.
            if (next >= dataList.size()) {
                if (!canLoop) {
                    playing = false;
                    return;
                }
                viewPager.setCurrentItem(0, false);
            } else {
                viewPager.setCurrentItem(next, true);
            }
            // Reposting itself is what makes the turns repeat every interval.
            handler.postDelayed(this, intervalSeconds * 1000);
        }
    };

    /**
     * Told when a page is tapped.
     */
    public interface OnItemClickL {
        void onItemClick(int position);
    }

    public BaseBanner(Context context) {
        this(context, null, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setVisibility(GONE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom over the pager and hidden until onPageChanged finds text.
        titleParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(titleView, titleParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private T self() {
        // Unchecked cast; it holds as long as each subclass passes its own class as T.
        return (T) this;
    }

    /**
     * The page of the item at the position.
     */
    public abstract View createItemView(int position);

    /**
     * Shows the item's title under the page; by default no title is shown.
     */
    public void bindTitle(TextView title, int position) {
    }

    /**
     * A page is now shown.
     */
    protected void onPageChanged(int position) {
        // Skips positions outside the current list, which setData may have replaced after the
        // adapter was built.
        if (position < dataList.size()) {
            bindTitle(titleView, position);
            // Empty text hides the title; the default bindTitle sets nothing, so the title stays
            // hidden.
            titleView.setVisibility(titleView.getText().length() > 0 ? VISIBLE : GONE);
        }
    }

    public T setData(List<E> list) {
        // Null becomes an empty list.
        dataList = list == null ? new ArrayList<E>() : new ArrayList<>(list);
        return self();
    }

    /**
     * Whether the pages turn by themselves.
     */
    public T setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return self();
    }

    /**
     * Whether the last page turns to the first.
     */
    public T setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return self();
    }

    /**
     * Seconds between two turns.
     */
    public T setIntervalTime(long seconds) {
        // Zero or negative seconds become 1, so turns are never posted with no delay.
        this.intervalSeconds = Math.max(1, seconds);
        return self();
    }

    public T setOnItemClickL(OnItemClickL listener) {
        this.onItemClickL = listener;
        return self();
    }

    /**
     * Shows the pages of the data set and starts turning them when auto play is on.
     */
    public void start() {
        // Cancels any pending turn so a restart does not leave two chains running.
        stopPlay();
        viewPager.setAdapter(new ItemAdapter());
        // Called directly for page 0 so the first page gets its title (and subclasses their page
        // state) without waiting for a page change.
        onPageChanged(0);
        // A single page needs no turning.
        if (autoPlay && dataList.size() > 1) {
            playing = true;
            handler.postDelayed(turn, intervalSeconds * 1000);
        }
    }

    /**
     * Stops turning the pages.
     */
    public void stopPlay() {
        playing = false;
        handler.removeCallbacks(turn);
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops posted turns so they do not keep changing a view that is off screen.
        stopPlay();
        super.onDetachedFromWindow();
    }

    private final class ItemAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Builds a new page each time the pager asks; its click listener reports the position
            // it was built for.
            View page = createItemView(position);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setOnItemClickL after start still
                    // applies.
                    if (onItemClickL != null) {
                        onItemClickL.onItemClick(position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
