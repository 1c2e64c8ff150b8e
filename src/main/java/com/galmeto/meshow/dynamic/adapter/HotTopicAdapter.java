/*
 * Builds the hot topic page on DynamicListAdapter. Type 0 rows show a horizontal strip of up to 8
 * topics, type 2 rows show a flow of hot comment labels with a refresh button, and isContentType
 * marks types 1, 3 and 4. Topic, more and refresh taps reach the single HotCommentListener through
 * small listener classes and are dropped while it is unset; comment label taps open a screen
 * directly. One TopicItemAdapter, held in topicAdapter, backs the topic strip and is created
 * either at inflation or at first bind.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.dynamic.DynamicItem;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.struct.UserBrief;
import com.galmeto.meshow.widget.CommentaryFlowNoAddLayout;
import com.galmeto.meshow.widget.HomeHorizontalListView;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

public class HotTopicAdapter extends DynamicListAdapter {
    TopicItemAdapter topicAdapter;
    HotCommentListener listener;
    /**
     * When set, the top margin of the first row is hidden.
     */
    private boolean hideTop;

    @Override
    public void setHideTopMargin(boolean hideTop) {
        this.hideTop = hideTop;
    }

    public interface HotCommentListener {
        public void onTopicClicked(UserBrief topic, int position);

        public void onMoreClicked();

        public void onRefreshComments(CommentaryFlowNoAddLayout flow);
    }

    public void setAddCommentListener(HotCommentListener value) {
        listener = value;
    }

    public HotTopicAdapter(Context context) {
        super(context);
    }

    /**
     * Row types 5 (load more) and 6 (footer), together with 0 to 4, make up the seven types
     * reported below.
     */
    @Override
    public int getLoadMoreType() {
        return 5;
    }

    @Override
    public int getFooterViewType() {
        return 6;
    }

    /**
     * Paging starts at 2 and fetches 10 per page.
     */
    @Override
    public int getStartIndex() {
        return 2;
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    protected boolean isContentType(int type) {
        return type == 4 || type == 3 || type == 1;
    }

    @Override
    protected int getCommentStyle() {
        return 0;
    }


    static class HotViewHolder {
        public HomeHorizontalListView topicList;
        public View refreshButton;
        public CommentaryFlowNoAddLayout commentFlow;
        public View moreButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null result is a row the base class draws itself, and it is returned as is.
        View loadMoreView = super.getView(position, convertView, parent);
        if (loadMoreView != null) {
            return loadMoreView;
        }

        int viewType = getItemViewType(position);
        View view = convertView;
        HotViewHolder holder = null;
        // A new view gets a holder for its type; a recycled one reuses its tagged holder.
        if (view == null) {
            holder = new HotViewHolder();
            switch (viewType) {
                case 0:  // hot topic
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kk_hot_topics_layout, parent, false);
                    holder.moreButton = view.findViewById(R.id.hot_topic_more);
                    holder.topicList = (HomeHorizontalListView) view.findViewById(R.id.horizontal_list);
                    holder.topicList.setLimitCount(3);

                    // topicAdapter is created here when a topic row is inflated with a non-empty
                    // list; otherwise binding creates it.
                    if (position < items.size()) {
                        // The cast assumes type 0 rows hold a non-null List<UserBrief>.
                        List<UserBrief> tags = (List<UserBrief>) items.get(position).data;
                        int count = tags.size();
                        if (count > 0) {
                            topicAdapter = new TopicItemAdapter(context);
                            holder.topicList.setAdapter(topicAdapter);
                            holder.topicList.setCount(count);
                            holder.topicList.setLimitCount(3);
                            topicAdapter.setTopics(tags, count);
                        }
                    }
                    break;
                case 2: // hot comments
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kk_short_comment_layout, parent, false);
                    holder.refreshButton = view.findViewById(R.id.refresh_comments);
                    holder.commentFlow = (CommentaryFlowNoAddLayout) view.findViewById(R.id.comment_hot_flow);
                    break;
            }
            view.setTag(holder);
        } else {
            holder = (HotViewHolder) view.getTag();
        }
        // Applied on every bind because a recycled view may have been hidden while it showed row
        // 0; only position 0 with hideTop set is hidden.
        View topMargin = view.findViewById(R.id.top_margin);
        if (topMargin != null) {
            topMargin.setVisibility(position == 0 && hideTop ? View.GONE : View.VISIBLE);
        }

        // A recycled view with no holder tag is returned without binding.
        if (holder == null) {
            return view;
        }

        DynamicItem item = items.get(position);
        switch (viewType) {
            case 0:
                final List<UserBrief> topics = (List<UserBrief>) item.data;
                int topicCount = topics.size();
                // The one adapter serves every topic strip; it is created here only if inflation
                // did not create it.
                if (topicAdapter == null) {
                    topicAdapter = new TopicItemAdapter(context);
                    holder.topicList.setAdapter(topicAdapter);
                }
                // setTopics returns early when the list equals the current one, so rebinding the
                // same data does no work.
                topicAdapter.setTopics(topics, topicCount);
                holder.topicList.setCount(topicCount);
                // The listeners capture this row's list, so clicks read the topics shown now.
                holder.topicList.setOnItemClickListener(new TopicClickListener(this, topics));
                holder.moreButton.setOnClickListener(new MoreClickListener(this));
                break;
            case 2:
                // With null data the flow is not refilled, but the refresh button is still wired
                // to this row's flow.
                if (item.data != null) {
                    List<RecordInfo> tags = (List<RecordInfo>) item.data;
                    holder.commentFlow.setContentLabels(tags);
                    holder.commentFlow.setOnFlowClickListener(new CommentTagClickListener(this));
                }
                final CommentaryFlowNoAddLayout flowLayout = holder.commentFlow;
                holder.refreshButton.setOnClickListener(new RefreshClickListener(this, flowLayout));
                break;
        }

        return view;
    }

    /**
     * Backs the horizontal topic strip and keeps its own copy of at most 8 topics.
     */
    class TopicItemAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<UserBrief> tags = new ArrayList<UserBrief>();
        private int padding;

        public TopicItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            padding = CommonUtils.dpToPx(context, 12.0F);
        }

        public void setTopics(List<UserBrief> topics, int count) {
            // Skips a null list and one equal, element by element, to the current copy. Longer
            // lists are cut from the end in place, so the caller's list is shortened too: 11
            // topics give extraCount 3 and keep indices 0 to 7.
            if (topics == null || tags.equals(topics)) {
                return;
            }
            // the incoming list is trimmed to its first 8 topics
            if (topics.size() > 8) {
                int extraCount = topics.size() - 8;
                for (int index = extraCount; index > 0; index--) {
                    topics.remove(topics.size() - 1);
                }
            }
            tags.clear();
            tags.addAll(topics);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TopicItemHolder holder = null;
            if (convertView == null) {
                holder = new TopicItemHolder();
                convertView = inflater.inflate(R.layout.kk_topic_item, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.topic_image);
                holder.name = (TextView) convertView.findViewById(R.id.topic_name);
                holder.root = convertView.findViewById(R.id.topic_root);
                convertView.setTag(holder);
            } else {
                holder = (TopicItemHolder) convertView.getTag();
            }
            // Only the first item gets a 12dp left margin; the margin is reset on every bind
            // because views are recycled.
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) holder.root.getLayoutParams();
            if (position == 0) {
                param.leftMargin = padding;
            } else {
                param.leftMargin = 0;
            }
            holder.root.setLayoutParams(param);

            UserBrief topic = tags.get(position);
            // Images load as bitmaps without animation, sized to 90dp square, with a placeholder
            // shown until they are ready.
            Glide.with(context).load(topic.location).asBitmap().dontAnimate().override(CommonUtils.dpToPx(context, 90.0F), CommonUtils.dpToPx(context, 90.0F))
                    .placeholder(com.galmeto.kkplugin.R.drawable.kk_live_room_bg_3).into(holder.image);

            holder.name.setText(RoomUtils.wrapHashtag(topic.nickName));

            return convertView;
        }

        class TopicItemHolder {
            public ImageView image;
            public TextView name;
            public View root;
        }
    }
}
