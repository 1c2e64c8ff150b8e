/*
 * Opens the fragment's anchor info popup only when the tapped view is the room info icon; taps on
 * any other view do nothing.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

import com.tencent.tmgp.meshow.R;

    class RoomInfoClickListener implements View.OnClickListener {

        final RoomGameFragment fragment;

        RoomInfoClickListener(RoomGameFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.room_info_icon) {
                fragment.showBindPhonePop();
            }
        }
    }
