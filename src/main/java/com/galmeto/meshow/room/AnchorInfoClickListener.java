/*
 * Builds a name-card tap handler for an AnchorInfoPopup. On a click it opens the name card of the
 * popup's user, reading the context and info fields from the owning popup.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class AnchorInfoClickListener implements View.OnClickListener {
    final AnchorInfoPopup owner;

    AnchorInfoClickListener(AnchorInfoPopup popup) {
        this.owner = popup;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openNameCard(owner.context, owner.info.getUserId(), true, false);
    }
}
