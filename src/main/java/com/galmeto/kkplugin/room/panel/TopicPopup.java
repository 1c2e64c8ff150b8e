/*
 * Shows a grid of topic tags as popup content and reports picks, showing and dismissal through a
 * TopicListener. The adapter is created in the constructor, while the view is inflated lazily on
 * the first getView. showTopics posts a TopicListUpdater to the view so the adapter's list is
 * replaced on the UI thread. Taps go through TopicItemClickListener, which notifies the listener
 * and then checks the tapped topic alone; the left button and a right swipe over the grid both
 * call notifyDismiss. release empties the adapter's list.
 */
package com.galmeto.kkplugin.room.panel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galmeto.game.room.SwipeGestureListener;
import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkplugin.PathConstants;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.model.CheckItem;

import java.util.ArrayList;

public class TopicPopup implements SwipeGestureListener.SwipeListener, PopupContent {
    /**
     * Package-private so the click listeners can read it; may be null, and each use checks for
     * that.
     */
    TopicListener listener;
    private View contentView;
    private GridView gridView;
    private Context context;
    /**
     * Set in the constructor, so it exists before any view is built.
     */
    TopicAdapter adapter;

    public TopicPopup(Context context) {
        adapter = new TopicAdapter(context);
        this.context = context;
    }

    public void setListener(TopicListener listener) {
        this.listener = listener;
    }

    /**
     * Runs once, from the first getView, which then caches contentView.
     */
    private void initView() {
        contentView = LayoutInflater.from(context).inflate(
                R.layout.kk_plugin_room_topic_pop_layout, null);

        //title
        ((TextView) contentView.findViewById(R.id.kk_title_text)).setText(context
                .getResources().getString(R.string.room_topic_title));
        //leftbt
        contentView.findViewById(R.id.left_bt).setOnClickListener(new TopicCloseClickListener(this));

        gridView = (GridView) contentView.findViewById(R.id.topic_list);
        gridView.setAdapter(adapter);

        // Swipes are detected only from touches on the grid, which TopicTouchListener feeds to
        // this detector.
        SwipeGestureListener gestureDetector = new SwipeGestureListener(context, this);
        contentView.setClickable(true);
        gridView.setOnTouchListener(new TopicTouchListener(this, gestureDetector));
        gridView.setOnItemClickListener(new TopicItemClickListener(this));

    }

    class TopicAdapter extends BaseAdapter {
        private ArrayList<CheckItem> topics = new ArrayList<CheckItem>();
        private Context context;

        TopicAdapter(Context context) {
            super();
            this.context = context;
        }

        /**
         * Locks on the adapter, as do the other list methods; a null list keeps the old topics,
         * otherwise their references are copied in.
         */
        synchronized void setTopics(ArrayList<CheckItem> topics) {
            if (topics != null) {
                this.topics.clear();
                this.topics.addAll(topics);
                this.notifyDataSetChanged();
            }
        }

        synchronized void clearTopics() {
            topics.clear();
        }

        /**
         * Example: with three topics, position 2 checks topic 2 and unchecks topics 0 and 1,
         * leaving one checked topic.
         */
        synchronized void selectTopic(int position) {
            if (position >= 0 && position <= topics.size()) {
                int size = topics.size();
                for (int i = 0; i < size; i++) {
                    if (i == position) {
                        topics.get(i).checked = true;
                    } else {
                        topics.get(i).checked = false;
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int position) {
            return getTopic(position);
        }

        /**
         * Returns null for any position outside the list, which TopicItemClickListener uses to
         * skip the listener.
         */
        public CheckItem getTopic(int position) {
            return position < 0 || position >= topics.size() ? null : topics
                    .get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TopicViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.kk_room_topic_item_layout, null);
                holder = new TopicViewHolder();

                holder.name = (TextView) convertView
                        .findViewById(R.id.room_topic_item_name);
                holder.background = convertView.findViewById(R.id.room_topic_item_bg);

                convertView.setTag(holder);
            } else {
                holder = (TopicViewHolder) convertView.getTag();
            }

            CheckItem item = topics.get(position);
            if (item != null) {

                // Each label is shown with a leading "#".
                holder.name.setText("#" + item.label);
                // The background's selected state follows checked, so only the row selected last
                // shows as selected.
                holder.background.setSelected(item.checked);
            }

            return convertView;
        }

        class TopicViewHolder {
            TextView name;
            View background;

        }
    }

    public interface TopicListener {
        void onTopicSelected(CheckItem item);

        void onShow();

        void onDismiss();
    }


    /**
     * Needs getView to have built contentView first; posting the update makes it run on the UI
     * thread whichever thread calls this.
     */
    public void showTopics(ArrayList<CheckItem> topics) {
        if (adapter != null) {
            contentView.post(new TopicListUpdater(this, topics));
        }
    }

    /**
     * Locks on the popup; both the left button and a right swipe end up here.
     */
    public synchronized void notifyDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    //Gesture Listener
    @Override
    public boolean onSingleTap() {
        // Returning false leaves single taps unhandled here, so the grid's item clicks still fire.
        return false;
    }

    @Override
    public void onSwipeLeft() {

    }

    @Override
    public void onSwipeRight() {
        // Only a right swipe dismisses; the other swipe directions do nothing.
        notifyDismiss();
    }

    @Override
    public void onSwipeUp() {

    }

    @Override
    public void onSwipeDown() {

    }

    @Override
    public View getView() {
        if (contentView == null) {
            initView();
        }

        // onShow fires on every getView call, not only the first one that inflates the view.
        if (listener != null) {
            listener.onShow();
        }

        return contentView;
    }

    @Override
    public void release() {
        if(adapter != null){
            adapter.clearTopics();
        }
    }


    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return PathConstants.heightSetting - PathConstants.orientation;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKvertfullUserlistAnim;
    }

    @Override
    public Drawable getBackground() {
        // Transparent, so only the inflated layout draws the popup's look.
        return context.getResources().getDrawable(android.R.color.transparent);
    }

    @Override
    public boolean getOutsideTouchable() {
        return false;
    }


}
