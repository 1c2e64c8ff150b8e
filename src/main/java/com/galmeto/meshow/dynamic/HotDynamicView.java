/*
 * Holds the hot feed's views and routes loaded data and app-wide results into its HotTopicAdapter.
 * setupScrollListener, run from the constructor, finds the views and wires listener classes that
 * reach back into this object's package-private fields. Presenter results arrive through
 * DynamicListListener and switch between the content and retry states. TaskCallback results arrive
 * through CallbackRegistry, which is registered in the constructor and unregistered in onDestroy.
 * Load, refresh and retry listeners do nothing until setFragment has been called.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.struct.UserRef;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.dynamic.adapter.HotTopicAdapter;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.main.mainfrag.ScrollRestoreBase;
import com.galmeto.meshow.widget.AddCommentPopup;
import com.galmeto.meshow.widget.CommentaryFlowNoAddLayout;
import com.tencent.tmgp.meshow.R;

import java.util.List;

public class HotDynamicView extends ScrollRestoreBase implements TaskCallback, DynamicListPresenter.DynamicListListener {
    /**
     * Owning fragment; it stays null until setFragment, and listeners skip their loads while it is
     * null.
     */
    HotDynamicFragment fragment;
    ListView listView;
    private PullToRefresh refreshLayout;
    AnimProgressBar progressBar;
    HotTopicAdapter adapter;
    /**
     * Comment popup shared by all rows, created on first use by HotDynamicAddCommentListener and
     * dismissed in onDestroy if showing.
     */
    AddCommentPopup commentPopup;
    /**
     * View the comment popup drops down from.
     */
    View anchorView;
    @Override
    public ListView getListView(){
        return listView;
    }
    /**
     * Topic label view last handed over by HotTopicClickListener. onTopicsLoaded draws into it and
     * drops topics while it is null.
     */
    CommentaryFlowNoAddLayout contentLabelsView;
    private List<DynamicItem> newsList;
    /**
     * Registry key, set to null after unregistering so that onDestroy unregisters at most once.
     */
    private String busKey;

    public HotDynamicView(Context context, View parentView) {
        super(context, parentView);
        busKey = CallbackRegistry.getInstance().register(this);
        setupScrollListener();
    }

    public void setFragment(HotDynamicFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Views and listeners are wired first, and the base setup runs last, after listView is
     * assigned, because getListView would return null before that.
     */
    @Override
    protected void setupScrollListener() {
        anchorView = findView(R.id.anchor);

        refreshLayout = (PullToRefresh) findView(R.id.refresh_root);
        refreshLayout.setUpdateHandle(new HotDynamicRefreshListener(this));

        listView = (ListView) findView(R.id.hot_dyna_listview);
        progressBar = (AnimProgressBar) findView(com.galmeto.kkplugin.R.id.loading_progress);
        progressBar.setRetryClickListener(new HotDynamicRetryListener(this));

        adapter = new HotTopicAdapter(context);
        listView.setAdapter(adapter);
        adapter.setLoadMoreListener(new HotDynamicLoadMoreListener(this));

        adapter.setAddCommentListener(new HotTopicClickListener(this));

        adapter.setAddCommentListener(new HotDynamicAddCommentListener(this));

        super.setupScrollListener();
    }

    /**
     * Stops the loading animation, shows the list, and resets the pull header's last-update text
     * with an empty argument.
     */
    private void showContent() {
        progressBar.stopLoading();
        listView.setVisibility(View.VISIBLE);
        refreshLayout.setDateAndReset(context.getString(com.galmeto.bangim.R.string.last_update, ""));
    }


    /**
     * Replaces the list with the retry view and resets the pull header the same way showContent
     * does.
     */
    public void showError() {
        progressBar.setRetryView(com.galmeto.bangim.R.string.kk_load_failed);
        listView.setVisibility(View.GONE);
        refreshLayout.setDateAndReset(context.getString(com.galmeto.bangim.R.string.last_update, ""));
    }

    @Override
    public void onDataLoaded(int pageFrom, List<DynamicItem> items) {
        showContent();
        if (items != null) {
            newsList = items;
            // pageFrom places the page in the adapter relative to the adapter's current start
            // index.
            adapter.setDataWithStart(newsList, pageFrom, adapter.getStartIndex());
        } else {
            showError();
        }
    }

    @Override
    public void onListLoaded(List<DynamicItem> items) {
        // showContent runs first, so when the list is null the retry view set by showError is the
        // final state.
        showContent();
        newsList = items;
        if (newsList == null) {
            showError();
        } else {
            adapter.appendData(newsList);
        }
    }

    @Override
    public void onTopicsLoaded(List<RecordInfo> infos) {
        if (contentLabelsView != null) {
            contentLabelsView.setContentLabels(infos);
        }
    }

    @Override
    public void onItemAdded(long newsId) {
        adapter.onFollowed(newsId);
    }

    @Override
    public void onItemRemoved(long newsId) {
        adapter.removeDynamic(newsId);
    }

    @Override
    public void onListRefreshing() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses only a popup that is currently showing.
        if (commentPopup != null && commentPopup.isShowing()) {
            commentPopup.dismiss();
        }
        if (busKey != null) {
            CallbackRegistry.getInstance().unregister(busKey);
            busKey = null;
        }
        newsList = null;
    }

    @Override
    public void onResult(BaseParser result) {
        // Results are dispatched by extra code, and codes not listed here are ignored.
        if (result.getExtraCode() == 20006003) {
            int resultCode = result.getResultCode();
            if (resultCode == 0) {
                // Reached only on result code 0; the newsId extra must be a non-null Long for the
                // unboxing cast to succeed.
                long id = (Long) result.getExtra("newsId");
                if (adapter != null) {
                    adapter.removeDynamic(id);
                }
            }
        } else if (result.getExtraCode() == -65518) {
            // Both negative codes carry their UserRef only on a ResultHolder, so other parser
            // types are ignored.
            if (result instanceof ResultHolder) {
                UserRef userData = (UserRef) ((ResultHolder) result).getExtra();
                if (userData != null) {
                    if (adapter != null) {
                        adapter.onPraised(userData);
                    }
                }
            }
        } else if (result.getExtraCode() == -65519) {
            if (result instanceof ResultHolder) {
                UserRef userData = (UserRef) ((ResultHolder) result).getExtra();
                if (userData != null) {
                    if (adapter != null) {
                        adapter.moveCommentToTop(userData);
                    }
                }
            }
        } else if (result.getExtraCode() == 20006006 && result.getResultCode() == 0
                && result.getExtra("NewsComment") instanceof RecordInfo) {

            RecordInfo recordInfo = (RecordInfo) result.getExtra("NewsComment");

            if (recordInfo != null) {
                if (adapter != null) {
                    adapter.onCommentDeleted(recordInfo);
                }
            }
        }
    }

}
