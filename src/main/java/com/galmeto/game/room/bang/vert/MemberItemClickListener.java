/*
 * Routes taps on the member list to its view-more listener: the last position asks to view more,
 * and any other position reports the member there.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.kkcommon.util.LogUtils2;

class MemberItemClickListener implements AdapterView.OnItemClickListener{
    final  RoomMemberHlist hlist ;

    MemberItemClickListener(RoomMemberHlist widget) {
        this.hlist = widget;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils2.verbose("ThisRankListView", "onItemClick  : " + position);
        com.e.a.f.a(this.hlist.context, "steam_viewer");
        // The last row is the view-more entry: with 5 rows, position 4 calls onViewMore. Without a
        // listener the tap is dropped.
        if (position == this.hlist.adapter.getCount() - 1) {
            if (this.hlist.viewMoreListener != null) {
                this.hlist.viewMoreListener.onViewMore();
            }
        } else if (this.hlist.viewMoreListener != null) {
            this.hlist.viewMoreListener.onMemberClick(this.hlist.adapter.getUserAt(position));
        }

    }
}
