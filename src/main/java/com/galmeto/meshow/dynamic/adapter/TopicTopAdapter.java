/*
 * Adds a topic header row to SectionAdapter. Rows of type 4 show the image, name, count and
 * description of a UserBrief held in a DynamicItem, and all other row types are left to the parent
 * adapters. Images load through an ImageCache sized to 68dp, with a default image set at
 * construction. Post rows use comment style 4 instead of SectionAdapter's 5.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.kkplugin.R;
import com.galmeto.meshow.dynamic.DynamicItem;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.struct.UserBrief;

public class TopicTopAdapter extends SectionAdapter {
    private ImageCache imageLoader;

    public TopicTopAdapter(Context context) {
        super(context);
        initImageLoader();
    }

    /**
     * Called from the constructor after the parent constructors have run, so context is already
     * set.
     */
    private void initImageLoader() {
        imageLoader = new ImageCache(context, CommonUtils.dpToPx(context, 68.0F));
        imageLoader.setDefaultImage(R.drawable.kk_live_room_bg_3);
    }

    @Override
    public int getLoadMoreType() {
        return 2;
    }

    @Override
    protected boolean isContentType(int position) {
        return position == 1;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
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
    protected int getCommentStyle() {
        return 4;
    }

    @Override
    public boolean isSectionType(int position) {
        return position == 0;
    }

    public boolean isPinnedViewType(int viewType) {
        return viewType == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parents return a view for the load-more, post, header and footer rows, so only the
        // remaining types reach the code below.
        View view = super.getView(position, convertView, parent);
        if (view != null) {
            return view;
        }

        // Any type other than 4 that reaches this point returns convertView as given, which is
        // null when nothing is recycled.
        view = convertView;

        if (getItemViewType(position) == 4) {
            TopicTopHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(com.tencent.tmgp.meshow.R.layout.kk_topic_top_view, parent, false);
                holder = new TopicTopHolder();
                holder.image = (ImageView) view.findViewById(com.tencent.tmgp.meshow.R.id.topic_image);
                holder.name = (TextView) view.findViewById(com.tencent.tmgp.meshow.R.id.topic_name);
                holder.count = (TextView) view.findViewById(com.tencent.tmgp.meshow.R.id.topic_num);
                holder.content = (TextView) view.findViewById(com.tencent.tmgp.meshow.R.id.topic_content);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (TopicTopHolder) view.getTag();
            }

            // A null item, or data that isn't a UserBrief, leaves the row unbound.
            DynamicItem item = items.get(position);
            if (item == null || !(item.data instanceof UserBrief)) {
                return view;
            }
            UserBrief topic = (UserBrief) item.data;
            // An empty or null location hides the image instead of loading it.
            if (TextUtils.isEmpty(topic.location)) {
                holder.image.setVisibility(View.GONE);
            } else {
                imageLoader.loadImage(topic.location, holder.image);
            }
            holder.name.setText(RoomUtils.getDisplayName(topic.nickName));
            // level is passed to the format string as it is, unlike TopicListAdapter, which
            // converts it to a string first.
            holder.count.setText(context.getString(com.tencent.tmgp.meshow.R.string.kk_num_part, topic.level));
            holder.content.setText(topic.avatarUrl);
        }
        return view;
    }

    private static class TopicTopHolder {
        public ImageView image;
        public TextView name;
        public TextView count;
        public TextView content;
    }
}
