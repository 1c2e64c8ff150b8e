/*
 * Handles taps on a member row's action icons. The view's plain tag holds the action id and the
 * keyed tag holds the row position; under the layout lock it clears focus, signals the handler and
 * passes the action and member to the icon listener.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

import com.tencent.tmgp.meshow.R;

class GameMemTagClickListener implements View.OnClickListener {

    final GameRoomMemLayout.MemberAdapter holder;

    GameMemTagClickListener(final GameRoomMemLayout.MemberAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        synchronized (holder.layout.lock) {
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                int actionId = (Integer) v.getTag();
                // Expects the position tag to be present whenever the action tag is an Integer,
                // since unboxing a missing tag throws.
                int position = (Integer) v.getTag(R.string.kk_room_men_pos_tag);
                holder.focusedMember = null;
                // Action 8 sends handler message 2; every other action sends message 1.
                if (actionId == 8) {
                    holder.layout.handler.sendEmptyMessage(2);
                } else {
                    holder.layout.handler.sendEmptyMessage(1);
                }
                if (holder.layout.iconClickListener != null) {
                    holder.layout.iconClickListener.onIconClick(actionId, holder.items.get(position));
                }
            }
        }
    }
}
