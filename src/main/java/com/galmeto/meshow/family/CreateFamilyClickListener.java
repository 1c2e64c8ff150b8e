/*
 * Handles the create-family button on FamilyActivity. Depending on guest state,
 * ApplyLiveManager.applyState and the current room id from AppSettings, it goes to login, shows a
 * tip dialog, opens the pending family's info page or re-requests the user's family. It reads
 * FamilyActivity's rootHelper, pendingMember and myFamilyProgress, so those must be set up before
 * the button can be pressed.
 */
package com.galmeto.meshow.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkplugin.apply.ApplyLiveManager;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

class CreateFamilyClickListener implements View.OnClickListener
{
    final FamilyActivity activity;
    
    CreateFamilyClickListener(final FamilyActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        // A visitor is sent to the login screen unless rootHelper is already showing; otherwise
        // nothing happens.
        if (AppSettings.getInstance().isGuest()) {
            if (!this.activity.rootHelper.isShowing()) {
                this.activity.gotoLogin();
                return;
            }
        }
        else {
            // An applyState of 0 shows the first tip and stops here.
            if (ApplyLiveManager.getInstance().applyState == 0) {
                CommonUtils.showDialogRes(this.activity, R.string.kk_apply_create_family_tip1);
                return;
            }
            // An applyState of 1 shows the second tip but does not return. The room-id checks
            // below still run and may open a page or show a toast on top of the dialog.
            if (ApplyLiveManager.getInstance().applyState == 1) {
                CommonUtils.showDialogRes(this.activity, R.string.kk_apply_create_family_tip2);
            }
            if (AppSettings.getInstance().getCurrentRoomId() == 3) {
                // While pendingMember is null, a failure toast is shown instead of opening
                // FamilyInfoActivity.
                if (this.activity.pendingMember != null) {
                    final Intent intent = new Intent((Context)this.activity, (Class)FamilyInfoActivity.class);
                    final Bundle extras = new Bundle();
                    extras.putInt("familyId", (int) this.activity.pendingMember.id);
                    intent.putExtras(extras);
                    this.activity.startActivity(intent);
                    RemarkReporter.insertFamilyRemark((Context)this.activity, "122", "12202", this.activity.pendingMember.id);
                    return;
                }
                CommonUtils.showShortToastRes(this.activity, com.tencent.tmgp.meshow.R.string.kk_get_family_my_failed);
                return;
            }
            else if (AppSettings.getInstance().getCurrentRoomId() == -1 && !this.activity.myFamilyProgress.isShown()) {
                CommonUtils.showShortToastRes(this.activity, com.tencent.tmgp.meshow.R.string.kk_get_family_my);
                this.activity.requestMyFamily();
            }
        }
    }
}
