/*
 * Handles the confirm button of the quit-family dialogs. With no network it shows a toast and
 * closes the dialog. Otherwise it sends a quitFamily request for the dialog's targetId and then
 * closes the dialog.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.room.sns.HttpManager;
import com.tencent.tmgp.meshow.R;

class ApplyClickListener implements View.OnClickListener
{
    final FamilyDialog owner;
    
    ApplyClickListener(final FamilyDialog familyDialog) {
        owner = familyDialog;
    }
    
    public void onClick(final View view) {
        if (CommonUtils.getNetworkType(owner.context) == 0) {
            CommonUtils.showShortToastRes(owner.context, R.string.kk_error_no_network);
            owner.dismiss();
            return;
        }
        HttpManager.getInstance().quitFamily(owner.targetId);
        owner.dismiss();
    }
}
