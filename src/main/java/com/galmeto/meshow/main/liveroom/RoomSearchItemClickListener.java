package com.galmeto.meshow.main.liveroom;

import android.view.View;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;

/**
 * Opens the live room of the search result this listener was built for; holder supplies the
 * context used to start it.
 */
class RoomSearchItemClickListener implements View.OnClickListener
{
    final RoomSearch.SearchResultAdapter holder;
    final RoomNode item;

    RoomSearchItemClickListener(RoomSearch.SearchResultAdapter resultadapter, RoomNode roomnode)
    {
        holder = resultadapter;
        item = roomnode;
    }

    public void onClick(View view)
    {
        long l = item.roomId;
        // The room id, source and stream type come from the node captured at construction, not
        // re-read from the adapter.
        CommonUtils.enterRoom(holder.context, l, item.roomSource, item.streamType);
    }
}
