/*
 * Forwards a tap on a face-pack grid cell to the pager adapter's emoticon listener, passing the
 * cell's name, key and path plus the grid's package id. Cells whose item is null are ignored, and
 * so are taps while no listener is set.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;
import android.widget.AdapterView;

class ChatItemClickListener
        implements AdapterView.OnItemClickListener {

    final EmoPagerAdapter owner;
    final ChatEmoGridAdapter listAdapter;

    ChatItemClickListener(EmoPagerAdapter adapter, ChatEmoGridAdapter gridAdapter) {
        owner = adapter;
        listAdapter = gridAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        if (listAdapter.getItem(pos) != null) {
            String key = (String) listAdapter.getItem(pos);
            String emoDes = listAdapter.getEmoName(pos);
            String emoPath = listAdapter.getEmoPath(pos);
            if (owner.mListener != null)
                owner.mListener.onEmoClick(emoDes, key, listAdapter.getPackageId(), emoPath);
        }
    }

}
