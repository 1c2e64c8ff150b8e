/*
 * A tap on a chat list item only logs its position and does nothing else.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.kkcommon.util.LogUtils2;

class MulChatItemClickListener
        implements AdapterView.OnItemClickListener {

    final MulChat chat;

    MulChatItemClickListener(MulChat chat) {
        this.chat = chat;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, final View v, final int pos, long id) {
        LogUtils2.verbose(MulChat.TAG, "onItemClick:" + pos);
    }
}
