/*
 * Selects or deselects a member when a row of the member list is tapped, then asks the layout to
 * redraw with message 1.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.meshow.AppSettings;

    class MemberItemClickListener implements AdapterView.OnItemClickListener {
        final com.galmeto.meshow.room.UI.MeShowRoomMemLayout.MemberAdapter adapter;
        final com.galmeto.meshow.room.UI.MeShowRoomMemLayout layout;

        MemberItemClickListener(com.galmeto.meshow.room.UI.MeShowRoomMemLayout.MemberAdapter adapter, com.galmeto.meshow.room.UI.MeShowRoomMemLayout layout) {
            this.adapter = adapter;
            this.layout = layout;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            synchronized (adapter.layout.lock) {
                RoomMember member = null;
                // Row positions run one ahead of member indexes: tapping row 3 reads member 2, and
                // row 0 maps to no member.
                int position2 = position - 1;
                // An index past the combined on-live and fetched counts leaves member null, so the
                // guard below returns with no change. The user's own entry returns the same way,
                // matched by the app user id or, for a stealth entry, by the stealth user id.
                if (position2 >= 0 && position2 < adapter.gottenMembers.size() + adapter.onLiveMembers.size())
                    member = adapter.layout.adapter.getMemberAt(position2);
                // the current user's own entry can not be selected
                if (member == null || (!member.isStealth() && member.getUserId() == AppSettings.getInstance().getUserId())
                        || (member.isStealth() && member.getUserId() == UserSettings.getInstance().getStealthUserId()))
                    return;

                adapter.selectedPosition = position2;
                // Tapping the already selected member clears the selection, and any other member
                // replaces it. selectedPosition is updated in both cases.
                if (!member.equals(adapter.selectedMember))
                    adapter.selectedMember = member;
                else if (member.equals(adapter.selectedMember))
                    adapter.selectedMember = null;
                adapter.layout.handler.sendEmptyMessage(1);
            }
        }
    }
