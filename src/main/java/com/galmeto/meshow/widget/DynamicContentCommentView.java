/*
 * Shows a post the same way as the base view, and adds a flow of comment labels built from
 * RecordInfo entries. The base constructor calls the overridden initView and bindViews, which
 * inflate a layout with the label flow and wire it up. refreshData makes commentList the post's
 * own badges list, so later edits change the post data. addComment moves a matching record, or
 * adds the new one, to the front with status 1 and its type increased, then redraws the labels.
 * isAgreed reports whether an id in that list has status 1.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带评论标签的动态视图
 */
public class DynamicContentCommentView extends DynamicContentView {

    /**
     * Receives this view and the bound post. It can be set through the setter or the public field.
     */
    public static interface AddCommentListener {
        void onAddComment(DynamicContentCommentView instance, PostDetail dynamicData);
    }

    public void setAddCommentListener(AddCommentListener o) {
        addCommentListener = o;
    }

    public AddCommentListener addCommentListener;

    CommentaryFlowLayout commentFlowLayout;
    /**
     * After refreshData this is the same list object as dynamicData.badges, not a copy.
     */
    private List<RecordInfo> commentList;
    /**
     * Used as the context for the toast in addComment.
     */
    Context context12;

    public DynamicContentCommentView(Context context) {
        this(context, null);
    }

    public DynamicContentCommentView(Context context, AttributeSet attrs) {
        // The three-argument constructor already sets context12, so this assignment repeats it.
        this(context, attrs, 0);
        this.context12 = context;
    }

    public DynamicContentCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The base constructor runs this class's initView and bindViews before context12 is
        // assigned. commentFlowLayout keeps the value bindViews gives it because it has no field
        // initializer.
        super(context, attrs, defStyleAttr);
        this.context12 = context;
    }

    public List<RecordInfo> getCommentList() {
        return commentList;
    }



    /**
     * Returns false for a null record or before any list exists. It returns true if any entry with
     * the same id has status 1, so duplicates with other statuses do not hide a match.
     */
    public boolean isAgreed(RecordInfo recordInfo) {

        if (recordInfo == null || commentList == null) {
            return false;
        }
        for (int i = 0; i < commentList.size(); i++) {
            if (recordInfo.id == commentList.get(i).id) {
                if (commentList.get(i).status == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void initView() {
        // Replaces the base layout, so this layout must contain every id the base bindViews looks
        // up, as well as the two flow ids used below.
        LayoutInflater.from(getContext()).inflate(R.layout.kk_dynamic_content_comment_view, this, true);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        RelativeLayout commentFlowBase = (RelativeLayout) findViewById(R.id.comment_flow_base);
        commentFlowLayout = (CommentaryFlowLayout) findViewById(R.id.comment_flow_layout);
        commentFlowLayout.setAnimationBase(commentFlowBase);
        commentFlowLayout.setOnFlowClickListener(new DynamicContentSelectListener(this));
    }


    void showDisableCommentDialog(Context context) {
        // Any exception while building or showing the dialog is caught and dropped, so nothing is
        // shown and nothing propagates.
        try {
            final Dialog dialog = new Dialog(context, com.galmeto.bangim.R.style.Theme_KKDialog);
            // Inflating with a null root means the dialog's setContentView supplies the layout
            // params.
            View vDisableComment = LayoutInflater.from(context).inflate(com.tencent.tmgp.meshow.R.layout.kk_dynamic_disable_comment, null);
            dialog.setTitle(null);
            View closeButton = vDisableComment.findViewById(R.id.close_btn);
            closeButton.setOnClickListener(new DismissDialogListener(this, dialog));
            dialog.setContentView(vDisableComment);

            dialog.show();


        } catch (Exception e) {
        }
    }


    /**
     * For example, with list [A(id 5, status 0, type 2), B(id 7)], adding id 5 removes A, sets it
     * to status 1 and type 3, and inserts it giving [A, B]. If A already had status 1, a toast
     * shows and nothing changes. An unknown id 9 adds the passed object itself, after changing its
     * fields.
     */
    public void addComment(RecordInfo recordInfo) {
        if (recordInfo == null) {
            return;
        }
        // Before refreshData the list is created here, and then it is not tied to any post.
        if (commentList == null) {
            commentList = new ArrayList<RecordInfo>();
        }

        RecordInfo addRecord = null;
        for (int i = 0; i < commentList.size(); i++) {
            // 如果利用badge的id在badges数组里面，将该项删除并插入头部
            if (recordInfo.id == commentList.get(i).id) {
                if (commentList.get(i).status == 1) {
                    CommonUtils.showShortToastRes(context12, com.galmeto.bangim.R.string.kk_has_agreed);
                    return;
                }
                addRecord = commentList.get(i);
                // Removing while iterating is harmless here because the loop breaks right after.
                commentList.remove(i);
                break;
            }
        }

        if (addRecord == null) {
            addRecord = recordInfo;
        }
        addRecord.status = 1;
        addRecord.type += 1;
        commentList.add(0, addRecord);
        if (commentFlowLayout != null) {
            // The labels are rebuilt from the whole list in its new order.
            commentFlowLayout.setContentLabels(commentList);
        }
    }


    @Override
    public void refreshData(PostDetail dynamicData, int sourceType) {
        super.refreshData(dynamicData, sourceType);
        // The new empty list is stored back on the post, so later addComment calls grow the post's
        // own badges.
        if (dynamicData.badges == null) {
            dynamicData.badges = new ArrayList<RecordInfo>();
        }
        commentList = dynamicData.badges;
        commentFlowLayout.setContentLabels(commentList);

    }


}
