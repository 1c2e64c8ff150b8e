/*
 * Close button for the FamilyAdmin screen: finishes it, then logs a page event with codes "124"
 * and "98" through RemarkReporter.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class CloseAdminClickListener implements View.OnClickListener
{
    final FamilyAdmin admin;
    
    CloseAdminClickListener(final FamilyAdmin familyAdmin) {
        admin = familyAdmin;
    }
    
    public void onClick(final View view) {
        admin.finish();
        RemarkReporter.insertNormalPage(admin, "124", "98");
    }
}
