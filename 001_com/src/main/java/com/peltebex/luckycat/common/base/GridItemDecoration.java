/*
 * Adds spacing between RecyclerView grid items by filling each item's offset rect. getItemOffsets
 * skips the leading header items, renumbers the rest from zero, and picks left, right and bottom
 * gaps from the item's index within its span group. isVerticalLayout, isLastColumn and
 * isFirstColumn decide which edges get no gap, following the orientation of the attached layout
 * manager.
 */
package com.peltebex.luckycat.common.base;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 网格间距
 * **/
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    // 一行或一列展示的个数
    private int spanCount;
    // 方向
    private int orientation;
    // 间距
    private int horizontalSpacing, verticalSpacing;

    // header 个数
    private int headerCount = 0;

    /**
     * 默认垂直方向、间距 20
     */
    public GridItemDecoration(int spanCount) {
        this.spanCount = spanCount;
        setSpacing(20, 20);
        orientation = OrientationHelper.VERTICAL;
    }

    /**
     * 默认间距 20
     */
    public GridItemDecoration(int spanCount, int orientation) {
        this.spanCount = spanCount;
        setSpacing(20, 20);
        setOrientation(orientation);
    }

    /**
     * The call to this(spanCount) first sets the default spacing of 20 and vertical orientation;
     * the next two lines then replace both.
     */
    public GridItemDecoration(int spanCount, int orientation, int horizontalSpacing, int verticalSpacing) {
        this(spanCount);
        setSpacing(horizontalSpacing, verticalSpacing);
        setOrientation(orientation);
    }

    public GridItemDecoration(int spanCount, int orientation, int horizontalSpacing, int verticalSpacing, int header) {
        this(spanCount);
        setSpacing(horizontalSpacing, verticalSpacing);
        setOrientation(orientation);
        headerCount = header;
    }

    /**
     * Only a GridLayoutManager or StaggeredGridLayoutManager in vertical orientation counts as
     * vertical. Any other layout manager is treated as horizontal.
     */
    private boolean isVerticalLayout(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            return gridLayoutManager.getOrientation() == OrientationHelper.VERTICAL;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            return staggeredGridLayoutManager.getOrientation() == OrientationHelper.VERTICAL;
        }
        return false;
    }

    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        if (isVerticalLayout(parent)) {
            // Rounds pos up to the end of its span group and returns true when that end reaches
            // the item count, meaning the item sits in the last group. Example: spanCount 3, 7
            // items and pos 4 give 4 - 1 + 3 = 6, which is below 7, so the result is false; pos 6
            // gives 9, so it is true.
            int itemCount = pos - pos % spanCount + spanCount;
            return itemCount >= childCount;
        } else {
            // 如果是正columnCount的倍数，肯定是最后一列
            return (pos + 1) % spanCount == 0;
        }
    }

    private boolean isFirstColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        if (isVerticalLayout(parent)) {
            // 如果是正columnCount的倍数，肯定是最后一列
            return (pos + 1) % spanCount == 0;
        } else {
            // Example: 7 items with spanCount 3 give an offset of 6, so only pos 6 matches, the
            // single item of the final partial group. When the count is an exact multiple of
            // spanCount, no item matches.
            int offset = childCount - childCount % spanCount;
            return pos >= offset;
        }
    }

    /**
     * Throws IllegalArgumentException for any value other than OrientationHelper.HORIZONTAL or
     * VERTICAL.
     */
    public void setOrientation(int orientation) {
        if (orientation != OrientationHelper.HORIZONTAL && orientation != OrientationHelper.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);

        // Header positions return without touching outRect, so they get no extra spacing.
        if (headerCount != 0 && pos <= headerCount - 1) {
            return;
        }
        pos = pos - headerCount;//去掉header

        int itemCount = parent.getAdapter().getItemCount();

        itemCount = itemCount - headerCount;//去掉header

        int column = pos % spanCount;
        // The first item of each span group gets no left gap. The last item of a group gets no
        // bottom gap in lastSpacing.
        int firstSpacing = (column == 0 ? 0 : horizontalSpacing);
        int lastSpacing = ((pos + 1) % spanCount == 0 ? 0 : verticalSpacing);

        if (isVerticalLayout(parent)) {
            //垂直方向
            //最后一列
            if (!isLastColumn(parent, pos, spanCount, itemCount)) {
                outRect.set(firstSpacing, 0, 0, verticalSpacing);
            } else {
                outRect.set(firstSpacing, 0, 0, 0);
            }
        } else {
            // 水平方向
            if (!isFirstColumn(parent, pos, spanCount, itemCount)) {
                outRect.set(0, 0, horizontalSpacing, lastSpacing);
            } else {
                outRect.set(0, 0, 0, lastSpacing);
            }
        }
    }


}
