/*
 * Full-screen popup that hosts an add-comment input view inside a KeyboardLayout. The convenience
 * constructor inflates the layout and delegates to the main constructor, which wires the keyboard
 * size listener and passes the post to the comment view. showAsDropDown prepares the input panel
 * and focus before showing, then schedules two delayed runnables on the main-looper handler, at
 * 100 ms and 500 ms. The setters forward to the inner comment view, and showDuplicateCommentDialog
 * offers a dialog whose two buttons call back through listeners that hold this popup.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.KeyboardLayout;
import com.tencent.tmgp.meshow.R;

public class AddCommentPopup extends PopupWindow {

    Context context;
    private KeyboardLayout keyboardLayout;
    View anchorView;
    AddCommentView commentView;
    Handler handler;

    boolean pendingFocus = false;

    public AddCommentPopup(View contentView, int width, int height,
                           boolean focusable, PostDetail curNews) {
        super(contentView, width, height, focusable);
        // The content view must be a KeyboardLayout that contains an AddCommentView with id
        // add_comment_view, or this cast or the one below fails.
        keyboardLayout = (KeyboardLayout) contentView;

        commentView = (AddCommentView) contentView.findViewById(R.id.add_comment_view);

        // ADJUST_RESIZE shrinks the popup window while the soft keyboard is up, which gives the
        // KeyboardLayout a size change to report to the listener set below.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(true);
        keyboardLayout.setOnSizeChangedListener(new KeyboardLayoutListener(this));
        commentView.setUserNews(curNews);
    }
    public AddCommentPopup(Context context, View anchorView, PostDetail curNews) {
        // A width and height of -1 equal MATCH_PARENT, so the popup fills the window, and
        // focusable true lets the edit field take input.
        this(LayoutInflater.from(context).inflate(R.layout.kk_add_comment_layout, null), -1, -1, true, curNews);

        this.anchorView = anchorView;
        this.context = context;

        // Only this constructor creates the handler, so showAsDropDown, which posts through it,
        // needs the popup to be built this way.
        this.handler = new Handler(this.context.getMainLooper());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void showDuplicateCommentDialog(final RecordInfo info, final DynamicContentCommentView view) {
        // The positive button runs AgreeClickListener with the view and record, and the negative
        // button runs ShowDropDownClickListener on this popup.
        CommonUtils.showCustomDialog(context, null,
                context.getResources().getString(com.galmeto.bangim.R.string.kk_dynamic_comment_exist),
                context.getResources().getString(com.galmeto.bangim.R.string.kk_dynamic_comment_up_ta), new AgreeClickListener(this, view, info),
                context.getResources().getString(com.galmeto.bangim.R.string.kk_dynamic_comment_re_enter),
                new ShowDropDownClickListener(this), false);

    }

    public void setUserNews(PostDetail news) {
        // If the comment view was not found, these setters do nothing.
        if (commentView != null) {
            commentView.setUserNews(news);
        }
    }

    public void setCommentCallBack(AddCommentView.CommentCallBack callback) {
        if (commentView != null) {
            commentView.setCommentCallBack(callback);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Input panel, focus and shadow are set up before super.showAsDropDown, so the popup
        // appears already prepared.
        commentView.showInputPanel();
        commentView.commentEdit.requestFocus();
        commentView.shadowView.setVisibility(View.VISIBLE);
        super.showAsDropDown(anchor);
        // The flag is reset before the runnables are queued, so each show starts from false.
        pendingFocus = false;
        handler.postDelayed(new ShowKeyboardRunnable(this), 100);
        handler.postDelayed(new MarkShownRunnable(this), 500);
    }

}
