/*
 * Sends each click in the guard dialog to one action. The set button either opens the shop, when
 * svip is required, or sends the lock request with the room id and current flag. The cancel button
 * and any other view close the dialog.
 */
package com.galmeto.meshow.main.myfollow;

import android.view.View;

import com.galmeto.meshow.room.sns.HttpManager;
import com.tencent.tmgp.meshow.R;

class GuardCarDialogClickListener implements  View.OnClickListener {
    final GuardCarDialog guardDialog;

    GuardCarDialogClickListener(GuardCarDialog guardDialog)
    {
        this.guardDialog = guardDialog;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_set) {
            // svipRequired becomes true only after a reply with result 8210018.
            if(guardDialog.svipRequired)
                guardDialog.openShop();
            else
                HttpManager.getInstance().createRoomLockRequest(guardDialog.follow.roomId,guardDialog.follow.isFollowed);
        }else if(v.getId() == R.id.btn_cancel){
            guardDialog.dismiss();
        }else{
            guardDialog.dismiss();
        }
    }
}
