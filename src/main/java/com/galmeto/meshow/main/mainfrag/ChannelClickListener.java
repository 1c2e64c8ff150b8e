/*
 * Reports a tap on a channel cell: reads the channel id and title that ChannelGridAdapter stored
 * as tags on the cell, passes them with the link to the adapter's listener, then logs the tap with
 * its grid position.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;

import com.tencent.tmgp.meshow.R;

class ChannelClickListener  implements View.OnClickListener {
    final ChannelGridAdapter adapter;
    final String channelLink;
    final int position;

    ChannelClickListener(ChannelGridAdapter adapter, String channelLink, int position) {
        this.adapter = adapter;
        this.channelLink = channelLink;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(adapter.listener != null) {
            adapter.listener.onSectionSelected((Integer) view.getTag(R.string.kk_channel_id_tag), (String) view.getTag(R.string.kk_channel_title_tag), channelLink);
            adapter.reportChannelStat(((Integer) view.getTag(R.string.kk_channel_id_tag)).intValue(), position);
        }
    }
}
