/*
 * Handles a tap on a member row. Under the layout's shared lock it looks up the tapped member,
 * skips the current user's own entry, toggles the adapter's focused member and sends message 1 to
 * the layout's handler.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.meshow.AppSettings;

class GameMemItemClickListener implements AdapterView.OnItemClickListener {

    final GameRoomMemLayout.MemberAdapter itemHolder;
    final GameRoomMemLayout layout;

    GameMemItemClickListener(final GameRoomMemLayout.MemberAdapter itemHolder, final GameRoomMemLayout layout) {
        this.itemHolder = itemHolder;
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        RoomMember member = null;

        // The same lock guards items, pressedPosition and focusedMember, which
        // GameMemTagClickListener also changes while holding it.
        synchronized (itemHolder.layout.lock) {
            // The range check uses the adapter's items list, while the member comes from
            // layout.adapter.getMemberAt; any position outside 0..size-1 leaves member null and
            // the tap does nothing.
            if (position >= 0 && position < (itemHolder.items.size()))
                member = itemHolder.layout.adapter.getMemberAt(position);

            // Skips two cases: a visible member whose id equals AppSettings.getUserId(), and a
            // stealth member whose id equals the stealth user id.
            if (null != member
                    && !(!member.isStealth() && member.getUserId() == AppSettings.getInstance().getUserId())
                    && !(member.isStealth() && member.getUserId() == UserSettings.getInstance().getStealthUserId())) {
                itemHolder.pressedPosition = position;
                // Tapping the focused member again clears focus; tapping any other member moves
                // focus to it.
                if (!member.equals(itemHolder.focusedMember)) {
                    itemHolder.focusedMember = member;
                } else {
                    if (member.equals(itemHolder.focusedMember)) {
                        itemHolder.focusedMember = null;
                    }
                }
                itemHolder.layout.handler.sendEmptyMessage(1);
            }
        }
    }
}
