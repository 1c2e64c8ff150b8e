/*
 * Sends the emoji name at the tapped grid position to the pager adapter's listener, with no key,
 * package 0 and no path; a position with no stored name reports emo_delete.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.kkcommon.util.LogUtils2;

class EmojiItemClickListener
        implements AdapterView.OnItemClickListener {

    final EmoPagerAdapter owner;
    final EmojiGridAdapter adapter;

    EmojiItemClickListener(EmoPagerAdapter adapter, EmojiGridAdapter gridAdapter) {
        owner = adapter;
        this.adapter = gridAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        String key = adapter.getEmoticon(pos);
        LogUtils2.info(EmoPagerAdapter.TAG, "onItemClick->" + key);
        if (owner.mListener != null)
            owner.mListener.onEmoClick(key, null, 0, null);
    }
}
