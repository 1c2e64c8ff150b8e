/*
 * Shows a user's posts in a pull-to-refresh list, using the "user_id" intent extra or, when that
 * is missing or 0, the signed-in user. onCreate registers for task results and for app messages,
 * builds the views, resolves the user and loads the first 10 posts. UserNewsListRequest results
 * return through MyDynamicListCallback with the append flag. onResult edits rows in place for post
 * deletion, praise, comment and comment deletion. onMsg updates follow state from two message
 * types, and onDestroy removes both registrations.
 */
package com.galmeto.meshow.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.struct.UserRef;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.dynamic.adapter.DynamicListAdapter;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.room.sns.request.UserNewsListRequest;
import com.galmeto.meshow.widget.AddCommentPopup;
import com.tencent.tmgp.meshow.R;

import java.util.List;

public class MyDynamicActivity extends BaseActivity implements MessageCenter.MessageListener2, TaskCallback {


    ListView listView;

    private PullToRefresh pullToRefresh;

    AnimProgressBar progressBar;

    DynamicListAdapter adapter;

    AddCommentPopup inputView;

    /**
     * The view with id anchor, looked up in initViews.
     */
    View anchorView;

    private long userId;

    /**
     * Id from CallbackRegistry, released and set to null in onDestroy.
     */
    private String callbackId;

    /**
     * Id from MessageCenter, used by onDestroy to remove the listener.
     */
    private String msgListenerId;

    List<DynamicItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_my_dynamic_layout);
        callbackId = CallbackRegistry.getInstance().register(this);
        // Both registrations happen before initViews creates the adapter; onResult checks the
        // adapter for null, but onMsg does not.
        msgListenerId = MessageCenter.getInstance().addListener(this);
        initViews();
        // A missing extra reads as 0, so for example a launch without "user_id" loads the
        // signed-in user's posts.
        userId = getIntent().getLongExtra("user_id", 0);
        if (userId == 0) {
            userId = UserSettings.getInstance().getUserId();
        }
        loadFirstPage();
    }

    private void initViews() {
        String title = getResources().getString(R.string.kk_dynamic_list);
        initTitleBar(title, new MyDynamicActionClickListener(this), null);
        anchorView = findViewById(R.id.anchor);
        pullToRefresh = (PullToRefresh) findViewById(R.id.refresh_root);
        pullToRefresh.setUpdateHandle(new MyDynamicRefreshListener(this));
        listView = (ListView) findViewById(R.id.hot_dyna_listview);
        progressBar = ((AnimProgressBar) findViewById(com.galmeto.kkplugin.R.id.loading_progress));
        progressBar.setRetryClickListener(new MyDynamicRetryListener(this));
        // The field is declared as DynamicListAdapter but holds a MyDynamicAdapter.
        adapter = new MyDynamicAdapter(this, this);
        listView.setAdapter(adapter);
        adapter.setAddCommentListener(new MyDynamicAddCommentListener(this));
        adapter.setLoadMoreListener(new MyDynamicLoadMoreListener(this));
    }

    final void showContent() {
        progressBar.hideLoading();
        listView.setVisibility(View.VISIBLE);
        // The pull header text is the last_update string formatted with an empty argument.
        pullToRefresh.setDateAndReset(getString(com.galmeto.bangim.R.string.last_update, ""));
    }

    /**
     * Always swaps the list for the retry view, whatever the list already shows.
     */
    public void showError() {
        progressBar.setRetryView(com.galmeto.bangim.R.string.kk_load_failed);
        listView.setVisibility(View.GONE);
        pullToRefresh.setDateAndReset(getString(com.galmeto.bangim.R.string.last_update, ""));
    }

    public void loadDynamics(final int start, final int loadCount, final boolean append) {
        // The append flag rides in the callback, so the response decides between appending and
        // replacing.
        UserNewsListRequest task = new UserNewsListRequest(this, userId, start, loadCount, new MyDynamicListCallback(this, append));
        TaskManager.getInstance().submit(task);
    }

    public void loadFirstPage() {
        // Requests 10 posts from index 0 and replaces the list.
        loadDynamics(0, 10, false);
    }

    @Override
    public void onResult(BaseParser result) {
        // Of the four extra codes handled, this branch and the comment-deletion one act only when
        // the result code is 0; any other code is ignored.
        if (result.getExtraCode() == 20006003) {
            if (result.getResultCode() == 0) {
                // Expects the "newsId" extra to be a non-null Long, because the cast unboxes it.
                long newsId = (Long) result.getExtra("newsId");
                // 删除动态
                if (adapter != null)
                    adapter.removeDynamic(newsId);
            }
        }
        // 点赞
        else if (result.getExtraCode() == -65518) {
            // Only a ResultHolder carries the UserRef; other parser types are ignored.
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
                // The instanceof test also rejects a null extra.
                if (result.getExtra("NewsComment") instanceof RecordInfo) {
                    RecordInfo deleteComment = (RecordInfo) result.getExtra("NewsComment");
                    if (deleteComment != null && adapter != null) {
                        adapter.onCommentDeleted(deleteComment);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callbackId != null) {
            CallbackRegistry.getInstance().unregister(callbackId);
            callbackId = null;
        }
        if (msgListenerId != null) {
            MessageCenter.getInstance().removeListener(msgListenerId);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        RemarkReporter.insertNormalPage(this, "121", "97");
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemarkReporter.insertNormalPage(this, "121", "99");
    }

    @Override
    public void onMsg(AppMessage message) {
        // Only two message types are handled, and any other message is ignored.
        switch (message.getMessageType()) {

            case 10003001:
                // Acts only on result code 0. The string parameter is read as a user id: "42"
                // calls onFollowed(42), while "abc" throws, is caught, stays 0 and is skipped, and
                // an empty string is skipped before parsing.
                if (message.getResultCode() == 0) {
                    long userId = 0;
                    String userString = message.getStringHParam();
                    if (!TextUtils.isEmpty(userString)) {
                        try {
                            userId = Long.valueOf(userString);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (userId > 0) {
                            adapter.onFollowed(userId);
                        }
                    }
                }
                break;

            case 10003002:
                // Same parsing as the follow case: only a positive id that parses reaches
                // onUnfollowed.
                if (message.getResultCode() == 0) {
                    long userId = 0;
                    String userString = message.getStringHParam();
                    if (!TextUtils.isEmpty(userString)) {
                        try {
                            userId = Long.valueOf(userString);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (userId > 0) {
                            adapter.onUnfollowed(userId);
                        }
                    }
                }
                break;
        }
    }

}
