/*
 * Shows a pull-to-refresh list of hot topics. onCreate builds the views and at once requests the
 * first page, starting at 0 with the adapter's page size. HotTopicListRequest results come back
 * through HotTopicListCallback, which carries the isAppend flag. applyList then appends or
 * replaces rows and, on a replace, shows either the list or the retry view. Load-more,
 * pull-to-refresh and retry each use a listener object that holds this activity.
 */
package com.galmeto.meshow.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.dynamic.adapter.TopicListAdapter;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.room.sns.request.HotTopicListRequest;
import com.galmeto.meshow.struct.UserBrief;
import com.tencent.tmgp.meshow.R;

import java.util.List;

public class HotTopicListActivity extends BaseActivity {

    protected TopicListAdapter adapter;

    protected ListView listView;

    protected PullToRefresh pullToRefresh;

    protected AnimProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_hot_topic_list_activity);
        initViews();
        // initViews must run first because the page size comes from the adapter it creates.
        loadTopics(0, adapter.getPageSize(), false);
    }

    private void initViews() {
        initTitleBar(R.string.kk_hot_topic);
        listView = (ListView) findViewById(com.galmeto.kkplugin.R.id.list_view);
        adapter = new TopicListAdapter(this);
        adapter.setLoadMoreListener(new HotTopicLoadMoreListener(this));
        listView.setAdapter(adapter);
        pullToRefresh = (PullToRefresh) findViewById(R.id.refresh_root);
        pullToRefresh.setUpdateHandle(new HotTopicRefreshListener(this));
        progressBar = (AnimProgressBar) findViewById(com.galmeto.kkplugin.R.id.loading_progress);
        progressBar.setRetryClickListener(new HotTopicRetryListener(this));
    }

    void loadTopics(int start, int pageSize, final boolean isAppend) {
        // isAppend is not part of the request; it travels in the callback so the response knows
        // whether to append or replace.
        TaskManager.getInstance().submit(new HotTopicListRequest(new HotTopicListCallback(this, isAppend), start, pageSize));
    }

    /**
     * Only a replace changes the loading state: a null list shows the error and any non-null list,
     * even an empty one, shows content.
     */
    protected void applyList(List<UserBrief> list, boolean isAppend, boolean isShowError) {
        if (adapter != null) {
            if (isAppend) {
                adapter.appendData(list);
            } else {
                // A replace resets the adapter with LoadMoreAdapter.maxTotal as the total and -1
                // as the start.
                adapter.setDataWithStart(list, LoadMoreAdapter.maxTotal, -1);
            }
        }
        if (!isAppend) {
            if (list == null) {
                showError(isShowError);
            } else {
                showContent();
            }

        }
    }

    protected void applyListDefault(List<UserBrief> list, boolean isAppend) {
        // Always shows the retry view when a replace fails.
        applyList(list,isAppend,true);
    }

    protected void showContent() {
        progressBar.hideLoading();
        listView.setVisibility(View.VISIBLE);
        pullToRefresh.setDateAndReset("");
    }

    /**
     * True swaps the list for the retry view; false keeps the list visible and only hides the
     * spinner. Both paths reset the pull header.
     */
    protected void showError(boolean switchContainer) {
        if (switchContainer) {
            progressBar.setRetryView(com.galmeto.bangim.R.string.kk_load_failed);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            progressBar.hideLoading();
        }
        pullToRefresh.setDateAndReset("");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
