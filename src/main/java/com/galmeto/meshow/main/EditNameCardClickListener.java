/*
 * Click handler that opens the name card editor with startActivityForResult and request code 2, so
 * the result comes back to the activity's onActivityResult; it then records a page event with
 * fixed codes.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.main.mynamecard.MyNameCardEdit;

class EditNameCardClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    EditNameCardClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity, MyNameCardEdit.class);
        activity.startActivityForResult(intent, 2);
        RemarkReporter.insertNormalPage(activity, "133", "13303");
    }
}
