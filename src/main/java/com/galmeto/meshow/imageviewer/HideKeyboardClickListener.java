/*
 * Hides the soft keyboard for the owner's contentEdit on a click. initViews attaches it to the
 * photo view, so tapping the photo ends typing.
 */
package com.galmeto.meshow.imageviewer;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class HideKeyboardClickListener implements View.OnClickListener {

    final RoomPhotoPreView owner;

    HideKeyboardClickListener(RoomPhotoPreView host) {
        owner = host;
    }

    @Override
    public void onClick(View arg0) {
        CommonUtils.hideKeyboard(owner, owner.contentEdit);
    }
}
