/*
 * Feeds GiftPopup's gift list into its ListView as one row per ChannelInfo, reading the list and
 * the context directly from the popup it was built with. getCount also drives the popup's
 * empty-state message. getView reuses recycled rows through a GiftViewHolder stored in each row's
 * tag. getItem and getItemId return fixed placeholders, so items can't be looked up through them.
 */
package com.galmeto.kkplugin.room.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.model.ChannelInfo;
import com.galmeto.kkplugin.util.PluginUtil;

class GiftAdapter extends BaseAdapter {
    final com.galmeto.kkplugin.room.panel.GiftPopup cache;

    GiftAdapter(com.galmeto.kkplugin.room.panel.GiftPopup popup) {
        cache = popup;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public int getCount() {
        // Each call posts a show or hide task to the popup's main-thread handler, so the message
        // changes on a later loop turn. A null or empty list counts as empty.
        if (cache.gifts != null && cache.gifts.size() > 0) {
            cache.hideEmptyMessage();
        } else {
            cache.showEmptyMessage();
        }

        return cache.gifts == null ? 0 : cache.gifts.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GiftPopup.GiftViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(cache.context)
                    .inflate(R.layout.kk_plugin_room_gift_pop_item, parent, false);
            viewHolder = cache.new GiftViewHolder();
            viewHolder.sendFrom = (TextView) convertView.findViewById(R.id.send_from);
            viewHolder.sendNum = (TextView) convertView.findViewById(R.id.send_num);
            viewHolder.giftName = (TextView) convertView.findViewById(R.id.gift_name);
            viewHolder.timeLabel = (TextView) convertView.findViewById(R.id.time_label);
            viewHolder.giftXiubiValue = (TextView) convertView.findViewById(R.id.gift_xiubi_value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GiftPopup.GiftViewHolder) convertView.getTag();
        }
        // A recycled view whose tag is null is returned unchanged.
        if (viewHolder != null) {
            ChannelInfo info = cache.gifts.get(position);
            viewHolder.sendFrom.setText(info.name);
            viewHolder.sendNum.setText(info.type + info.description);
            viewHolder.giftName.setText(info.coverUrl);
            viewHolder.timeLabel.setText(PluginUtil.formatRelativeTime(cache.context,
                    cache.gifts.get(position).createTime));
            if (info.updateTime <= 0) {
                viewHolder.giftXiubiValue.setVisibility(View.GONE);
            } else {
                viewHolder.giftXiubiValue.setVisibility(View.VISIBLE);
                // Multiplication binds before string concatenation, so type 3 and updateTime 10
                // give "+30" followed by the money unit.
                viewHolder.giftXiubiValue.setText("+" + info.type * info.updateTime + this.getMoneyUnit());
            }
        }
        return convertView;
    }

    private String getMoneyUnit() {
        // Chooses between two currency-name resources by whether AppSettings.environment equals
        // 10; without a context, the unit is empty.
        return cache.context == null ? ""
                : (AppSettings.environment == 10
                        ? cache.context.getResources().getString(R.string.kk_plugin_k_money_name)
                        : cache.context.getResources().getString(R.string.kk_plugin_x_money_name));
    }
}
