/*
 * Handles taps on a member row's action icons. It clears the selection, asks the layout to redraw,
 * and reports the icon tag and the tapped member to the layout's icon click listener.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

import com.tencent.tmgp.meshow.R;

    class MemberTagClickListener implements View.OnClickListener {
        final com.galmeto.meshow.room.UI.MeShowRoomMemLayout.MemberAdapter adapter;

        MemberTagClickListener(com.galmeto.meshow.room.UI.MeShowRoomMemLayout.MemberAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            synchronized (adapter.layout.lock) {
                // The view's default tag holds the icon's action code. A second tag, keyed by
                // kk_room_men_pos_tag, holds the row position counted across both lists.
                if (v.getTag()!=null && v.getTag() instanceof Integer) {
                    int tag = (Integer) v.getTag();
                    int position = (Integer) v.getTag(R.string.kk_room_men_pos_tag);
                    adapter.selectedMember = null;
                    // Tag 8 sends message 2; every other tag sends message 1.
                    if (tag == 8) {
                        adapter.layout.handler.sendEmptyMessage(2);
                    } else {
                        adapter.layout.handler.sendEmptyMessage(1);
                    }
                    if (adapter.layout.iconClickListener != null) {
                        // Positions cover the on-live list first, then the fetched list. With 3
                        // on-live members, position 5 picks fetched member 2; a position outside
                        // both lists reports nothing.
                        if (position >= 0 && position < adapter.onLiveMembers.size())
                            adapter.layout.iconClickListener.onIconClick(tag, adapter.onLiveMembers.get(position));
                        else if (position >= adapter.onLiveMembers.size()
                                && position - adapter.onLiveMembers.size() < adapter.gottenMembers.size())
                            adapter.layout.iconClickListener.onIconClick(tag, adapter.gottenMembers.get(position - adapter.onLiveMembers.size()));
                    }
                }
            }
        }
    }
