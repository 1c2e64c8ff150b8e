/*
 * Feeds DynamicItem rows to an Android list on top of LoadMoreAdapter's paging, and edits the
 * PostDetail objects those rows hold in place, refreshing the list after an edit. Whenever the
 * list has items there is one extra trailing row: the load-more row while hasMore is true, and the
 * footer otherwise. getView lets the base draw the load-more row, then draws a post row or the
 * footer, and returns null for other types. Subclasses change the type numbers, the comment style
 * and which type counts as a post row.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.struct.UserRef;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.dynamic.DynamicItem;
import com.galmeto.meshow.widget.DynamicContentCommentView;
import com.galmeto.meshow.widget.DynamicContentView;
import com.tencent.tmgp.meshow.R;

import java.util.List;

public class DynamicListAdapter extends LoadMoreAdapter<DynamicItem> {
    private boolean showTopMargin = true;
    private boolean hideTopMargin;
    /**
     * One listener instance is shared by every post row and by onFollowed, so following from a row
     * or from outside runs the same update.
     */
    private DynamicContentView.AttentionListener attentionListener = new DynamicAttentionListener(this);

    public DynamicContentCommentView.AddCommentListener addCommentListener;

    public DynamicListAdapter(Context context) {
        super(context);
    }

    public void setHideTopMargin(boolean hideTopMargin) {
        this.hideTopMargin = hideTopMargin;
    }

    public void setShowTopMargin(boolean showTopMargin) {
        this.showTopMargin = showTopMargin;
    }

    public boolean isHideTopMargin() {
        return hideTopMargin;
    }

    public void setAddCommentListener(DynamicContentCommentView.AddCommentListener listener) {
        this.addCommentListener = listener;
    }

    /**
     * The row type as LoadMoreAdapter alone gives it: the load-more type for the last row while
     * hasMore is true, else -1.
     */
    protected int getBaseItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The base claims the last row as the load-more row (type 1 here) only while hasMore is
        // true, and answers -1 for all other rows.
        int loadMoreType = super.getItemViewType(position);
        if (loadMoreType != -1) {
            return loadMoreType;
        }
        // With hasMore false the trailing row becomes the footer. For example, 3 items give a
        // count of 4, so position 3 returns 2, while positions 0 to 2 take their item's own type.
        if (!hasMore && position == itemCount - 1) {
            return getFooterViewType();
        }
        int viewType = -1;
        if (position < items.size()) {
            DynamicItem item = items.get(position);
            viewType = item.type;
        }
        return viewType;
    }

    @Override
    public int getLoadMoreType() {
        return 1;
    }

    public int getFooterViewType() {
        return 2;
    }

    @Override
    public int getStartIndex() {
        return 0;
    }

    @Override
    public int getPageSize() {
        // Read once by the LoadMoreAdapter constructor. appendData ends paging when a page brings
        // fewer than 10 items.
        return 10;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * getView calls this with the row's view type rather than a position, so here type 0 marks a
     * post row.
     */
    protected boolean isContentType(int position) {
        return position == 0;
    }

    protected int getCommentStyle() {
        return -1;
    }

    /**
     * Unlike the base, this counts the trailing row whenever items exist, even with hasMore false,
     * so the footer has a row; an empty list shows no rows. The result is cached in itemCount,
     * which getItemViewType reads, so a count must be taken before any type lookups.
     */
    @Override
    public int getCount() {
        itemCount = items.size();
        if (itemCount > 0) itemCount++;
        return itemCount;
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
     * Finds the first post whose kind equals praisedUser.id, then the badge in that post whose id
     * equals praisedUser.user.id. That badge gets status 1 and one is added to its type.
     */
    public void onPraised(UserRef praisedUser) {
        if (praisedUser == null || praisedUser.user == null) {
            return;
        }
        for (DynamicItem item : items) {
            if (item.data != null && item.data instanceof PostDetail) {
                PostDetail postDetail = (PostDetail) item.data;
                if (postDetail.kind == praisedUser.id) {
                    for (RecordInfo recordInfo : postDetail.badges) {
                        if (praisedUser.user.id == recordInfo.id) {
                            recordInfo.status = 1;
                            recordInfo.type++;
                            notifyDataSetChanged();
                            return;
                        }
                    }
                    // Only the first matching post is searched, and nothing is refreshed when none
                    // of its badges matched.
                    return;
                }
            }
        }
    }

    /**
     * Uses the same lookup as onPraised, but the matching badge is updated, removed and reinserted
     * at index 0. If no badge matches, praisedUser.user itself is inserted at the front as a new
     * entry. praisedUser is changed in place, because its user is swapped for the stored record.
     */
    public void moveCommentToTop(UserRef praisedUser) {
        if (praisedUser == null || praisedUser.user == null) {
            return;
        }
        for (DynamicItem item : items) {
            if (item.data != null && item.data instanceof PostDetail) {
                PostDetail postDetail = (PostDetail) item.data;
                if (postDetail.kind == praisedUser.id) {
                    List<RecordInfo> badges = postDetail.badges;
                    for (RecordInfo recordInfo : badges) {
                        if (praisedUser.user.id == recordInfo.id) {
                            recordInfo.status = 1;
                            recordInfo.type++;
                            praisedUser.user = recordInfo;
                            badges.remove(recordInfo);
                            // The loop must end right after the remove, because a for-each over
                            // the changed list would throw ConcurrentModificationException on its
                            // next step.
                            break;
                        }
                    }
                    badges.add(0, praisedUser.user);
                    notifyDataSetChanged();
                    RemarkReporter.insertNormalPage(context, RemarkReporter.resolvePageId("80"), "8009");
                    return;
                }
            }
        }
    }

    /**
     * Matches the post by comparing its kind with the comment's timestamp, then removes the badge
     * with the same id. Returning right after the remove keeps the for-each off the changed list.
     * A matching post without that badge ends the search with no change.
     */
    public void onCommentDeleted(RecordInfo commentInfo) {
        if (commentInfo == null) {
            return;
        }
        for (DynamicItem item : items) {
            if (item.data != null && item.data instanceof PostDetail) {
                PostDetail postDetail = (PostDetail) item.data;
                if (postDetail.kind == commentInfo.timestamp) {
                    List<RecordInfo> badges = postDetail.badges;
                    for (RecordInfo recordInfo : badges) {
                        if (commentInfo.id == recordInfo.id) {
                            badges.remove(recordInfo);
                            notifyDataSetChanged();
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    public void onFollowed(long followedId) {
        if (attentionListener != null) {
            attentionListener.onAttention(followedId);
        }
    }

    /**
     * Reverses the follow update: posts for unfollowedId with sortOrder 1 go back to 0, and the
     * list refreshes only if one of them changed.
     */
    public void onUnfollowed(long unfollowedId) {
        boolean hasChanged = false;
        for (DynamicItem item : items) {
            if (item.data != null && item.data instanceof PostDetail) {
                PostDetail postDetail = (PostDetail) item.data;
                if (postDetail.itemId == unfollowedId &&
                        postDetail.sortOrder == 1) {
                    postDetail.sortOrder = 0;
                    hasChanged = true;
                }
            }
        }
        if (hasChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first post whose kind matches; any later posts with the same kind stay. The
     * break after the remove keeps the for-each from throwing.
     */
    public void removeDynamic(long kind) {
        boolean isRemoved = false;
        for (DynamicItem item : items) {
            if (item.data != null && item.data instanceof PostDetail) {
                PostDetail postDetail = (PostDetail) item.data;
                if (postDetail.kind == kind) {
                    items.remove(item);
                    isRemoved = true;
                    break;
                }
            }
        }

        if (isRemoved) {
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Non-null only for the load-more row, and drawing that row is also what starts the next
        // page request.
        View loadMoreView = super.getView(position, convertView, parent);
        if (loadMoreView != null) {
            return loadMoreView;
        }

        View view = null;

        if (isContentType(getItemViewType(position))) {
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.kk_hot_dynamic_item, parent, false);
            } else {
                view = convertView;
            }

            view.setTag(R.string.meshow_room_pos_tag, position);

            View marginView = view.findViewById(R.id.top_margin);

            if (marginView != null) {
                // The first row loses its margin when hideTopMargin is set. On any other row, or
                // when hideTopMargin is false, showTopMargin decides, so setting showTopMargin to
                // false hides every other margin.
                marginView.setVisibility(position == 0 && hideTopMargin ? View.GONE : (showTopMargin ? View.VISIBLE : View.GONE));
            }

            DynamicItem item = position < items.size() ? items.get(position) : null;
            if (item != null && item.data != null && item.data instanceof PostDetail) {
                PostDetail postDetail = (PostDetail) item.data;
                // Data is bound only when the view is a DynamicContentCommentView. Both listeners
                // are set on each bind, so a recycled row uses the current ones.
                if (view instanceof DynamicContentCommentView) {
                    DynamicContentCommentView contentCommentView = (DynamicContentCommentView) view;
                    contentCommentView.refreshData(postDetail, getCommentStyle());
                    contentCommentView.setAddCommentListener(addCommentListener);
                    contentCommentView.setAttentionListener(attentionListener);
                }
            }
        } else if (getItemViewType(position) == getFooterViewType()) {
            LoadMoreHolder loadMoreHolder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(com.galmeto.bangim.R.layout.kk_room_list_loadmore, parent, false);
                loadMoreHolder = new LoadMoreHolder();
                loadMoreHolder.progressBar = (ProgressBar) view.findViewById(com.galmeto.bangim.R.id.loading_more_progress);
                loadMoreHolder.infoText = (TextView) view.findViewById(com.galmeto.bangim.R.id.loading_more_info);
                loadMoreHolder.progressBar.setVisibility(View.GONE);
                loadMoreHolder.infoText.setVisibility(View.GONE);
                view.setTag(loadMoreHolder);
            } else {
                loadMoreHolder = (LoadMoreHolder) convertView.getTag();
                view = convertView;
            }
            // With hasMore false the footer shows the no-more text; otherwise both of its parts
            // stay hidden.
            if (!hasMore) {
                loadMoreHolder.progressBar.setVisibility(View.GONE);
                loadMoreHolder.infoText.setVisibility(View.VISIBLE);
                loadMoreHolder.infoText.setText(com.galmeto.bangim.R.string.kk_no_more);
            } else {
                loadMoreHolder.progressBar.setVisibility(View.GONE);
                loadMoreHolder.infoText.setVisibility(View.GONE);
            }
        }

        return view;
    }
}
