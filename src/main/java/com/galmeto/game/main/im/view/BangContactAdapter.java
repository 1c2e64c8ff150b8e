/*
 * ListView adapter over a list of RoomNode that binds each node's roomName, richLevel and avatar
 * into a recycled row. A row is inflated once and its views are cached in a ViewHolder stored as
 * the row's tag. Callers fill the data with addItems and empty it with clear, and both refresh the
 * list.
 */
package com.galmeto.game.main.im.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.game.room.widget.LevelImageView;
import com.galmeto.kkcommon.struct.RoomNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the followed users a private chat can be started with: avatar, nickname and level.
 */
public class BangContactAdapter extends BaseAdapter {

    private final Context context;
    private final List<RoomNode> items = new ArrayList<RoomNode>();

    public BangContactAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the backing list itself, so changes made through it are not shown until
     * notifyDataSetChanged runs.
     */
    public List<RoomNode> getItems() {
        return items;
    }

    public void addItems(List<RoomNode> list) {
        if (list != null) {
            items.addAll(list);
        }
        // Notifies even when list is null, so the list redraws anyway.
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across clear and addItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kk_bang_im_contact_item, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.head);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.level = (LevelImageView) convertView.findViewById(R.id.level);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder set when it was first inflated, so findViewById
            // never runs again for it.
            holder = (ViewHolder) convertView.getTag();
        }
        RoomNode node = items.get(position);
        holder.nickname.setText(node.roomName);
        RoomDialogUtil.setLevelImage(context, node.richLevel, holder.level);
        // Every field is rebound on each call because a recycled row still shows the previous
        // node's values; a new Glide load on the same ImageView replaces any earlier one.
        Glide.with(context).load(node.avatar).asBitmap().placeholder(R.drawable.kk_me_default_head_sculpture).into(holder.avatar);
        return convertView;
    }

    static class ViewHolder {
        ImageView avatar;
        TextView nickname;
        LevelImageView level;
    }
}
