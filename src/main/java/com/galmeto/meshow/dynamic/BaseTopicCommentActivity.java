/*
 * Abstract screen for a pull-to-refresh list of posts with comments, where subclasses supply the
 * layout, adapter, item listener and the request that fetches a page. onCreate sets the layout,
 * registers the activity with CallbackRegistry and wires the views, and loadFirstPage starts the
 * first request. A loaded page comes back through dataLoaded, which wraps posts into rows and
 * passes them to applyList. applyList appends or replaces adapter data, and on a replace it
 * switches between the list and the retry view. onResult edits rows already in the adapter as task
 * results arrive, and onDestroy releases the registration made in onCreate.
 */
package com.galmeto.meshow.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.struct.UserRef;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.dynamic.adapter.SectionAdapter;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.widget.AddCommentPopup;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTopicCommentActivity extends BaseActivity implements TaskCallback {

    protected SectionAdapter adapter;

    protected ListView listView;

    protected PullToRefresh pullToRefresh;

    protected AnimProgressBar progressBar;

    AddCommentPopup inputView;

    /**
     * Passed as the start argument by loadFirstPage; nothing in this class changes it from 0.
     */
    protected int page = 0;

    /**
     * Id handed back by CallbackRegistry in onCreate; onDestroy sets it to null so it is
     * unregistered once.
     */
    private String listenerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Registration happens before initViews creates the adapter, so onResult checks adapter
        // for null; that check also covers a subclass whose createAdapter returns null.
        listenerId = CallbackRegistry.getInstance().register(this);
        initViews();
    }

    protected void setTitle(String title) {
        initTitleBar(title);
    }

    protected abstract int getLayoutId();

    protected abstract SectionAdapter createAdapter();

    protected abstract SectionAdapter.SectionListener createItemListener();

    protected void initViews() {
        // The pull-to-refresh root, list and progress bar must exist in the layout from
        // getLayoutId, or these casts and calls fail.
        pullToRefresh = (PullToRefresh) findViewById(R.id.refresh_root);
        pullToRefresh.setUpdateHandle(new BaseTopicRefreshHandler(this));
        listView = ((ListView) findViewById(com.galmeto.kkplugin.R.id.list_view));
        adapter = createAdapter();
        // Listeners are attached only to a real adapter; the list still receives whatever
        // createAdapter returned, null included.
        if (adapter != null) {
            adapter.setSectionListener(createItemListener());
            adapter.setLoadMoreListener(new BaseTopicPageListener(this));
            adapter.setAddCommentListener(new BaseTopicCommentClickListener(this));
        }
        listView.setAdapter(adapter);
        progressBar = ((AnimProgressBar) findViewById(com.galmeto.kkplugin.R.id.loading_progress));
        progressBar.setRetryClickListener(new BaseTopicRetryClickListener(this));
    }

    /**
     * Loads one page and must end in dataLoaded or applyList with the same isAppend value, so the
     * right UI path runs.
     */
    protected abstract void requestComments(int start, int offset, int count, boolean isAppend);

    protected void loadFirstPage() {
        // With page at 0 this asks for 10 rows from start 0, offset 0, replacing the current list.
        requestComments(page, 0, 10, false);
    }

    /**
     * Only a replace touches the loading state: a null list goes to showError, while any non-null
     * list, even an empty one, shows content. An append only adds rows and leaves the progress bar
     * and pull header as they are.
     */
    protected void applyList(List<DynamicItem> list, boolean isAppend, boolean isShowError) {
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

    /**
     * Wraps each post of a loaded page as a type-1 row and applies it; a null page counts as a
     * failed load.
     */
    protected void dataLoaded(boolean isAppend, int total, int start, int pageSize, ArrayList<PostDetail> newsList) {
        // An empty newsList still yields an empty, non-null list, so a replace shows the empty
        // list rather than the retry view.
        List<DynamicItem> items = null;
        if (newsList != null) {
            items = new ArrayList<>();
            for (PostDetail post : newsList) {
                items.add(new DynamicItem(post, 1));
            }
        }
        applyListDefault(items, isAppend);
    }

    /**
     * Always shows the retry view when a replace fails.
     */
    protected void applyListDefault(List<DynamicItem> list, boolean isAppend) {
        applyList(list, isAppend, true);
    }

    protected void showContent() {
        progressBar.hideLoading();
        listView.setVisibility(View.VISIBLE);
        pullToRefresh.setDateAndReset("");
    }

    /**
     * True swaps the list for the retry view with the load-failed text; false keeps the current
     * list visible and only hides the spinner. Both paths reset the pull header so a refresh
     * gesture ends.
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
    protected BaseActivityCallback initCallback() {
        return new ActivityResultHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listenerId != null) {
            CallbackRegistry.getInstance().unregister(listenerId);
            listenerId = null;
        }
    }

    @Override
    public void onResult(BaseParser result) {
        // Only four extra codes are handled and any other result is ignored. This branch acts only
        // when the result code is 0, and it expects the "newsId" extra to be a non-null Long,
        // because the cast unboxes it.
        if (result.getExtraCode() == 20006003) {
            if (result.getResultCode() == 0) {
                long newsId = (Long) result.getExtra("newsId");
                // 删除动态
                if (adapter != null)
                    adapter.removeDynamic(newsId);
            }
        }
        // 点赞
        else if (result.getExtraCode() == -65518) {
            // Only a ResultHolder carries the UserRef read here; other parser types fall through
            // without effect.
            if (result instanceof ResultHolder) {
                UserRef user = (UserRef) ((ResultHolder) result).getExtra();
                if (user != null && adapter != null) {
                    adapter.onPraised(user);
                }
            }

        }
        // 评论
        else if (result.getExtraCode() == -65519) {
            if (result instanceof ResultHolder) {
                UserRef user = (UserRef) ((ResultHolder) result).getExtra();
                if (user != null && adapter != null) {
                    adapter.moveCommentToTop(user);
                }
            }
        }
        // 删除评论
        else if (result.getExtraCode() == 20006006) {
            if (result.getResultCode() == 0) {
                // The instanceof test also rejects a null extra, so after it only the adapter
                // check can still fail.
                if (result.getExtra("NewsComment") instanceof RecordInfo) {
                    RecordInfo deleteComment = (RecordInfo) result.getExtra("NewsComment");
                    if (deleteComment != null && adapter != null) {
                        adapter.onCommentDeleted(deleteComment);
                    }
                }
            }
        }
    }
}
