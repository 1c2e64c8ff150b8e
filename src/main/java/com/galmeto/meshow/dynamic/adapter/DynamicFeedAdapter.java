/*
 * Feed setup of DynamicListAdapter: content rows are type 0, load-more type 1, footer type 2 and
 * comment style 1, paging from 0 by 10. The two append paths differ in how they advance nextStart
 * and whether more pages are expected.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Context;

import com.galmeto.meshow.dynamic.DynamicItem;

import java.util.List;

public class DynamicFeedAdapter extends DynamicListAdapter {
    public DynamicFeedAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLoadMoreType() {
        return 1;
    }

    @Override
    public int getFooterViewType() {
        return 2;
    }

    @Override
    public int getStartIndex() {
        return 0;
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    protected boolean isContentType(int type) {
        return type == 0;
    }

    @Override
    protected int getCommentStyle() {
        return 1;
    }

    @Override
    public void appendData(List<DynamicItem> list) {
        loadingMore = false;
        // A null page means the load failed. Otherwise nextStart moves by the page size, not the
        // list size, so 7 returned rows still move it from 0 to 10.
        if (list == null) {
            hasMore = false;
            loadFailed = true;
            notifyDataSetChanged();
        } else {
            hasMore = true;
            loadFailed = false;
            items.addAll(list);

            nextStart += getPageSize();

            notifyDataSetChanged();
        }
    }

    /**
     * Final append: hasMore is always cleared, and nextStart moves by the real count, so 7 rows
     * move it from 0 to 7.
     */
    public void appendItems(List<DynamicItem> list) {
        loadingMore = false;
        loadFailed = false;
        hasMore = false;
        if (list == null) {
            notifyDataSetChanged();
        } else {
            items.addAll(list);

            nextStart += list.size();

            notifyDataSetChanged();
        }
    }

    /**
     * Only empties the list; flags, nextStart and the redraw are left to the caller.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }
}
