/*
 * Shows the paged list of users matching the "key" intent extra, which SearchResultPanel's
 * check-all link sets. onCreate builds the list with a load-more footer, creates
 * SearchInterestPresenter, registers this activity for its SearchDetailView callbacks and requests
 * page 1. onResult computes the page count and drops the footer on the last page. Stopping a
 * scroll at the bottom requests the next page while pages remain. An error replaces the list with
 * a retry view, and tapping it calls loadNextPage again.
 */
package com.galmeto.meshow.main.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;
import com.galmeto.meshow.main.search.adapter.AppendSearchInterestAdapter;
import com.galmeto.meshow.main.search.presenter.SearchInterestPresenter;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

public class SearchDetailActivity extends FromWhereActivity implements  View.OnClickListener,
        AbsListView.OnScrollListener, SearchDetailView{
    private static final String TAG = SearchDetailActivity.class.getName();
    private ListView resultList;
    private AppendSearchInterestAdapter resultAdapter;
    String key;
    private ProgressBar loadMoreProgress;
    private View footerView;

    /**
     * True while the last row is on screen; onScroll sets it and onScrollStateChanged reads it.
     */
    private boolean loadingMore = false;
    /**
     * The last page number asked for; it is 0 before any request, so the first request is for page
     * 1.
     */
    private int pageRequested = 0;
    /**
     * Page total from the latest onResult; it stays 0 until then, which blocks scroll-triggered
     * loads.
     */
    private int pageCount = 0;
    private AnimProgressBar loadingProgress;
    private SearchInterestPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_search_detail);
        initViews();
        key = getIntent().getStringExtra("key");
        presenter = new SearchInterestPresenter(this);
        presenter.onResult(this);
        // Needs initViews to have built resultAdapter first.
        resultAdapter.setListener(presenter);
        loadNextPage(key);
    }

    @Override
    protected void onResume() {
        BaseActivityCallback.pendingPage = "47";
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.clearTarget();
        resultAdapter = null;
        presenter = null;
    }

    /**
     * Pre-increments pageRequested, so each call, including a retry, asks for the next page
     * number.
     */
    final void loadNextPage(String key) {
        presenter.loadSearchInterests(key, ++pageRequested);
    }

    private void initViews(){
        ImageView back = (ImageView) findViewById(com.galmeto.bangim.R.id.left_bt);//back
        back.setOnClickListener(new BackClickListener(this));
        View right_bt = findViewById(R.id.right_bt);
        right_bt.setVisibility(View.INVISIBLE);

        TextView title = (TextView) findViewById(R.id.kk_title_text);
        title.setText(R.string.relevant_user_text);
        resultList = (ListView) findViewById(R.id.search_result_list);
        resultAdapter = new AppendSearchInterestAdapter(this);
        // The footer is added before setAdapter, as ListView requires on older platform versions.
        addLoadMoreFooter(resultList);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new ResultItemClickListener(this));
        loadingProgress = (AnimProgressBar) findViewById(com.galmeto.kkplugin.R.id.loading_progress);
        // The list stays hidden until the first onResult, or until the retry view takes its place.
        resultList.setVisibility(View.GONE);

    }

    private void addLoadMoreFooter(ListView list) {
        footerView = LayoutInflater.from(this).inflate(com.galmeto.bangim.R.layout.kk_room_list_loadmore, null, false);
        loadMoreProgress = (ProgressBar) footerView.findViewById(com.galmeto.bangim.R.id.loading_more_progress);
        loadMoreProgress.setVisibility(View.VISIBLE);
        ((TextView) footerView.findViewById(com.galmeto.bangim.R.id.loading_more_info)).setVisibility(View.VISIBLE);
        list.addFooterView(footerView);
        // Registers this activity for the scroll callbacks that drive paging.
        list.setOnScrollListener(this);
    }

    /**
     * Opening your own entry while the actor tag is 0 or below shows the live-room request web
     * page instead of entering a room. Any other entry enters the room with its source and screen
     * type, and null is ignored.
     */
    void openRoom(SearchInterestBean item){
        if (item != null) {
            if (item.userId == AppSettings.getInstance().getUserId()
                    && AppSettings.getInstance().getActorTag() <= 0) {
                Intent intent = new Intent(this, ActionWebview.class);
                intent.putExtra("ActionWebview.url", SnsUrlBuilder.getLiveRoomRequestUrl());
                intent.putExtra("ActionWebview.title", getString(com.galmeto.bangim.R.string.my_liveroom_request));
                startActivity(intent);
                return;
            }

            CommonUtils.enterRoom(this, item.userId, item.roomSource, item.screenType);
        }
    };
    void openRoomById(long userId){
        CommonUtils.openNameCard(this, userId, false, false);
    }

    private void showRetry(String info){
        resultList.setVisibility(View.GONE);
        loadingProgress.setRetryView(info);
        loadingProgress.setRetryClickListener(new RetryClickListener(this));
    }

    @Override
    public void onResult(ArrayList<SearchInterestBean> items, int totalPage) {
        // Stops the first-load animation only if it is on screen.
        if(loadingProgress.isShown()){
            loadingProgress.stopLoading();
        }
        // totalPage is divided by 20 and rounded up: 45 gives ceil(2.25) = 3 pages, 40 gives 2,
        // and 0 gives 0.
        pageCount = (int) Math.ceil(totalPage / 20.0f);
        // The footer is removed once the page just requested is the last one or beyond it.
        if (pageRequested >= pageCount) {
            resultList.removeFooterView(footerView);
        }
        resultList.setVisibility(View.VISIBLE);
        // Null or empty items leave the adapter as it is, but the list is still made visible.
        if(items != null && items.size() > 0){
            resultAdapter.setData(items);
        }
    }

    @Override
    public void onError(String info) {
        showRetry(info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                onBackPressed();
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // load the next page
        if (scrollState == SCROLL_STATE_IDLE && loadingMore) {
            // get next page data
            if (pageRequested < pageCount) {
                // Loads only when scrolling stops with the last row visible and fewer pages
                // requested than exist; with 3 pages and page 3 already requested, nothing more
                // loads.
                loadNextPage(key);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer, so the flag turns true once the footer row is in
        // view; after the footer is removed, it turns true at the last result.
        if (resultList.getLastVisiblePosition() + 1 == totalItemCount) {
            loadingMore = true;
        } else {
            loadingMore = false;
        }
    }
}
