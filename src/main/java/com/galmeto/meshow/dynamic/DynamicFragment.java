/*
 * Feed page that shows dynamics in a pull-to-refresh list. Loading is driven by a
 * MyDynamicFragment set through setListener. Refresh, retry and load-more all call it, and it
 * reports back through onDataLoaded, which switches between the content, empty and failure views
 * and fills the DynamicFeedAdapter. The fragment also registers with CallbackRegistry so onResult
 * receives task results and updates rows according to each result's extra code.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.struct.UserRef;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.dynamic.adapter.DynamicFeedAdapter;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.main.mainfrag.ScrollRestoreBase;
import com.galmeto.meshow.widget.AddCommentPopup;
import com.tencent.tmgp.meshow.R;

import java.util.List;

public class DynamicFragment extends ScrollRestoreBase implements TaskCallback, DynamicListFragment.OnDynamicLoadListener {
    private PullToRefresh pullToRefresh;
    ListView listView;
    View anchorView;
    private View noAttentionView;
    AnimProgressBar loadingBar;
    private List<DynamicItem> dynamicList;
    DynamicFeedAdapter adapter;
    MyDynamicFragment listener;
    /**
     * Registered when the field is initialised so onResult can receive results. onDestroy releases
     * the tag and sets it to null, so a second destroy skips unregistering.
     */
    private String requestTag = CallbackRegistry.getInstance().register(this);
    /**
     * Created lazily by DynamicCommentClickListener and then shared by every post's comment
     * action.
     */
    AddCommentPopup commentPopup;

    @Override
    public ListView getListView() {
        return listView;
    }

    /**
     * All views are looked up and wired here through setupScrollListener, so listView, loadingBar
     * and adapter are set before any listener can fire.
     */
    public DynamicFragment(Context context, View root) {
        super(context, root);
        setupScrollListener();
    }

    public void setListener(MyDynamicFragment listener) {
        this.listener = listener;
    }

    @Override
    protected void setupScrollListener() {
        // The anchor is the view that the comment popup drops down from.
        anchorView=findView(R.id.anchor);
        pullToRefresh = (PullToRefresh) findView(R.id.refresh_root);
        pullToRefresh.setUpdateHandle(new  DynamicRefreshHandler(this));
        listView = (ListView) findView(R.id.hot_dyna_listview);
        loadingBar = (AnimProgressBar)findView(com.galmeto.kkplugin.R.id.loading_progress);
        loadingBar.setRetryClickListener(new  DynamicRetryClickListener(this));
        adapter=new DynamicFeedAdapter(context);
        listView.setAdapter(adapter);
        adapter.setLoadMoreListener(new DynamicPageListener(this));
        adapter.setAddCommentListener(new DynamicCommentClickListener(this));
        noAttentionView=findView(R.id.no_attention_data);
        // The base setup runs after listView is assigned, because getListView returns that field.
        super.setupScrollListener();
    }

    private void showContent() {
        //hide loading progress
        loadingBar.hideLoading();
        listView.setVisibility(View.VISIBLE);
        pullToRefresh.setDateAndReset(context.getString(com.galmeto.bangim.R.string.last_update, ""));
        noAttentionView.setVisibility(View.GONE);
    }

    public void showLoadFailed() {
        // Replaces the loading indicator with a retry view and hides both the list and the
        // empty-state view.
        loadingBar.setRetryView(com.galmeto.bangim.R.string.kk_load_failed);
        listView.setVisibility(View.GONE);
        pullToRefresh.setDateAndReset(context.getString(com.galmeto.bangim.R.string.last_update, ""));
        noAttentionView.setVisibility(View.GONE);
    }

    @Override
    public void onDataLoaded(int resultCode, int total, List<DynamicItem> dynamicLists, boolean isLoadMore, boolean isLastPage) {
        LogUtils2.info("YYY", "rc = " + resultCode + ",total = " + total + ", " +
                "dynamicLists = " + dynamicLists +",isLoadMore = " + isLoadMore +
                ", isLastPage = " + isLastPage);
        // Content is shown first on every result. The branches below may then hide the list again
        // for an empty or failed first page.
        showContent();
        dynamicList = dynamicLists;
        // Load-more rows are applied whatever the result code. A last page goes through
        // appendItems, and any other page through appendData.
        if (isLoadMore) {
            if(isLastPage) {
                adapter.appendItems(dynamicList);
            } else {
                adapter.appendData(dynamicList);
            }
        } else {
            // A first page with no rows counts as an empty feed when the result code is 0, which
            // shows the no-attention view. Any other code shows the failure view.
            if (dynamicLists == null || dynamicLists.size() == 0) {
                if (resultCode == 0) {
                    noAttentionView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    showLoadFailed();
                }
            } else {
                // Rows that arrive with a nonzero code are ignored. A last page is set as complete
                // data. Otherwise setDataWithStart is given maxTotal and 10.
                if (resultCode == 0) {
                    if (isLastPage) {
                        adapter.setData(dynamicList, 0);
                    } else {
                        adapter.setDataWithStart(dynamicList, LoadMoreAdapter.maxTotal, 10);
                    }

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup that is still showing is dismissed before the fragment goes away.
        if(commentPopup!=null&&commentPopup.isShowing()){
            commentPopup.dismiss();
        }
        if (requestTag != null) {
            CallbackRegistry.getInstance().unregister(requestTag);
            requestTag = null;
        }

        // Setting dynamicList to null makes any later removal result in onResult return early.
        dynamicList=null;
    }

    @Override
    public void onResult(BaseParser parser) {
        if(parser.getExtraCode() == 20006003){
            // Removal is skipped when no feed has been loaded, the loaded page was empty, or the
            // request failed.
            if(dynamicList==null||dynamicList.size()==0||parser.getResultCode() != 0) {
                return;
            }
            // Reads the same newsId key that DynamicDeleteRequest.buildParams puts. Unboxing to
            // long throws a NullPointerException if that extra is absent.
            long newsId = (Long) parser.getExtra("newsId");
            if (adapter != null) {
                adapter.removeDynamic(newsId);
            }
        }else if(parser.getExtraCode() == -65518){
            // Only ResultHolder parsers carry a UserRef payload here. Other parser types with this
            // code are ignored.
            if (parser instanceof ResultHolder) {
                UserRef result = (UserRef) ((ResultHolder) parser).getExtra();
                if (result != null && adapter != null) {
                    adapter.onPraised(result);
                }
            }
        }else if(parser.getExtraCode() == -65519){
            if (parser instanceof ResultHolder) {
                UserRef result = (UserRef) ((ResultHolder) parser).getExtra();
                if (result != null && adapter != null) {
                    adapter.moveCommentToTop(result);
                }
            }
        }else if(parser.getExtraCode() == -65516){
            // Clears every row and resets the inherited firstPosition to 0. Unlike the other
            // branches, this one does not check adapter for null.
            adapter.clearItems();
            firstPosition =0;
        }else if(parser.getExtraCode() == 20006006){
            // Acts only when the request succeeded and the NewsComment extra is a RecordInfo.
            if(parser.getResultCode() == 0&&parser.getExtra("NewsComment") instanceof RecordInfo) {
                RecordInfo comment = (RecordInfo) parser.getExtra("NewsComment");
                if (comment != null && adapter != null) {
                    adapter.onCommentDeleted(comment);
                }
            }
        }
    }
}
