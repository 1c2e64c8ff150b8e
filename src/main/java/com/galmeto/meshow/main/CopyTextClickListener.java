/*
 * Click handler for the user info screen: copies the text of the activity's idText view to the
 * clipboard, shows a short success toast, then records a page event with two fixed codes.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class CopyTextClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    CopyTextClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.copyToClipboard(activity.idText.getText()
                        .toString());
        CommonUtils.showShortToastRes(activity, R.string.kk_copy_success);
        RemarkReporter.insertNormalPage(activity, "133", "13302");
    }
}
