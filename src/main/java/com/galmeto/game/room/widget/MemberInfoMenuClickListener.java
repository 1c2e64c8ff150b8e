/*
 * Opens the member card's action menu when its more button is tapped. Each tap builds a new
 * GamePopup anchored to the given view, fills it with an InfoCardPopup carrying the dialog's
 * viewerId and management flags, and hands both to a MemberMenuActionListener.
 */
package com.galmeto.game.room.widget;

import android.view.Gravity;
import android.view.View;

import com.galmeto.game.room.infocard.GamePopup;
import com.galmeto.game.room.infocard.InfoCardPopup;

class MemberInfoMenuClickListener implements View.OnClickListener
{
    final RoomMemberInfoDialog dialog;
    final View view;

    MemberInfoMenuClickListener(final RoomMemberInfoDialog dialog, final View view)
    {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        // The menu actions read memberInfo, so the menu stays closed until the profile is set.
        if (dialog.memberInfo == null) {
            return;
        }
        final GamePopup popup = new GamePopup(view);
        InfoCardPopup infoCardPopup = new InfoCardPopup(dialog.context,
                dialog.viewerId, dialog.canManage, dialog.isAdmin,
                new MemberMenuActionListener(this, popup));
        popup.setContent(infoCardPopup);
        popup.showAtTop(Gravity.BOTTOM);
    }
}
