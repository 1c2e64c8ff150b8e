/*
 * Shows a paged list of topics, each a UserBrief, with a cover image loaded by Glide, a title, a
 * description and a count; tapping a row opens that topic. Paging comes from LoadMoreAdapter with
 * pages of 20. The row count adds one trailing row whenever items exist, and that row gets the
 * load-more type whether or not hasMore is true. The base getView then draws it as either the
 * loading row, the failure text or the end-of-list text from getEmptyTextRes.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.struct.UserBrief;
import com.tencent.tmgp.meshow.R;

public class TopicListAdapter extends LoadMoreAdapter<UserBrief> {
    public TopicListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLoadMoreType() {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        if (viewType != -1) {
            return viewType;
        }
        // With hasMore false the last row still gets the load-more type, so the base shows the end
        // text there. For example, 12 items give 13 rows, and row 12 is this row.
        if (!hasMore && position == itemCount - 1) {
            return getLoadMoreType();
        }

        return 0;
    }

    @Override
    public int getCount() {
        itemCount = items.size();
        // Counts the trailing row even when hasMore is false so that the end text has a row; an
        // empty list shows no rows at all.
        if (itemCount > 0) itemCount++;
        return itemCount;
    }

    @Override
    protected int getLoadMoreLayout() {
        return R.layout.kk_hot_topic_list_loadmore;
    }

    @Override
    protected int getEmptyTextRes() {
        return com.galmeto.bangim.R.string.kk_no_more;
    }

    @Override
    public int getStartIndex() {
        return 0;
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View loadMoreView = super.getView(position, convertView, parent);
        if (loadMoreView != null) {
            return loadMoreView;
        }
        View view;
        TopicItemHolder holder;
        if (convertView == null) {
            holder = new TopicItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.kk_hot_topic_list_item, parent, false);
            holder.root = view.findViewById(com.galmeto.bangim.R.id.root);
            holder.cover = (ImageView) view.findViewById(com.galmeto.kkcommon.R.id.img);
            holder.title = (TextView) view.findViewById(com.galmeto.kkplugin.R.id.content);
            holder.description = (TextView) view.findViewById(R.id.des);
            holder.count = (TextView) view.findViewById(com.galmeto.bangim.R.id.num);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TopicItemHolder) view.getTag();
        }
        // Reached only for positions below items.size(), because the base has already drawn the
        // trailing row.
        UserBrief topic = items.get(position);
        // The cover is decoded at 64dp square, with a placeholder shown until it loads.
        Glide.with(context).load(topic.location).asBitmap().dontAnimate()
                .override(CommonUtils.dpToPx(context, 64.0F), CommonUtils.dpToPx(context, 64.0F))
                .placeholder(com.galmeto.kkplugin.R.drawable.kk_live_room_bg_3)
                .into(holder.cover);
        // nickName is shown as the title, avatarUrl as the description, and level as the count;
        // level is turned into a string before formatting.
        holder.title.setText(RoomUtils.wrapHashtag(topic.nickName));
        holder.description.setText(topic.avatarUrl);
        holder.count.setText(context.getString(R.string.kk_num_part, "" + topic.level));
        // A new listener on each bind holds the current topic, so a recycled row opens the right
        // one.
        holder.root.setOnClickListener(new TopicItemClickListener(this, topic));
        return view;
    }

    private static class TopicItemHolder {
        public View root;
        public ImageView cover;
        public TextView title;
        public TextView description;
        public TextView count;
    }
}
