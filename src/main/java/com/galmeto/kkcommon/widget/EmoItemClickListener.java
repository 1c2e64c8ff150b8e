/*
 * Handles taps on a cell of an emoticon grid page. It asks the grid adapter for the emoticon name
 * at the tapped position and, if there is one, passes it to the emoticon click listener held by
 * the outer RoomEmoView.
 */
package com.galmeto.kkcommon.widget;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.kkcommon.util.LogUtils2;

class EmoItemClickListener implements AdapterView.OnItemClickListener {

    final RoomEmoView.EmoPagerAdapter emoPage;
    final RoomEmoView.EmoGridAdapter pagerAdapter;


    EmoItemClickListener(RoomEmoView.EmoPagerAdapter emoPage, RoomEmoView.EmoGridAdapter pagerAdapter) {
        this.emoPage = emoPage;
        this.pagerAdapter = pagerAdapter;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String emoName = pagerAdapter.getEmoName(position);
        LogUtils2.info("EmoPagerAdapter", "onItemClick->" + emoName);

        // A null name is only logged, and when the outer view has no listener the tap is ignored.
        if (emoName != null) {
            if (emoPage.outer.emoClickListener != null)
                emoPage.outer.emoClickListener.onEmoClick(emoName);
        } else {
            LogUtils2.error("EmoPagerAdapter", "onItemClick-get fileName null");
        }
    }
}
