/*
 * Shows a post in row 0 (type 0) followed by its comments as labels (type 1), with load-more rows
 * drawn by LoadMoreAdapter. Binding the post row stores it in detail and its itemId in ownerId,
 * which comment binding, the agree flow and the delete check read afterwards. A comment tap goes
 * through AgreeClickListener to onAgreeClick, which submits an AgreeRequest answered by
 * AgreeCallback; promoteComment moves a comment under the post and dispatches a CommentSubmitTask.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.struct.UserRef;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.dynamic.DynamicItem;
import com.galmeto.meshow.widget.DynamicContentView;

public class CommentListAdapter extends LoadMoreAdapter<DynamicItem> {
    /**
     * Post from row 0; null until that row has been bound.
     */
    PostDetail detail;
    /**
     * CommentLongClickListener compares this with the current user id; it is 0 until the post row
     * is bound.
     */
    long ownerId;

    public void setDeleteListener(CommentDeleteListener value) {
        deleteListener = value;
    }

    public void setInterceptor(CommentClickInterceptor value) {
        interceptor = value;
    }

    /**
     * Both are optional and checked for null before use; interceptor can veto agreeing a comment
     * whose status is 0.
     */
    CommentDeleteListener deleteListener;
    CommentClickInterceptor interceptor;
    private ImageCache avatarLoader;

    public interface CommentDeleteListener {
        public void onDelete(RecordInfo comment, int position);
    }

    public interface CommentClickInterceptor {
        public boolean intercept(View view);
    }

    public CommentListAdapter(Context context) {
        super(context);
        initAvatarLoader(context);
    }

    private void initAvatarLoader(Context context) {
        avatarLoader = new ImageCache(context, CommonUtils.dpToPx(context, 27.0F), CommonUtils.dpToPx(context, 27.0F));
        avatarLoader.setFadeIn(false);
        avatarLoader.setDefaultImage(R.drawable.kk_head_avatar_nosex);
    }

    /**
     * True only for a row holding a RecordInfo with the same id and status 1; a null argument or
     * no match gives false.
     */
    public boolean hasAgreedComment(RecordInfo comment) {
        if (comment == null) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            DynamicItem item = items.get(i);
            if (item == null || !(item.data instanceof RecordInfo)) {
                continue;
            }
            RecordInfo record = (RecordInfo) item.data;
            if (comment.id == record.id && record.status == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Load-more row type 2, which is why getViewTypeCount reports three types (0, 1, 2).
     */
    @Override
    public int getLoadMoreType() {
        return 2;
    }

    @Override
    public int getStartIndex() {
        return 0;
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * When the base class returns -1, the row's own DynamicItem.type is used; any other value is
     * passed through unchanged.
     */
    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        if (type == -1) {
            DynamicItem item = items.get(position);
            return item.type;
        }
        return type;
    }


    static class CommentViewHolder {
        DynamicContentView contentView;
        View commentRow;
        CircleImageView avatar;
        TextView commentText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View loadMoreView = super.getView(position, convertView, parent);
        if (loadMoreView != null) {
            return loadMoreView;
        }

        int viewType = getItemViewType(position);
        View view = convertView;
        CommentViewHolder holder = null;
        // Recycled views reuse their tagged holder, which works because the list only hands back a
        // view of the same type.
        if (view == null) {
            holder = new CommentViewHolder();
            switch (viewType) {
                case 0:  // dynamic content
                    view = LayoutInflater.from(context)
                            .inflate(com.tencent.tmgp.meshow.R.layout.kk_dynamic_detail_item, parent, false);
                    holder.contentView = (DynamicContentView) view;
                    break;
                case 1: // comment item
                    view = LayoutInflater.from(context)
                            .inflate(com.tencent.tmgp.meshow.R.layout.kk_dynamic_detail_comment, parent, false);
                    holder.commentRow = view.findViewById(com.tencent.tmgp.meshow.R.id.comment_item);
                    holder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
                    holder.commentText = (TextView) view.findViewById(com.tencent.tmgp.meshow.R.id.comment);
                    break;
            }
            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }
        view.setTag(com.tencent.tmgp.meshow.R.string.meshow_room_pos_tag, position);

        DynamicItem item = items.get(position);
        RecordInfo comment;
        switch (viewType) {
            case 0:
                // Binding this row is what fills detail and ownerId for the rest of the adapter.
                detail = (PostDetail) item.data;
                if (detail != null) {
                    ownerId = detail.itemId;
                }
                holder.contentView.refreshData(detail, 2);
                holder.contentView.setOnClickListener(null);
                break;
            case 1:
                comment = (RecordInfo) item.data;
                if (comment != null) {
                    // The first three comment rows, right below the post, get a bordered,
                    // highlighted avatar; the else branch turns the background off again for
                    // recycled views.
                    if (position == 1 || position == 2 || position == 3) {
                        holder.avatar.setBorderColor(context.getResources().getColor(R.color.kk_ffb24e));
                        holder.avatar.setDrawBackground(true);
                    } else {
                        holder.avatar.setDrawBackground(false);
                    }
                    if (detail != null) {
                        // Copies the post's timestamp onto the comment; skipped while detail is
                        // null.
                        comment.timestamp = detail.timestamp;
                    }
                    avatarLoader.loadImage(comment.extra, holder.avatar);
                    // Status 0 gets the normal style and status 1 the chosen style; other values
                    // leave the view's style as it was.
                    if (comment.status == 0) {
                        holder.commentText.setTextColor(context.getResources().getColor(R.color.kk_818181));
                        holder.commentText.setBackgroundResource(com.tencent.tmgp.meshow.R.drawable.kk_flow_bg_nomal);
                    }
                    if (comment.status == 1) {
                        holder.commentText
                                .setTextColor(context.getResources().getColor(R.color.kk_f5791f));
                        holder.commentText.setBackgroundResource(com.tencent.tmgp.meshow.R.drawable.kk_flow_bg_choice);
                    }
                    // The label is the name, two spaces, then the counter; for example, name
                    // "Nice" with type 3 gives "Nice  3", and a null name gives an empty label.
                    String content = comment.name != null ? comment.name + "  " + comment.type : "";
                    holder.commentText.setText(content);
                    // New listeners on every bind tie clicks to the comment and position this
                    // recycled view now shows.
                    holder.commentText.setOnClickListener(new AgreeClickListener(this, comment));
                    holder.commentText.setOnLongClickListener(new CommentLongClickListener(this, comment, position));
                }
                break;
        }

        return view;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Login is checked first, even before the null check. A comment with checked set is ignored,
     * and an agreed one (status 1) only shows a toast; otherwise an AgreeRequest is submitted.
     */
    public void onAgreeClick(RecordInfo comment) {
        if (UserSettings.getInstance().needsLogin()) {
            CommonUtils.gotoLogin(context);
            return;
        }
        if (comment == null || comment.checked) {
            return;
        }
        if (comment.status == 1) {
            CommonUtils.showShortToastRes(context, R.string.kk_has_agreed);
        } else {
            TaskManager.getInstance().submit(
                    new AgreeRequest(this, context, comment.id, new AgreeCallback(this, comment)));
        }
    }

    /**
     * Submits the delete request for recordInfo.id, passing position and record so they come back
     * with the result; recordInfo must not be null.
     */
    public void deleteComment(RecordInfo recordInfo, int position) {
        TaskManager.getInstance().submit(new CommentPostRequest(this, context, recordInfo.id, position, recordInfo));
    }

    /**
     * Ignores a null comment or a null list. If a type-1 row has the same id, that row's own
     * record is removed and reused, so its counter is the one incremented. For example, rows
     * [post, A, B, C] with C's id become [post, C, A, B].
     */
    public void promoteComment(RecordInfo newComment) {
        if (newComment != null && items != null) {
            RecordInfo comment = newComment;
            for (int index = 0; index < items.size(); index++) {
                DynamicItem item = items.get(index);
                if (item != null && item.type == 1) {
                    RecordInfo record = (RecordInfo) item.data;
                    if (record != null && newComment.id == record.id) {
                        items.remove(index);
                        comment = record;
                        break;
                    }
                }
            }

            comment.status = 1;
            comment.type += 1;

            // the agreed comment moves right below the post content
            DynamicItem newItem = new DynamicItem<RecordInfo>(comment, 1);
            // With no matching row and an empty list, inserting at index 1 throws, so the post row
            // must already be present.
            int insertPos = 1;
            items.add(insertPos, newItem);
            notifyDataSetChanged();

            UserRef userRef = new UserRef();
            if (detail != null) {
                userRef.id = detail.timestamp;
            }
            userRef.user = comment;
            CommentSubmitTask submitTask = new CommentSubmitTask(this, userRef);
            CallbackRegistry.getInstance().dispatchRequest(submitTask);
        }
    }
}
