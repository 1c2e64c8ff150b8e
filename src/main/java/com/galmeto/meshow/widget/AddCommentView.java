/*
 * Comment bar under a post. It holds an edit box with delete and send buttons, and a label flow
 * filled from a TopicListRequest that is sent during construction. Keyboard changes reported
 * through KeyboardListener post ShowCommentViewsRunnable or HideCommentViewsRunnable to run after
 * 100 ms. A tap on send goes to the login screen when the user is logged out. Otherwise
 * submitComment checks that a post is set and the text is not blank. It then either asks the user
 * to bind a phone or submits an AddCommentRequest. setUserNews must be called before sending, or
 * every submission is skipped without notice.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.KeyboardLayout;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.room.sns.request.TopicListRequest;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.tmgp.meshow.R;

public class AddCommentView extends FrameLayout implements View.OnClickListener, KeyboardLayout.KeyboardListener {
    static final String TAG = AddCommentView.class.getSimpleName();
    public EditText commentEdit;
    public ImageView deleteButton;
    public CommentaryFlowNoAddLayout commentFlow;
    /**
     * The post being commented on; the request uses its itemId and timestamp. While it is null,
     * submitComment returns without doing anything.
     */
    public PostDetail userNews;
    public View shadowView;
    Button addButton;

    Context context;

    boolean keyboardShown = false;

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        keyboardShown = visible;
        if (!keyboardShown) {
            hideInputPanel();
        } else {
            showInputPanel();
        }
    }

    public interface CommentCallBack {
        void onCommentRemoved(RecordInfo commentInfo);

        void onCommentAdded(RecordInfo commentInfo);
    }

    CommentCallBack commentCallBack;

    public void setCommentCallBack(CommentCallBack commentCallBack) {
        this.commentCallBack = commentCallBack;
    }

    public void setUserNews(PostDetail userNews) {
        this.userNews = userNews;
    }

    /**
     * Every constructor chains down to the three-argument one, which sets context and inflates the
     * layout. The later assignments in the outer constructors store the same object again.
     */
    public AddCommentView(Context context) {
        this(context, null);
        this.context = context;
    }

    public AddCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public AddCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Makes the edit_base container focusable, in touch mode as well; initViews calls this when
     * the login state is 0.
     */
    final void requestEditFocus() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.edit_base);
        linearLayout.setFocusable(true);
        linearLayout.setFocusableInTouchMode(true);
    }


    /**
     * Shows a dialog with the disable-comment layout, whose close button dismisses it. Any
     * exception while building or showing the dialog is swallowed, and then no dialog appears.
     */
    void showDisabledDialog(Context context) {
        try {
            Dialog dialog;
            dialog = new Dialog(context, com.galmeto.bangim.R.style.Theme_KKDialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            final View dialogView = inflater.inflate(com.tencent.tmgp.meshow.R.layout.kk_dynamic_disable_comment, null);

            dialog.setTitle(null);
            dialogView.findViewById(R.id.close_btn).setOnClickListener(new DismissDialogClickListener(this, dialog));
            dialog.setContentView(dialogView);
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shadow_view:
                CommonUtils.hideKeyboard(getContext(), commentEdit);
                break;
            case R.id.delete_comment:
                commentEdit.setText("");
                break;
            case R.id.add_comment:
                // A logged-out user is sent to UserLogin, and the typed text stays in the box.
                if (AppSettings.getInstance().isLoggedOut()) {
                    Intent intent = new Intent(context, UserLogin.class);
                    context.startActivity(intent);
                    break;
                }
                // The box is cleared right after submitComment returns. This happens even when
                // submitComment skipped the text or only showed the phone dialog.
                CommonUtils.hideKeyboard(getContext(), commentEdit);
                submitComment(commentEdit.getText().toString());
                commentEdit.setText("");
                break;
        }
    }

    public void clearInput() {
        if (null != commentEdit) {
            commentEdit.setText("");
        }
    }

    private void initViews() {
        // attachToRoot true adds the layout's views straight into this FrameLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.kk_add_comment_view, this, true);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        shadowView = findViewById(R.id.shadow_view);
        shadowView.setOnClickListener(this);

        deleteButton = (ImageView) findViewById(R.id.delete_comment);
        // The delete and send buttons start hidden.
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(this);
        addButton = (Button) findViewById(R.id.add_comment);
        addButton.setVisibility(View.GONE);
        addButton.setOnClickListener(this);
        commentFlow = (CommentaryFlowNoAddLayout) findViewById(R.id.comment_flow);
        // setContentLabels stops after lineNum * 10 labels, so the value set here limits how many
        // labels are shown.
        commentFlow.setLineNum(2);
        commentFlow.setOnFlowClickListener(new AddCommentSelectListener(this));

        // The request is sent during construction, before the view is attached to a window.
        getComments();
        commentEdit.addTextChangedListener(new CommentTextWatcher(this));
        commentEdit.setOnTouchListener(new AddCommentTouchListener(this));

        if (AppSettings.getInstance().getConfig().getLoginState() == 0) {
            requestEditFocus();
        }
    }

    public void showInputPanel() {
        postDelayed(new ShowCommentViewsRunnable(this), 100);
    }

    public void hideInputPanel() {
        postDelayed(new HideCommentViewsRunnable(this), 100);
    }

    public void openCommentInput() {
        showInputPanel();
        CommonUtils.toggleKeyboard(context);
    }

    private void getComments() {
        TopicListRequest topicListRequest = new TopicListRequest(0, 20, new RecommendListCallback(this));
        TaskManager.getInstance().submit(topicListRequest);
    }

    /**
     * Asks the user to bind a phone before commenting. bind_phone_btn is handled by
     * OpenForgotPasswordClickListener, and close dismisses the dialog. Any exception is swallowed,
     * and then no dialog appears.
     */
    private void showBindPhoneDialog() {
        // 需要先绑定手机号
        try {
            Dialog dialog;
            dialog = new Dialog(context, com.galmeto.bangim.R.style.Theme_KKDialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            final View dialogView = inflater.inflate(R.layout.kk_dynamic_need_bind_phone, null);
            TextView bindNotice = (TextView) dialogView.findViewById(com.tencent.tmgp.meshow.R.id.bind_notice);
            bindNotice.setText(R.string.kk_comment_bind_phone_hint);
            dialog.setTitle(null);
            dialogView.findViewById(R.id.bind_phone_btn).setOnClickListener(new OpenForgotPasswordClickListener(this, dialog));
            dialogView.findViewById(R.id.close_btn).setOnClickListener(new DismissDialogAltClickListener(this, dialog));
            dialog.setContentView(dialogView);
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Skips the submission when no post is set or the text is blank after trimming. For "  hi ",
     * the request carries "hi" but the result callback gets "  hi " untrimmed.
     */
    void submitComment(String comment) {
        if (userNews == null || TextUtils.isEmpty(comment.trim())) {
            return;
        }

        // 判断是否需要绑定手机号
        if (RoomUtils.isBindPhoneRequired()) {
            showBindPhoneDialog();
        } else {
            TaskManager.getInstance().submit(new AddCommentRequest(this, getContext(), userNews.itemId, userNews.timestamp, comment.trim(), new AddCommentResultCallback(this, comment)));
        }
    }
}
