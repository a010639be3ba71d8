/*
 * Maps one flat position range onto four sections in a fixed order: an optional header row with
 * all header views stacked in one vertical LinearLayout, the data items, an optional footer row
 * built the same way, and the load-more row. getItemCount, getItemViewType and every notify call
 * derive positions from the sizes of these sections, so changes to the data list must go through
 * the adapter's methods to keep them in step. The load-more row drives a small state machine:
 * binding it in DEFAULT moves it to LOADING and asks the listener once, and loadMoreComplete,
 * loadMoreFail or loadMoreEnd move it on.
 */
package com.melrivik.core.common.widget.base_recyclerview_adapter_helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items: each item is bound in {@link #convert} to a row
 * inflated from one layout (or, through {@link #addItemType}, a layout per view type), with
 * optional header views above the items, item and child click listeners, and a load-more row at
 * the end that asks the {@link RequestLoadMoreListener} for the next page when it comes into view.
 *
 * @param <T> the item type
 * @param <K> the row holder type
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Reserved view types for the rows that are not items; types returned by getDefItemViewType
     * must differ from these, or onCreateViewHolder builds a header, footer or load-more row for
     * them.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;

    /**
     * Load-more row states.
     */
    public static final int LOAD_MORE_DEFAULT = 1;
    public static final int LOAD_MORE_LOADING = 2;
    public static final int LOAD_MORE_FAIL = 3;
    public static final int LOAD_MORE_END = 4;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    /**
     * Never null, because the constructors and setNewData replace null with an empty list; it is
     * the caller's list object itself, not a copy.
     */
    protected List<T> mData;
    /**
     * Left at 0 when 0 is passed, in which case every item view type needs a layout from
     * addItemType.
     */
    protected int mLayoutResId;

    private SparseIntArray layouts;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener requestLoadMoreListener;
    private boolean loadMoreEnable;
    /**
     * True from the moment the listener is asked until complete, fail or end is reported; while it
     * is true, no second request is made.
     */
    private boolean loading;
    private boolean loadMoreEndGone;
    private int loadMoreStatus = LOAD_MORE_DEFAULT;
    /**
     * Set when the adapter is attached or when passed to setOnLoadMoreListener; it is used only to
     * post the load-more request instead of calling it during binding.
     */
    private RecyclerView recyclerView;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * Binds one item to its row.
     */
    protected abstract void convert(K helper, T item);

    /**
     * Gives the view type of the item at the position (0 unless overridden).
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /**
     * Inflates a row of the given view type into the list.
     */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mLayoutResId;
        if (layouts != null) {
            layoutId = layouts.get(viewType, mLayoutResId);
        }
        return createBaseViewHolder(mLayoutInflater.inflate(layoutId, parent, false));
    }

    /**
     * Uses the layout for items whose view type is type.
     */
    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        // Out-of-range positions give null rather than throwing, and MultipleItemRvAdapter maps
        // that null to view type 0.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Replaces the items and starts load-more afresh.
     */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // Load-more is re-enabled only if a listener exists, and its state goes back to DEFAULT so
        // a list that had reached END can page again.
        if (requestLoadMoreListener != null) {
            loadMoreEnable = true;
        }
        loading = false;
        loadMoreStatus = LOAD_MORE_DEFAULT;
        notifyDataSetChanged();
    }

    /**
     * Appends items after the current ones.
     */
    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // The load-more row shows only when there is data, so the first items added to an empty
        // list also bring it in; for example, adding 10 items to 0 with one header notifies
        // positions 1 to 10 as inserted, then position 11 for the row.
        int loadMoreBefore = getLoadMoreViewCount();
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start + getHeaderLayoutCount(), data.size());
        if (getLoadMoreViewCount() != loadMoreBefore) {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        // Removing the last item also hides the load-more row; after the first notification the
        // row has moved up one place, to the new item count.
        int loadMoreBefore = getLoadMoreViewCount();
        mData.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
        if (getLoadMoreViewCount() != loadMoreBefore) {
            notifyItemRemoved(getItemCount());
        }
    }

    /**
     * Adds a view above the items.
     */
    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A view can have only one parent, so it is detached from any previous one first.
        if (header.getParent() instanceof ViewGroup) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        headerLayout.addView(header);
        // Only the first header view adds a row; later ones grow the existing header row without
        // any notification.
        if (headerLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    /**
     * Adds a view below the items (above the load-more row); returns its index among the footer
     * views.
     */
    public int addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (footer.getParent() instanceof ViewGroup) {
            ((ViewGroup) footer.getParent()).removeView(footer);
        }
        footerLayout.addView(footer);
        if (footerLayout.getChildCount() == 1) {
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
        return footerLayout.getChildCount() - 1;
    }

    public int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * 1 when the load-more row is shown after the items, else 0.
     */
    public int getLoadMoreViewCount() {
        // The row needs both a listener and the enabled flag; an END state with loadMoreEndGone
        // hides it, and so does an empty list, so no page is requested before the first one
        // arrives.
        if (requestLoadMoreListener == null || !loadMoreEnable) {
            return 0;
        }
        if (loadMoreStatus == LOAD_MORE_END && loadMoreEndGone) {
            return 0;
        }
        return mData.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Sections in order are header row, items, footer row and load-more row; for example, one
        // header, 20 items, no footer and load-more on give 22.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int adjusted = position - headers;
        if (adjusted < mData.size()) {
            return getDefItemViewType(adjusted);
        }
        // Past the items, the first extra position is the footer row if there is one, and anything
        // after it is the load-more row.
        return adjusted - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and inflater are taken from each parent, so onCreateDefViewHolder inflates with
        // the list's own context.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == HEADER_VIEW) {
            // The same header layout object backs every header holder, so it is taken off its old
            // parent before a new holder wraps it.
            if (headerLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            holder = createBaseViewHolder(headerLayout);
        } else if (viewType == FOOTER_VIEW) {
            if (footerLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) footerLayout.getParent()).removeView(footerLayout);
            }
            holder = createBaseViewHolder(footerLayout);
        } else if (viewType == LOADING_VIEW) {
            holder = createBaseViewHolder(createLoadMoreView(parent));
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            bindItemClick(holder);
        }
        // Child click listeners in BaseViewHolder need the adapter to turn layout positions into
        // data positions.
        holder.setAdapter(this);
        return holder;
    }

    private void bindItemClick(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time so the position follows moves made after binding; the header
                // row is subtracted to get the data index.
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                if (position >= 0 && onItemClickListener != null) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // The holder's own view type decides what to bind; header and footer rows show views their
        // callers filled, so they are left alone.
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            return;
        }
        if (viewType == LOADING_VIEW) {
            bindLoadMoreView(holder);
            // Binding the load-more row, which happens as it scrolls into view, is what triggers
            // the next page request.
            autoLoadMore();
            return;
        }
        // The adapter position is shifted past the header row to index mData.
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(K holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    private View createLoadMoreView(ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        // 40 dp in pixels; for example, at density 3 the row is 120 px high and the progress bar
        // is 60 px square.
        int height = (int) (40 * context.getResources().getDisplayMetrics().density);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ProgressBar progress = new ProgressBar(context);
        int size = height / 2;
        row.addView(progress, new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setTextColor(0xFF999999);
        row.addView(text);
        // A tap matters only after a failure: it resets the state to DEFAULT and rebinds the row,
        // which makes autoLoadMore ask for the page again.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreStatus == LOAD_MORE_FAIL) {
                    loadMoreStatus = LOAD_MORE_DEFAULT;
                    notifyItemChanged(getItemCount() - 1);
                }
            }
        });
        return row;
    }

    private void bindLoadMoreView(K holder) {
        LinearLayout row = (LinearLayout) holder.itemView;
        View progress = row.getChildAt(0);
        TextView text = (TextView) row.getChildAt(1);
        // The progress bar shows while loading and in DEFAULT, the state the row is in just before
        // autoLoadMore moves it to LOADING.
        progress.setVisibility(loadMoreStatus == LOAD_MORE_LOADING || loadMoreStatus == LOAD_MORE_DEFAULT
                ? View.VISIBLE : View.GONE);
        switch (loadMoreStatus) {
            case LOAD_MORE_FAIL:
                text.setText("加载失败，点击重试");
                break;
            case LOAD_MORE_END:
                text.setText("没有更多了");
                break;
            default:
                text.setText("正在加载…");
                break;
        }
    }

    private void autoLoadMore() {
        // Only a DEFAULT row with no request pending asks, so repeated binds of the same row send
        // one request per page.
        if (loading || loadMoreStatus != LOAD_MORE_DEFAULT || requestLoadMoreListener == null) {
            return;
        }
        // The state moves before the listener runs, so a listener that calls loadMoreComplete or
        // loadMoreFail at once is not overwritten afterwards.
        loadMoreStatus = LOAD_MORE_LOADING;
        loading = true;
        if (recyclerView != null) {
            // Posting runs the listener after the current bind has returned rather than in the
            // middle of it.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (requestLoadMoreListener != null) {
                        requestLoadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        } else {
            requestLoadMoreListener.onLoadMoreRequested();
        }
    }

    /**
     * Asks the listener for the next page whenever the load-more row comes into view.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.requestLoadMoreListener = listener;
        this.loadMoreEnable = true;
        this.loadMoreStatus = LOAD_MORE_DEFAULT;
        this.loading = false;
    }

    /**
     * Same as {@link #setOnLoadMoreListener(RequestLoadMoreListener)}; the list is the one the
     * adapter is attached to.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
        this.recyclerView = recyclerView;
    }

    /**
     * The page asked for has arrived: the next one may be asked for.
     */
    public void loadMoreComplete() {
        // With no listener there is nothing to do; otherwise the row returns to DEFAULT and is
        // rebound, which asks for the next page if the row is still on screen.
        if (getLoadMoreViewCount() == 0 && requestLoadMoreListener == null) {
            return;
        }
        loading = false;
        loadMoreStatus = LOAD_MORE_DEFAULT;
        notifyLoadMoreRow();
    }

    /**
     * There is nothing more to load.
     *
     * @param gone hide the load-more row instead of saying that there is no more
     */
    public void loadMoreEnd(boolean gone) {
        if (requestLoadMoreListener == null) {
            return;
        }
        loading = false;
        loadMoreEndGone = gone;
        loadMoreStatus = LOAD_MORE_END;
        // The whole list is refreshed because, with gone set, removing the row changes the item
        // count.
        notifyDataSetChanged();
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * The page asked for failed: the row offers a retry.
     */
    public void loadMoreFail() {
        // Unlike the other two it has no listener check; notifyLoadMoreRow touches the row only if
        // it is shown.
        loading = false;
        loadMoreStatus = LOAD_MORE_FAIL;
        notifyLoadMoreRow();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The current load-more row state, one of the LOAD_MORE_* values.
     */
    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void setEnableLoadMore(boolean enable) {
        // Compares the row count before and after, so the list refreshes only when the row
        // actually appears or disappears.
        int before = getLoadMoreViewCount();
        loadMoreEnable = enable;
        if (before != getLoadMoreViewCount()) {
            notifyDataSetChanged();
        }
    }

    private void notifyLoadMoreRow() {
        if (getLoadMoreViewCount() > 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    /**
     * Told when a row is clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Told when a child view named with {@link BaseViewHolder#addOnClickListener(int)} is clicked.
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Asked for the next page when the load-more row comes into view.
     */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
