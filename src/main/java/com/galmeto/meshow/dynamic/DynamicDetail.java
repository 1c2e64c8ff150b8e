/*
 * Shows one post and its comments. onCreate reads the post from the intent extra "usernews" and
 * registers for task results. When the post is present it builds the views and submits the post
 * detail request, and for the signed-in user's own post it also submits OwnNewsRequest. Each
 * request goes through TaskManager with a callback object bound to this activity, and comment
 * pages are fetched by loadComments. onResult handles the deletion of this post, which finishes
 * the screen, and the deletion of a comment at a given row. The remaining methods build the
 * context menus and dialogs, each wired to a listener class that holds this activity.
 */
package com.galmeto.meshow.dynamic;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.kkcommon.widget.KeyboardLayout;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.discovery.DynamicPublishManager;
import com.galmeto.meshow.dynamic.adapter.CommentListAdapter;
import com.galmeto.meshow.room.sns.request.NewsDetailRequest;
import com.galmeto.meshow.room.sns.request.OwnNewsRequest;
import com.galmeto.meshow.widget.AddCommentView;
import com.tencent.tmgp.meshow.R;

public class DynamicDetail extends BaseActivity implements TaskCallback {
    static final String TAG = DynamicDetail.class.getSimpleName();

    /**
     * Stays null when the intent has no "usernews" extra; onCreate then skips initViews and both
     * requests, so every view field stays null.
     */
    PostDetail news;

    CommentListAdapter adapter;

    ListView listView;

    AnimProgressBar progressBar;

    ImageView rightButton;

    boolean canComment = true;

    AddCommentView commentView;

    private RelativeLayout rootView;

    private PopupManager keyboardHelper;

    private KeyboardLayout keyboardLayout;

    /**
     * Created in initViews as a MATCH_PARENT view with the kk_black_50 background.
     */
    private ImageView overlay; // mask

    ImageView praiseHand;

    /**
     * Taken from the post's timestamp and used as the id in the detail, comment and own-news
     * requests.
     */
    private long newsId;

    private String listenerId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_dynamic_detail_activity);
        news = (PostDetail) getIntent().getSerializableExtra("usernews");
        // Registration happens even without a post, and onDestroy unregisters in either case.
        listenerId = CallbackRegistry.getInstance().register(this);

        if (news != null) {
            newsId = news.timestamp;
            initViews();
            loadNews();
            // only for the current user's own news
            if(news.itemId == UserSettings.getInstance().getUserId()){
                loadUserInfo(newsId);
            }
        }
    }
    private void loadUserInfo(long id) {
        // The id goes in as a decimal string, for example 1234 becomes "1234".
        OwnNewsRequest task = new OwnNewsRequest(this, id + "", new DynamicDetailHeaderCallback(this));
        TaskManager.getInstance().submit(task);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Records a page event after the back press; onResume records the same page with a
        // different second code.
        RemarkReporter.insertNormalPage(this, "84", "97");
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemarkReporter.insertNormalPage(this, "84", "99");
    }

    private void initViews() {
        // Uses the same root_view id that keyboardLayout later casts to KeyboardLayout, so both
        // fields point to one view.
        rootView = (RelativeLayout) findViewById(com.galmeto.bangim.R.id.root_view);
        initTitleBar2();
        listView = (ListView) findViewById(com.galmeto.kkplugin.R.id.list_view);
        adapter = new CommentListAdapter(this);
        listView.setAdapter(adapter);
        progressBar = (AnimProgressBar) findViewById(com.galmeto.kkplugin.R.id.loading_progress);
        // Retry, load-more, delete and click handling each go through small listener objects that
        // hold this activity.
        progressBar.setRetryClickListener(new DetailRefreshClickListener(this));
        adapter.setLoadMoreListener(new DetailScrollListener(this));
        adapter.setDeleteListener(new CommentLikeListener(this));
        adapter.setInterceptor(adapterListener);
        //变化键盘监听
        commentView = (AddCommentView) findViewById(R.id.comment_view);
        // initViews runs only when news is non-null, so the comment view always gets a real post.
        commentView.setUserNews(news);
        commentView.setCommentCallBack(new CommentActionListener(this));
        keyboardLayout = (KeyboardLayout) findViewById(com.galmeto.bangim.R.id.root_view);
        // Size changes of the root layout are passed to the comment view.
        keyboardLayout.setOnSizeChangedListener(commentView);
        keyboardLayout.setOnClickListener(new ShareClickListener(this));
        keyboardHelper = new PopupManager(keyboardLayout);
        overlay = new ImageView(this);
        overlay.setBackgroundColor(getResources().getColor(com.galmeto.bangim.R.color.kk_black_50));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlay.setLayoutParams(lp);
        praiseHand = (ImageView)findViewById(R.id.praise_hand);
        // The praise hand starts hidden.
        praiseHand.setVisibility(View.GONE);
    }

    @Override
    public void onResult(BaseParser result) {
        if (result.getExtraCode() == 20006003) {
            if (result.getResultCode() == 0) {
                // Expects the "newsId" extra to be a non-null Long, because the cast unboxes it.
                long newsId = (Long) result.getExtra("newsId");
                DynamicPublishManager.getInstance().deletePublishRecord(Long.valueOf(newsId));
                CommonUtils.showShortToastRes(this, com.tencent.tmgp.meshow.R.string.kk_news_delete_success);
                finish();
                // finish() does not end this method, so the page event is still recorded after it.
                RemarkReporter.insertNormalPage(DynamicDetail.this, "84", "9102");
            } else {
                CommonUtils.showShortToastRes(this, com.tencent.tmgp.meshow.R.string.kk_news_deltet_fail);
                // On failure the screen stays open; a toast shows and the result code is logged.
                LogUtils2.error("xxx", "delete fail rc = " + result.getResultCode());
            }
        } else if (result.getExtraCode() == 20006006) {
            if (result.getResultCode() == 0) {
                // Expects the "position" extra to be a non-null Integer, which is used as the
                // adapter row index to remove.
                int position = (Integer) result.getExtra("position");
                if (adapter != null) {
                    adapter.removeItem(position);
                }
            }
        }
    }

    void loadComments(int start, int loadCount) {
        // Asks for loadCount comments from start for this post; the results go to
        // DynamicDetailCommentCallback.
        TaskManager.getInstance().submit(new DynamicDetailCommentRequest(this, this,this.newsId, start, loadCount, new DynamicDetailCommentCallback(this)));
    }

    final void loadNews() {
        NewsDetailRequest task = new NewsDetailRequest(this, this.newsId, new DynamicDetailInfoCallback(this));
        TaskManager.getInstance().submit(task);
    }

    /**
     * Builds a one-item menu whose listener receives the comment, its row position and the dialog.
     */
    void showRemoveCommentDialog(final RecordInfo comment, final int position) {
        ContextMenuDialog dialog = new ContextMenuDialog(this);
        dialog.setStyle(1);
        dialog.addItem(R.string.kk_remove_comment,
                com.galmeto.kkplugin.R.color.kk_standard_pink,
                new DynamicCommentMenuListener(this, comment, position, dialog),
                com.galmeto.kkplugin.R.id.dynamic_list_item);
        dialog.show();
    }

    final void showNewsMenu() {
        // The post's owner gets a delete item and anyone else gets a report item; the menu never
        // has both.
        boolean isSelf = news.itemId == AppSettings.getInstance().getUserId();
        ContextMenuDialog dialog = new ContextMenuDialog(this);
        dialog.setStyle(1);
        if (isSelf) {
            dialog.addItem(com.galmeto.kkcommon.R.string.kk_delete,
                    com.galmeto.bangim.R.color.kk_ff8400,
                    new DynamicDeleteMenuListener(this, dialog),
                    com.galmeto.kkplugin.R.id.dynamic_list_item_delete);
        } else {
            dialog.addItem(com.tencent.tmgp.meshow.R.string.kk_user_report_title,
                    com.galmeto.bangim.R.color.kk_ff8400,
                    new DynamicReportMenuListener(this, dialog),
                    com.galmeto.kkplugin.R.id.dynamic_list_item_report);
        }
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listenerId != null) {
            CallbackRegistry.getInstance().unregister(listenerId);
            listenerId = null;
        }
    }

    /**
     * Two-button dialog: the first button's listener gets the comment, and the second uses
     * CancelDialogClickListener.
     */
    public void showCommentExistDialog(RecordInfo comment) {
        CommonUtils.showCustomDialog(this,
                null,
                getResources().getString(com.galmeto.bangim.R.string.kk_dynamic_comment_exist),
                getResources().getString(com.galmeto.bangim.R.string.kk_dynamic_comment_up_ta),
                new AgreeDialogClickListener(this, comment),
                getResources().getString(com.galmeto.bangim.R.string.kk_dynamic_comment_re_enter),
                new CancelDialogClickListener(this), false);
    }

    private void initTitleBar2() {
        TextView titleView = (TextView) findViewById(R.id.kk_title_text);
        titleView.setText(com.tencent.tmgp.meshow.R.string.kk_dynamic_detail);
        ImageView leftBt = (ImageView) findViewById(com.galmeto.bangim.R.id.left_bt);
        leftBt.setOnClickListener(new DynamicDetailCloseListener(this));
        rightButton = (ImageView) findViewById(R.id.right_bt);
        // The right button starts hidden but is already given its image and click listener.
        rightButton.setVisibility(View.GONE);
        rightButton.setImageResource(com.galmeto.kkplugin.R.drawable.kk_dynamic_nav_bar_right_imagebutton);
        rightButton.setOnClickListener(new DynamicDetailRetryListener(this));
    }

    /**
     * Field initializers run when the object is constructed, before onCreate, so this interceptor
     * already exists when initViews passes it to the adapter.
     */
    private CommentListAdapter.CommentClickInterceptor adapterListener = new LongPressFlyListener(this);

}
