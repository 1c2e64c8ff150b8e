/*
 * Button handler for the register-task dialog: users without a stored phone number are sent to the
 * bind-phone dialog, and all others trigger a purchase request.
 */
package com.galmeto.meshow.util;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.util.RoomUtils;

class RegisterTaskClickListener implements View.OnClickListener {
    final RegisterTaskDialog owner;

    RegisterTaskClickListener(RegisterTaskDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(TextUtils.isEmpty(AppSettings.getInstance().getPhoneNumber())){
            RoomUtils.showBindPhoneDialog(owner.context);
        }else{
            // The request uses fixed arguments; nothing from the dialog is passed.
            HttpManager.getInstance().createPropsBuyRequest(10000001, 2);
        }
        // Dismissed in both branches, so owner.dialog must already have been created by show().
        owner.dialog.dismiss();
    }
}
