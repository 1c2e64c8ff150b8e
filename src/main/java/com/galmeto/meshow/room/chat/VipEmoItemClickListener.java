/*
 * Turns a tap on a VIP emoticon grid cell into onEmoSelected with type 1, the ConfigInfo's title
 * as the label, and the ConfigInfo itself. The pager adapter's listener is read at tap time, and
 * the tap is dropped while it is null.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.kkcommon.struct.ConfigInfo;

class VipEmoItemClickListener implements AdapterView.OnItemClickListener {
    final EmoPagerAdapter adapter;
    final EmoticonGridAdapter vipAdapter;

    VipEmoItemClickListener(EmoPagerAdapter adapter, EmoticonGridAdapter vipAdapter) {
        this.adapter = adapter;
        this.vipAdapter = vipAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        ConfigInfo configInfo = vipAdapter.getEmoticon(position);
        if (adapter.emoClickListener != null) {
            // A missing ConfigInfo still fires the callback, with an empty label and a null item.
            adapter.emoClickListener.onEmoSelected(1, configInfo == null ? "" : configInfo.getTitle(), configInfo);
        }
    }

}
