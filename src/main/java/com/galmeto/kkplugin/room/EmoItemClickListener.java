/*
 * Turns a tap on an emoticon grid cell into an onEmoSelected call with that cell's file name,
 * taken from the grid adapter by position. The outer view's listener may be absent, in which case
 * the tap is only logged. A position with no file name is logged as an error and is not forwarded.
 */
package com.galmeto.kkplugin.room;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.kkcommon.util.LogUtils2;

class EmoItemClickListener implements AdapterView.OnItemClickListener {

    final RoomEmoView.EmoPagerAdapter pagerView;
    final RoomEmoView.EmoGridAdapter adapter;

    EmoItemClickListener(RoomEmoView.EmoPagerAdapter adapter,
                                RoomEmoView.EmoGridAdapter emoAdapter) {
        this.pagerView = adapter;
        this.adapter = emoAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String fileName = adapter.getItemName(position);
        LogUtils2.info("EmoPagerAdapter","onItemClick->" + fileName);
        if (fileName != null) {
            if (pagerView.emoView.clickListener != null) {
                pagerView.emoView.clickListener.onEmoSelected(fileName);
            }
        } else {
            LogUtils2.error("EmoPagerAdapter","onItemClick-get fileName null");
        }

    }
}
