/*
 * Opens FamilyRankList for the family shown by FamilyInfoAdapter. It passes familyId under an
 * extra key prefixed with the FamilyRankList class name, then logs a page event with codes "123"
 * and "12303".
 */
package com.galmeto.meshow.family;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.main.rank.FamilyRankList;

class FamilyRankClickListener implements View.OnClickListener
{
    final FamilyInfoAdapter owner;
    
    FamilyRankClickListener(final FamilyInfoAdapter adapter) {
        owner = adapter;
    }
    
    public void onClick(final View view) {
        final Intent intent = new Intent(owner.context, (Class)FamilyRankList.class);
        intent.putExtra("com.galmeto.meshow.main.rank.FamilyRankList.familyId", owner.familyId);
        owner.context.startActivity(intent);
        RemarkReporter.insertNormalPage(owner.context, "123", "12303");
    }
}
