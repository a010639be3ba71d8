/*
 * Drives the quick adapter directly, without a RecyclerView, by calling createViewHolder,
 * bindViewHolder and the data methods, then checking item counts, view types and load-more state.
 * TextAdapter binds each string into the platform's one-line list item, and one shared FrameLayout
 * is the parent for every holder. The multi-type part registers two providers on a
 * MultipleItemRvAdapter subclass. It then records which provider is handed each bound position.
 */
package com.melrivik.core.common.widget.base_recyclerview_adapter_helper;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.provider.BaseItemProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list adapter's rows (items, the load-more row and its states) and the multi-type adapter's
 * dispatch to its providers.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class BaseQuickAdapterTest {

    /**
     * Only used as the parent that holders inflate against; it is never attached to a window.
     */
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    static class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        TextAdapter(List<String> data) {
            super(android.R.layout.simple_list_item_1, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(android.R.id.text1, item);
        }
    }

    @Test
    public void loadMoreRowAsksOncePerPageAndEnds() {
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("a", "b")));
        final int[] asked = {0};
        // Setting a listener adds the load-more row, so two items give a count of 3 with the extra
        // row at position 2; without a listener, as in itemRowsShowTheirItem, two items count 2.
        adapter.setOnLoadMoreListener(() -> asked[0]++);
        assertEquals(3, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.LOADING_VIEW, adapter.getItemViewType(2));

        BaseViewHolder row = adapter.createViewHolder(parent, BaseQuickAdapter.LOADING_VIEW);
        // Binding the load-more row asks for the next page. The second bind at the same position,
        // while still loading, must not ask again, so asked stays 1.
        adapter.bindViewHolder(row, 2);
        adapter.bindViewHolder(row, 2);
        assertEquals(1, asked[0]);
        assertTrue(adapter.isLoading());

        adapter.addData(Arrays.asList("c"));
        // New data alone does not end the loading state; loadMoreComplete does. After that the
        // row, now at position 3 behind three items, may ask again.
        adapter.loadMoreComplete();
        assertFalse(adapter.isLoading());
        adapter.bindViewHolder(row, 3);
        assertEquals(2, asked[0]);

        // With false the end row stays, 3 items plus 1 = 4; with true the row leaves the count,
        // giving 3.
        adapter.loadMoreEnd(false);
        assertEquals(BaseQuickAdapter.LOAD_MORE_END, adapter.getLoadMoreStatus());
        assertEquals(4, adapter.getItemCount());
        adapter.loadMoreEnd(true);
        assertEquals(3, adapter.getItemCount());

        // Replacing the data resets the load-more status to default, so one item plus the
        // load-more row gives 2.
        adapter.setNewData(new ArrayList<>(Arrays.asList("x")));
        assertEquals(BaseQuickAdapter.LOAD_MORE_DEFAULT, adapter.getLoadMoreStatus());
        assertEquals(2, adapter.getItemCount());
        // A footer goes between the items and the load-more row: item at 0, footer at 1, load-more
        // row at 2.
        adapter.addFooterView(new TextView(parent.getContext()));
        assertEquals(3, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.FOOTER_VIEW, adapter.getItemViewType(1));
        assertEquals(BaseQuickAdapter.LOADING_VIEW, adapter.getItemViewType(2));
    }

    @Test
    public void notifiedRowsMatchTheCountWhenTheLoadMoreRowComesAndGoes() {
        TextAdapter adapter = new TextAdapter(new ArrayList<String>());
        adapter.setOnLoadMoreListener(() -> { });
        // Starts from the current count and applies every insert and remove notice. The tally
        // equals getItemCount only if the load-more row's arrival and removal are notified along
        // with the item.
        final int[] rows = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                rows[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                rows[0] -= itemCount;
            }
        });
        adapter.addData(Arrays.asList("a"));
        assertEquals(adapter.getItemCount(), rows[0]);
        adapter.remove(0);
        assertEquals(adapter.getItemCount(), rows[0]);
    }

    @Test
    public void itemRowsShowTheirItem() {
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("a", "b")));
        // Type 0 is the plain item type; with no load-more listener there is no extra row.
        BaseViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("b", ((TextView) holder.getView(android.R.id.text1)).getText().toString());
        assertEquals(2, adapter.getItemCount());
    }

    static class Row {
        final boolean done;

        Row(boolean done) {
            this.done = done;
        }
    }

    /**
     * Records every position it is asked to bind, so a test can see which provider handled a row.
     */
    static class RowProvider extends BaseItemProvider<Row, BaseViewHolder> {
        final int type;
        final List<Integer> bound = new ArrayList<>();

        RowProvider(int type) {
            this.type = type;
        }

        @Override
        public int viewType() {
            return type;
        }

        @Override
        public int layout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void convert(BaseViewHolder helper, Row data, int position) {
            bound.add(position);
        }
    }

    static class RowAdapter extends MultipleItemRvAdapter<Row, BaseViewHolder> {
        final RowProvider done = new RowProvider(1);
        final RowProvider undone = new RowProvider(0);

        RowAdapter(List<Row> rows) {
            super(rows);
            // Must come after super(rows): Java assigns done and undone only once the super
            // constructor returns, so providers registered any earlier would be null.
            finishInitialize();
        }

        @Override
        protected int getViewType(Row row) {
            // Returns the same numbers the providers report from viewType, which is what pairs a
            // row with its provider.
            return row.done ? 1 : 0;
        }

        @Override
        public void registerItemProvider() {
            mProviderDelegate.registerProvider(done);
            mProviderDelegate.registerProvider(undone);
        }
    }

    @Test
    public void multipleItemAdapterBindsEachRowWithItsProvider() {
        RowAdapter adapter = new RowAdapter(new ArrayList<>(Arrays.asList(new Row(false), new Row(true))));
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        BaseViewHolder holder = adapter.createViewHolder(parent, 1);
        // Binding position 1, a done row, must reach only the type-1 provider and leave the
        // other's list empty.
        adapter.bindViewHolder(holder, 1);
        assertEquals(1, adapter.done.bound.size());
        assertTrue(adapter.undone.bound.isEmpty());
    }
}
