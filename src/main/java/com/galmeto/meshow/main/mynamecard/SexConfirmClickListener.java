/*
 * Confirm button of the sex dialog. It copies the pending sex into the card's status, shows the
 * matching sex icon, refreshes the avatar, closes the dialog and logs a report event. The card
 * changes only locally here; no request is sent.
 */
package com.galmeto.meshow.main.mynamecard;

import android.app.Dialog;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

class SexConfirmClickListener implements View.OnClickListener {
    final MyNameCardEdit activity;
    final Dialog sexDialog;

    SexConfirmClickListener(MyNameCardEdit activity, Dialog sexDialog) {
        this.activity = activity;
        this.sexDialog = sexDialog;
    }

    @Override
    public void onClick(View v) {
        LogUtils2.info("MyNameCardEdit", "change sex to ->" + this.activity.sex);
        this.activity.cardInfo.setStatus(this.activity.sex);
        // Only 1 picks the male icon. Any other value, including the 0 set by the female option,
        // shows the female icon.
        int id = this.activity.sex == 1 ? R.drawable.kk_sex_icon_man : R.drawable.kk_sex_icon_women;
        this.activity.sexView.setImageResource(id);
        this.activity.refreshAvatar(true);
        this.sexDialog.dismiss();
        RemarkReporter.insertNormalPage(this.activity, "116", "11607");
    }
}
