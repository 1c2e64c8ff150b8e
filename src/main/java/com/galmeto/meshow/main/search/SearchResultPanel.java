/*
 * Manages the result area embedded in SearchActivity: relevant users, interest users, a check-all
 * link and a loading/retry indicator. After construction, init() must be called once to look up
 * the views under rootView and create the SearchUserPresenter that both adapters share. search()
 * hides every section and starts the loading animation; the presenter then answers through
 * onRelevantUsers, onInterestUsers or onError, each of which reveals its part. show() and hide()
 * toggle the whole area and the visible flag that SearchActivity's listeners check; hide() also
 * cancels pending requests, and destroy() releases the adapters and detaches the presenter.
 */
package com.galmeto.meshow.main.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;
import com.galmeto.meshow.main.search.adapter.CommentSearchInterestAdapter;
import com.galmeto.meshow.main.search.adapter.PlainSearchInterestAdapter;
import com.galmeto.meshow.main.search.presenter.SearchUserPresenter;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

public class SearchResultPanel implements View.OnClickListener, SearchResultListener {

    private LinearLayout relevantLayout;
    private LinearLayout interestLayout;
    private LinearLayout relevantTitleLayout;
    private ListView relevantList;
    private ListView interestList;
    private TextView emptyText;
    private PlainSearchInterestAdapter relevantAdapter;
    private CommentSearchInterestAdapter interestAdapter;
    private TextView checkAllText;
    private AnimProgressBar loadingProgress;
    private ScrollView rootScroll;
    private View rootView;
    /**
     * Each onRelevantUsers call replaces this with the full list, before that list is trimmed for
     * display.
     */
    private ArrayList<SearchInterestBean> relevantUsers = new ArrayList<SearchInterestBean>();
    /**
     * Tracks show() and hide(), and isShowing() reports it; it stays false if rootView is null.
     */
    private boolean visible = false;
    /**
     * The term of the latest search(); onClick passes it on to SearchDetailActivity.
     */
    String keyword;
    Activity activity;

    /**
     * Each panel keeps its own presenter, which init() replaces.
     */
    SearchUserPresenter sharedPresenter;


    public SearchResultPanel(Activity activity, View view) {
        this.activity = activity;
        rootView = view;
    }

    public void init() {
        initViews();
        sharedPresenter = new SearchUserPresenter();
        sharedPresenter.onResult(this);
        relevantAdapter.setPresenter(sharedPresenter);
        interestAdapter.setPresenter(sharedPresenter);
    }

    /**
     * Requires init() to have run, since sharedPresenter is used without a null check.
     */
    public void destroy() {
        if (relevantAdapter != null) {
            relevantAdapter.release();
        }
        if (interestAdapter != null) {
            interestAdapter.release();
        }
        relevantAdapter = null;
        interestAdapter = null;
        sharedPresenter.clearTarget();
    }

    public void search(String key) {
        keyword = key;
        // The sections stay hidden until a presenter callback reveals them.
        hideAll();
        sharedPresenter.search(key);
    }

    final void hideAll() {
        rootScroll.setVisibility(View.GONE);
        interestLayout.setVisibility(View.GONE);
        relevantLayout.setVisibility(View.GONE);
        checkAllText.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        loadingProgress.startLoading();
    }

    /**
     * Reveals the scroll content and stops the loading animation; each result callback calls it
     * before filling its section.
     */
    private void showLoading() {
        rootScroll.setVisibility(View.VISIBLE);
        loadingProgress.stopLoading();
    }

    /**
     * Hides the content again and turns the indicator into a retry prompt showing the given text.
     */
    private void showRetry(String info) {
        rootScroll.setVisibility(View.GONE);
        loadingProgress.setRetryView(info);
        loadingProgress.setRetryClickListener(new SearchRetryClickListener(this));
    }

    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            visible = true;
            RemarkReporter.insertNormalPage(activity, "46", "99");

        }
    }

    /**
     * Requests are cancelled even when rootView is null.
     */
    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            visible = false;
            RemarkReporter.insertNormalPage(activity, "46", "97");
        }
        sharedPresenter.cancelRequests();
    }

    public boolean isShowing() {
        return visible;
    }


    @Override
    public void onRelevantUsers(ArrayList<SearchInterestBean> users) {
        showLoading();
        relevantLayout.setVisibility(View.VISIBLE);
        relevantUsers = users;
        if (users != null && users.size() != 0) {
            relevantList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            relevantTitleLayout.setVisibility(View.VISIBLE);
            ArrayList<SearchInterestBean> items = new ArrayList<SearchInterestBean>();
            int len = users.size();
            // At most two users are shown, and the check-all link appears only when more exist.
            // For example, five users show two plus the link, and two users show both without it.
            if (len > 2) {
                for (int i = 0; i < 2; i++) {
                    items.add(users.get(i));
                }
                checkAllText.setVisibility(View.VISIBLE);
            } else {
                for (int i = 0; i < len; i++) {
                    items.add(users.get(i));
                }
                checkAllText.setVisibility(View.GONE);
            }

            relevantAdapter.setData(items);
            relevantAdapter.notifyDataSetChanged();
            // Reports the search term once relevant users have been shown.
            RemarkReporter.insertKeyRemark("45", "4503", keyword);
        } else {
            // Null or empty results keep the section visible, but show the empty text instead of
            // the list.
            relevantList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            relevantTitleLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onError(String errDes) {
        // showLoading runs stopLoading before the retry view replaces the indicator, so the
        // content ends up hidden.
        showLoading();
        showRetry(errDes);
    }

    @Override
    public void onInterestUsers(ArrayList<SearchInterestBean> users, String keyword) {
        // Null or empty interest results change nothing, not even the loading state.
        if (users == null || users.size() == 0)
            return;
        showLoading();
        interestLayout.setVisibility(View.VISIBLE);
        ArrayList<SearchInterestBean> items = new ArrayList<SearchInterestBean>();
        // Six or more users are cut to the first six; fewer are passed on as the same list object.
        if (users.size() >= 6) {
            for (int i = 0; i < 6; i++) {
                items.add(users.get(i));
            }
        } else {
            items = users;
        }
        interestAdapter.setData(items);
        // Uses the keyword the presenter passed with these users, which shadows the keyword field.
        interestAdapter.setPortraitPrefix(keyword);
        interestAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn_check_all:
                // Opens the full paged list; SearchDetailActivity reads this "key" extra in
                // onCreate.
                Intent intent = new Intent(activity, SearchDetailActivity.class);
                intent.putExtra("key", keyword);
                activity.startActivity(intent);
                RemarkReporter.insertNormalPage(activity, "45", "4604");
                break;
            default:
                break;
        }

    }

    /**
     * The adapters are created here, so the setPresenter calls in init() must come after this
     * method.
     */
    private void initViews() {
        rootScroll = (ScrollView) rootView.findViewById(R.id.search_result_root_view);
        interestLayout = (LinearLayout) rootView.findViewById(R.id.search_interest_layout);
        relevantLayout = (LinearLayout) rootView.findViewById(R.id.search_relevant_layout);
        relevantTitleLayout = (LinearLayout) rootView.findViewById(R.id.relevant_title_layout);
        relevantList = (ListView) rootView.findViewById(R.id.search_relevant_user);
        interestList = (ListView) rootView.findViewById(R.id.search_interest_actor);
        interestAdapter = new CommentSearchInterestAdapter(activity);
        relevantAdapter = new PlainSearchInterestAdapter(activity);
        relevantList.setAdapter(relevantAdapter);
        interestList.setAdapter(interestAdapter);
        relevantList.setOnItemClickListener(new SearchResultItemClickListener(this));
        interestList.setOnItemClickListener(new SearchHistoryItemClickListener(this));

        loadingProgress = (AnimProgressBar) rootView.findViewById(com.galmeto.kkplugin.R.id.loading_progress);
        checkAllText = (TextView) rootView.findViewById(R.id.search_btn_check_all);
        checkAllText.setOnClickListener(this);
        emptyText = (TextView) rootView.findViewById(R.id.search_relevant_empty_text);
    }


    /**
     * Follows the same rule as SearchDetailActivity.openRoom: your own entry with an actor tag of
     * 0 or below opens the live-room request page, and others enter the room. Null is ignored.
     */
    void openRoom(SearchInterestBean bean) {
        if (bean != null) {
            if (bean.userId == AppSettings.getInstance().getUserId()
                    && AppSettings.getInstance().getActorTag() <= 0) {
                Intent intent = new Intent(activity, ActionWebview.class);
                intent.putExtra("ActionWebview.url", SnsUrlBuilder.getLiveRoomRequestUrl());
                intent.putExtra("ActionWebview.title", activity.getString(com.galmeto.bangim.R.string.my_liveroom_request));
                activity.startActivity(intent);
                return;
            }

            CommonUtils.enterRoom(activity, bean.userId, bean.roomSource, bean.screenType);
        }
    }

    ;

    /**
     * Opens the user's name card rather than a room.
     */
    void openRoomById(long userId) {
        CommonUtils.openNameCard(activity, userId, false, false);
    }

    ;
}
