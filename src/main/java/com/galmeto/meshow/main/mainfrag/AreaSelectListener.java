/*
 * Click handler that opens the area selection screen from the section activity, then records a
 * page visit with RemarkReporter under the codes "52" and "5202".
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.area.AreaSelectActivity;

class AreaSelectListener implements View.OnClickListener {
    final NewSectionActivity activity;

    AreaSelectListener(NewSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(activity, AreaSelectActivity.class);
        activity.startActivity(it);
        RemarkReporter.insertNormalPage(activity, "52", "5202");
    }
}
