/*
 * Back button for FamilyActivity: finishes the activity, then reports a page event with codes
 * "122" and "98" through RemarkReporter.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class BackClickListener implements View.OnClickListener
{
    final FamilyActivity activity;
    
    BackClickListener(final FamilyActivity familyActivity) {
        activity = familyActivity;
    }
    
    public void onClick(final View view) {
        activity.finish();
        RemarkReporter.insertNormalPage(activity, "122", "98");
    }
}
