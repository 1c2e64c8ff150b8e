/*
 * Share-item tap handler that first calls com.e.a.f.a with the adapter's context and a key, then
 * runs the item's own share listener.
 */
package com.galmeto.game.room.infocard;

import android.view.View;

class ShareItemClickListener implements View.OnClickListener {

    final SharePopup.ShareAdapter adapter;
    final SharePopup.ShareItem item;

    ShareItemClickListener(SharePopup.ShareAdapter shareAdapter, SharePopup.ShareItem shareItem) {
        adapter = shareAdapter;
        item = shareItem;
    }

    public void onClick(View view) {
        // The key is "room_" plus the item label outside stream mode, and the fixed "stream_"
        // otherwise.
        com.e.a.f.a(adapter.context, adapter.streamMode == false ? "room_" + item.getLabel() : "stream_");
        item.getClickListener().onClick(view);
    }
}
