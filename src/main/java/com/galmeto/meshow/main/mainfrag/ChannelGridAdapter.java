/*
 * Fills a grid of channel cells from a list of ChannelGroup entries and recycles each cell's views
 * through a ChannelViewHolder kept as the view's tag. Each bound cell loads its icon through Glide
 * into a ChannelImageTarget and stores the channel id and title as tags on its root. It also gets
 * a ChannelClickListener, which forwards taps to the listener set here and calls
 * reportChannelStat. The first cell can carry a frame animation, which is started or stopped on
 * every bind.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.room.struct.ChannelGroup;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

public class ChannelGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ChannelGroup> channels;
    /**
     * Has package access so ChannelClickListener can reach it; taps are dropped while it is null.
     */
    ChannelListView.ChannelActionListener listener;

    class ChannelViewHolder {
        RelativeLayout root;
        CircleImageView image;
        TextView name;

        ImageView bangIcon;
        AnimationDrawable bangAnim;
    }

    public void setOnChannelClickListener(ChannelListView.ChannelActionListener listener) {
        this.listener = listener;
    }

    public ChannelGridAdapter(Context context, ArrayList<ChannelGroup> data) {
        this.context = context;
        channels = data;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ChannelViewHolder holder;
        if (view == null) {
            holder = new ChannelViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.kk_channel_grid_item, parent, false);
            holder.root = (RelativeLayout) view.findViewById(R.id.root);
            holder.image = (CircleImageView) view.findViewById(R.id.img);
            holder.image.setDrawBackground(false);
            holder.bangIcon = (ImageView) view.findViewById(R.id.bang_icon);
            holder.bangAnim = (AnimationDrawable) holder.bangIcon.getDrawable();
            holder.name = (TextView) view.findViewById(R.id.tv);
            view.setTag(holder);
        } else {
            holder = (ChannelViewHolder) view.getTag();
        }

        // Clears a listener left on a recycled view; a new one is attached to holder.root below,
        // but only when a group exists.
        view.setOnClickListener(null);

        ChannelGroup group = null;
        // Guards positions past the list end; with no group the cell keeps its old text and icon.
        if (position < channels.size()) {
            group = channels.get(position);
        }
        // Only the first cell, and only when its group has the channel id checked here, shows the
        // animated icon. Any other bind hides it and stops a running animation, since a recycled
        // view may still be animating.
        if (position == 0 && group != null && group.getChannelId() == 438) {
            holder.bangIcon.setVisibility(View.VISIBLE);
            if (holder.bangAnim != null && !holder.bangAnim.isRunning()) {
                holder.bangAnim.start();
            }
        } else {
            holder.bangIcon.setVisibility(View.INVISIBLE);
            if (holder.bangAnim != null && holder.bangAnim.isRunning()) {
                holder.bangAnim.stop();
            }
        }
        if(group != null) {
            String url = group.getIconUrl();
            // Sets the default icon at once so a recycled cell does not show the previous group's
            // icon while Glide loads the new one, decoded at 50 dp square.
            holder.image.setImageResource(R.drawable.kk_channel_default);
            Glide.with(context).load(url).asBitmap().override(CommonUtils.dpToPx(context, 50), CommonUtils.dpToPx(context, 50)).placeholder(R.drawable.kk_channel_default).error(R.drawable.kk_channel_default).into(new ChannelImageTarget(this, holder) );

            String name = group.getTitle();
            holder.name.setText(name);

            int channelId = group.getChannelId();
            String channelLink = group.getLink();
            // Tags are keyed by string resource ids; ChannelClickListener reads these same two
            // keys back from the clicked view.
            holder.root.setTag(R.string.kk_channel_id_tag, channelId);
            holder.root.setTag(R.string.kk_channel_title_tag, name);
            holder.root.setOnClickListener(new ChannelClickListener(this, channelLink, position));
        }
        return view;
    }

    /**
     * Maps grid positions 0 through 9 to consecutive report codes, for example position 3 to
     * "5505", and passes the code, the channel id and the fixed "55" to RemarkReporter. Any other
     * position keeps the initial id.
     */
    final void reportChannelStat(int tag, int position) {
        String id = "";
        switch (position) {
            case 0:
                id = "5502";
                break;
            case 1:
                id = "5503";
                break;
            case 2:
                id = "5504";
                break;
            case 3:
                id = "5505";
                break;
            case 4:
                id = "5506";
                break;
            case 5:
                id = "5507";
                break;
            case 6:
                id = "5508";
                break;
            case 7:
                id = "5509";
                break;
            case 8:
                id = "5510";
                break;
            case 9:
                id = "5511";
                break;
        }
        RemarkReporter.insertCateRemark("55", id, tag);
    }
}
