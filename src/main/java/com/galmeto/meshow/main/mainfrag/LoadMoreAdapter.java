/*
 * Adds a trailing load-more row to the two-column room list. Item rows come from RoomListAdapter2,
 * and for other types this getView builds a loading row or an end row itself. Binding the loading
 * row while idle starts the next page request through the PageLoader. LoadCompleteCallbackImpl
 * later clears the loading flag or marks the failure.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.struct.RoomNode;

import java.util.List;

public abstract class LoadMoreAdapter extends RoomListAdapter2 {

    protected int itemCount;
    /**
     * loading blocks a second request while one runs; loadFailed makes the next loading-row bind
     * show the failure text instead of requesting again.
     */
    boolean loading;
    boolean loadFailed;

    protected int pageSize;
    /**
     * The number of rooms requested so far. It starts at one page, counting the first page as
     * already requested, and grows by pageSize with each request.
     */
    protected int loadLimit;

    private PageLoader pageLoader;

    public interface PageLoader {
        void loadPage(LoadCompleteCallback callback, int offset, int limit);
    }

    public interface LoadCompleteCallback {
        void onLoadComplete(boolean successful);
    }

    static class LoadMoreHolder {
        public ProgressBar progressBar;
        public TextView infoText;
    }

    public LoadMoreAdapter(Context context) {
        super(context);
        // getPageSize is called during construction, so subclasses must return a value that does
        // not depend on their own field initializers.
        this.pageSize = getPageSize();
        this.loadLimit = pageSize;
    }

    protected void resetLoadState() {
        loadLimit = pageSize;
        loadFailed = false;
        loading = false;
    }

    protected abstract void bindData(List<RoomNode> rooms, int totalCount, boolean clearData);
    protected abstract int getLoadingViewType();
    protected abstract int getEndViewType();
    protected abstract int getPageSize();

    public void setPageLoader(PageLoader pageLoader) {
        this.pageLoader = pageLoader;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LoadMoreHolder holder = null;
        // The superclass returns null for types that are not item types, which sends the loading
        // and end rows to the branch below.
        View v = super.getView(position, view, parent);
        if (v == null) {
            int type = getItemViewType(position);
            // the end view is always inflated anew
            if (type == getEndViewType()) {
                v = null;
            } else {
                v = view;
            }
            if (v == null) {
                if (type == getLoadingViewType()) {
                    holder = new LoadMoreHolder();
                    v = inflater.inflate(R.layout.kk_room_list_loadmore, parent, false);
                    holder.progressBar = (ProgressBar) v.findViewById(R.id.loading_more_progress);
                    holder.infoText = (TextView) v.findViewById(R.id.loading_more_info);
                    v.setTag(holder);
                } else if (type == getEndViewType()) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    v = inflater.inflate(com.tencent.tmgp.meshow.R.layout.kk_hot_bottom, parent, false);
                }
            } else {
                holder = (LoadMoreHolder) v.getTag();
            }

            if (type == getLoadingViewType()) {
                if (!loading) {
                    // After a failure the row shows the error once and clears the flag, so the
                    // next bind of this row starts a new request.
                    if (loadFailed) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.infoText.setVisibility(View.VISIBLE);
                        holder.infoText.setText(R.string.kk_load_failed);
                        loadFailed = false;
                    } else {
                        loading = true;
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.infoText.setVisibility(View.VISIBLE);
                        holder.infoText.setText(R.string.kk_loading);
                        if (pageLoader != null) {
                            // The offset passed is the current loadLimit, and then the limit
                            // advances. With a page size of 20, the first request asks for offset
                            // 20 and 20 rooms and leaves loadLimit at 40.
                            pageLoader.loadPage(new LoadCompleteCallbackImpl(this),
                                    loadLimit, pageSize);
                            loadLimit += pageSize;
                        }
                    }
                }
            }
        }
        return v;
    }

    @Override
    protected void applyRowMargins(int position, View cell, View leftContainer, View rightContainer) {

    }
}
