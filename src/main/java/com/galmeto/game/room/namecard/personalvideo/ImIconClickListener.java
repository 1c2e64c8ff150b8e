/*
 * When the panel has a video node, a click calls com.e.a.f.a with the activity and a fixed tag,
 * then opens the chat popup without picking a user.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.view.View;

class ImIconClickListener implements View.OnClickListener {

    final PersonalVideoPanel owner;

    ImIconClickListener(PersonalVideoPanel v) {
        owner = v;
    }

    @Override
    public void onClick(View v) {
        if (owner.videoNode != null) {
            com.e.a.f.a(owner.activity, "room_message");
            // A uid of 0 fails the uid > 0 check in resumeAt, so only the popup is shown and no
            // single detail is opened.
            owner.resumeAt(0);
        }
    }
}
