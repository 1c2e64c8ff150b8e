/*
 * Reacts to a breaking-news payload in one of two ways. A payload with a studio leads to a
 * jump-confirm dialog when the studio differs from roomId, with JoinRoomConfirmListener and
 * DismissListener as its buttons, or to a current-room toast when it matches. Otherwise, a payload
 * with a name opens a web view page, and a payload with neither does nothing.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.Intent;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.BreakingNewsMgr.NewsListener;

class HornResultListener implements NewsListener {
    final AbstractRoomFragment owner;

    HornResultListener (AbstractRoomFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onNews(NewsListener.NewsPayload result) {
        if (result.hasStudio()) {
            if (result.studioId != owner.roomId) {
                CustomDialog.AlertDialogBuilder dialog = new CustomDialog.AlertDialogBuilder(owner.getRoom());
                dialog.setTitle(ResourceUtils.getAppName());
                if(owner.roomOwnerInfo != null) {
                    String nickname = owner.roomOwnerInfo.getThumbnail();
                    dialog.setMessage(owner.formatString(R.string.kk_room_horn_to_room, new Object[]{nickname}));
                } else {
                    dialog.setMessage(owner.getResString(R.string.kk_room_horn_to_room_noname));
                }
                dialog.setPositiveButton(R.string.kk_in, new JoinRoomConfirmListener(this, result));
                dialog.setNegativeButton(R.string.kk_cancel, new DismissListener(this));
                dialog.create().show();
            } else {
                CommonUtils.showShortToastRes(owner.getRoom(), R.string.kk_room_current);
            }
        } else if(result.hasName()) {
            // If no web view intent can be built, the payload is dropped; request code 1
            // identifies this launch when its result comes back.
            Intent webintent = CommonUtils.buildWebviewIntent(owner.getRoom());
            if (webintent != null) {
                // The URL extra is read from result.name and the title extra from result.link.
                webintent.putExtra("ActionWebview.url", result.name);
                webintent.putExtra("ActionWebview.title", result.link);
                owner.getRoom().startActivityForResult(webintent, 1);
            }
        }
    }
}
