/*
 * Click handler for one fan list row that opens the row user's name card, using the adapter's
 * context and the user captured at construction, with both flags to openNameCard false.
 */
package com.galmeto.game.main;

import android.view.View;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;

class UserClickListener implements View.OnClickListener
{
    final FansOrFollows.FanListAdapter adapter;
    final RoomNode user;

    UserClickListener(final FansOrFollows.FanListAdapter adapter, final RoomNode user)
    {
        super();
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(final View view)
    {
        final long userId = this.user.userId;
        CommonUtils.openNameCard(this.adapter.context, userId, false, false);
    }
}
