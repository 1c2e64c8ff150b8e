/*
 * Keeps the items for an Android list and loads further pages on demand. When the trailing
 * load-more row is drawn while hasMore is true and no load is running, it sets loadingMore and
 * asks the LoadMoreListener for the page at nextStart. The caller answers with appendData or
 * appendPage, which clear loadingMore, add the items, advance nextStart and recompute hasMore; a
 * null page sets loadFailed. setData and setDataWithStart replace the list and reset this state.
 * getCount caches the row count in itemCount, which the type lookup reads.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreAdapter<T> extends BaseAdapter {
    public static int maxTotal = Integer.MAX_VALUE;

    public List<T> items;
    public LoadMoreListener loadMoreListener;
    protected boolean loadingMore;
    protected boolean hasMore;
    protected boolean loadFailed;
    public Context context;
    protected int itemCount;
    /**
     * Cached from getPageSize() in this constructor. That call runs before a subclass's own fields
     * are initialised, so an override must not depend on them.
     */
    private int pageSize;
    protected int nextStart;

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public LoadMoreAdapter(Context context) {
        this.context = context;

        items = new ArrayList<T>();
        pageSize = getPageSize();
    }

    public void setData(List<T> data, int total) {
        setDataWithStart(data, total, -1);
    }

    public void setDataWithStart(List<T> data, int total, int startPos) {
        // Empty input clears the items and ends paging. A total of zero (a last page) shows the
        // items with paging ended.
        if (data == null || data.size() == 0) {
            hasMore = false;
            items.clear();
            notifyDataSetChanged();
            return;
        }

        LogUtils2.info("xlg", "total = " + total);
        items.clear();
        items.addAll(data);
        // nextStart defaults to the start index plus the number of items given, so a start of 0
        // with 10 items asks for offset 10 next. A startPos of 0 or more replaces this value, and
        // setData passes -1 to keep the default.
        nextStart = getStartIndex();
        nextStart += items.size();
        if(startPos>= 0)
            nextStart = startPos;
        loadingMore = false;
        loadFailed = false;
        hasMore = computeHasMore(data, total);
        notifyDataSetChanged();
    }

    /**
     * Paging continues while the page size is at most total. For example, 10 items with total 25
     * or total 10 give true, and 10 items with total 5 give false.
     */
    protected boolean computeHasMore(List<T> data, int total) {
        return data.size() <= total;
    }

    public void removeItem(int position) {
        if (items == null || items.size() <= position) return;
        items.remove(position);
        notifyDataSetChanged();
    }

    public void appendData(List<T> data) {
        loadingMore = false;
        if (data == null) {
            hasMore = false;
            loadFailed = true;
            notifyDataSetChanged();
            return;
        }
        // A short page ends paging. With a page size of 10, a page of 7 items sets hasMore to
        // false. A full page of 10 keeps it true, so the next request may return an empty page,
        // which then ends paging.
        if (data.size() < pageSize) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        loadFailed = false;
        items.addAll(data);
        nextStart += data.size();
        notifyDataSetChanged();
    }

    public void appendPage(List<T> data, int totalCount) {
        loadingMore = false;
        if (data == null) {
            hasMore = false;
            loadFailed = true;
            notifyDataSetChanged();
            return;
        }
        // Here the caller's totalCount, not the page's own size, is compared with the page size.
        // For example, a totalCount of 8 with a page size of 20 ends paging.
        if (totalCount < pageSize) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        loadFailed = false;
        items.addAll(data);
        nextStart += data.size();
        notifyDataSetChanged();
    }

    public abstract int getStartIndex();

    public abstract int getPageSize();

    @Override
    public int getCount() {
        itemCount = items.size();
        if (hasMore) itemCount++;
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return getLoadMoreTypeAt(position);
    }

    public abstract int getLoadMoreType();

    protected int getLoadMoreTypeAt(int position) {
        // Uses itemCount from the last getCount call. With 5 items and hasMore true, itemCount is
        // 6, so position 5 gives the load-more type and every other position gives -1.
        return hasMore && position == itemCount - 1 ? getLoadMoreType() : -1;
    }

    protected int getLoadMoreLayout() {
        return R.layout.kk_room_list_loadmore;
    }

    protected int getEmptyTextRes() {
        return 0;
    }

    /**
     * Returns null for every row whose type isn't the load-more type, so subclasses can draw their
     * own rows after calling this.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) != getLoadMoreType()) {
            return null;
        }
        LoadMoreHolder loadMoreHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLoadMoreLayout(), parent, false);
            loadMoreHolder = new LoadMoreHolder();
            loadMoreHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading_more_progress);
            loadMoreHolder.infoText = (TextView) convertView.findViewById(R.id.loading_more_info);
            convertView.setTag(loadMoreHolder);
        } else {
            loadMoreHolder = (LoadMoreHolder) convertView.getTag();
        }

        LogUtils2.info("xlg", "isLoadingMore = " + loadingMore + ", has more = " + hasMore);
        // While a request is running, nothing is updated, so redrawing the row can't request the
        // same page twice. The row keeps its loading state until an append clears loadingMore.
        if (!loadingMore) {

            if (hasMore) {
                // Set before the callback, so a listener that appends synchronously leaves
                // loadingMore cleared by the append instead of set again afterwards.
                loadingMore = true;
                if (loadMoreListener != null) {
                    LogUtils2.info("xlg", "request start = " + nextStart + ", count = " + getPageSize());
                    loadMoreListener.onLoadMore(nextStart, getPageSize());
                }
                loadMoreHolder.progressBar.setVisibility(View.VISIBLE);
                loadMoreHolder.infoText.setVisibility(View.VISIBLE);
                loadMoreHolder.infoText.setText(R.string.kk_loading);
            } else if (loadFailed) {
                loadMoreHolder.progressBar.setVisibility(View.GONE);
                loadMoreHolder.infoText.setVisibility(View.VISIBLE);
                loadMoreHolder.infoText.setText(R.string.kk_load_failed);
            } else if (getEmptyTextRes() > 0) {
                loadMoreHolder.progressBar.setVisibility(View.GONE);
                loadMoreHolder.infoText.setVisibility(View.VISIBLE);
                loadMoreHolder.infoText.setText(getEmptyTextRes());
            } else {
                loadMoreHolder.progressBar.setVisibility(View.GONE);
                loadMoreHolder.infoText.setVisibility(View.GONE);
                LogUtils2.info("xlg", "size = " + items.size() + ", count = " + itemCount);
            }
        }
        return convertView;
    }

    protected static class LoadMoreHolder {
        ProgressBar progressBar;
        TextView infoText;
    }

    /**
     * start is nextStart and count is getPageSize(). loadingMore stays true, and no further
     * request is made, until appendData or appendPage runs.
     */
    public interface LoadMoreListener {
        void onLoadMore(int start, int count);
    }

    public class ViewPair {
        public View first;
        public View second;
    }
}
