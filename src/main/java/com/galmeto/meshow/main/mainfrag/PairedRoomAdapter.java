/*
 * Pairs rooms two per row for the load-more list and adds one trailing row that is either the
 * loading row or the end row. bindData replaces or extends the room list and recomputes the row
 * count. getItemViewType compares the rooms requested so far with the total to choose the trailing
 * row.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PairedRoomAdapter extends LoadMoreAdapter {
    /**
     * These are constant variables, so their values are inlined. That keeps getItemViewTypes and
     * getPageSize working when the superclass constructors call them before this class's
     * initializers run.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final int VIEW_TYPE_END = 2;

    private int totalCount;
    private List<RoomNode> rooms = new ArrayList<>();

    public PairedRoomAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(List<RoomNode> rooms, int total, boolean clearData) {
        totalCount = total;
        if (clearData) {
            this.rooms.clear();
            // Clearing also resets the load state, so paging starts again from one page.
            resetLoadState();
        }
        int newRoomsCount = rooms.size();
        this.rooms.addAll(rooms);
        // two rooms per row (an odd last room alone), plus one trailing row for the loading or
        // end view
        int newItem = (this.rooms.size() + 1) / 2;
        // For example, 5 rooms give 3 rows and itemCount 4, and row 3 becomes the trailing row;
        // with no rooms only the trailing row remains.
        itemCount = newItem + 1;
        notifyDataSetChanged();
    }

    @Override
    protected int getLoadingViewType() {
        return VIEW_TYPE_LOADING;
    }

    @Override
    protected int getEndViewType() {
        return VIEW_TYPE_END;
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected int[] getItemViewTypes() {
        return new int[] { VIEW_TYPE_ITEM };
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // With a page size of 20 and a total of 45, loadLimit values of 20 and 40 keep the loading
        // row; after the next request it reaches 60 and the end row is shown.
        if (position == itemCount - 1 && loadLimit < totalCount) {
            return VIEW_TYPE_LOADING;
        } else if (position == itemCount - 1 && loadLimit >= totalCount) {
            return VIEW_TYPE_END;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    protected RoomNode getLeftItem(int position) {
        // Row p holds rooms 2p and 2p+1; indexes past the list, as on the trailing row, give null.
        int index = position * 2;
        if (index < rooms.size()) {
            return rooms.get(index);
        }
        return null;
    }

    @Override
    protected RoomNode getRightItem(int position) {
        int index = position * 2 + 1;
        if (index < rooms.size()) {
            return rooms.get(index);
        }
        return null;
    }

    @Override
    protected void applyRowMargins(int position, View cell, View leftContainer, View rightContainer) {
        super.applyRowMargins(position, cell, leftContainer, rightContainer);
        if (leftContainer == null || rightContainer == null) {
            return;
        }
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftContainer.getLayoutParams();
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightContainer.getLayoutParams();
        // The first row gets a 6 dp top margin on both sides. Later rows reset it to zero only
        // when it is set, so a recycled first-row view loses its margin without extra layout
        // updates on other rows.
        if (position == 0) {
            if (leftParams == null || rightParams == null) {
                return;
            }
            leftParams.topMargin = CommonUtils.dpToPx(context, 6.0F);
            rightParams.topMargin = CommonUtils.dpToPx(context, 6.0F);
            leftContainer.setLayoutParams(leftParams);
            rightContainer.setLayoutParams(rightParams);
        } else {
            if (leftParams == null) {
                return;
            }
            if (leftParams.topMargin != 0) {
                leftParams.topMargin = 0;
                rightParams.topMargin = 0;
                leftContainer.setLayoutParams(leftParams);
                rightContainer.setLayoutParams(rightParams);
            }
        }
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
