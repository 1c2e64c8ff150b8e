/*
 * Turns a tap on a static emoticon grid cell into onEmoSelected with type 0, the name the page's
 * EmoticonAdapter gives for that grid position, and no ConfigInfo. The listener is read from the
 * pager adapter at tap time, so one set later still applies.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.kkcommon.util.LogUtils2;

class FaceItemClickListener implements AdapterView.OnItemClickListener {
    final EmoPagerAdapter adapter;
    final EmoticonAdapter faceAdapter;

    FaceItemClickListener(EmoPagerAdapter adapter, EmoticonAdapter faceAdapter) {
        this.adapter = adapter;
        this.faceAdapter = faceAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        String emoName = faceAdapter.getEmoticonName(position);
        LogUtils2.info(EmoPagerAdapter.TAG, "onItemClick->" + emoName);
        if (adapter.emoClickListener != null) {
            adapter.emoClickListener.onEmoSelected(0, emoName, null);
        }
    }

}
