/*
 * Opens the FamilyHonor screen for the family shown by FamilyInfoAdapter, passing six rank values
 * from its specificInfo as intent extras, then logs a page event with codes "123" and "12304".
 */
package com.galmeto.meshow.family;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

class FamilyHonorClickListener implements View.OnClickListener
{
    final FamilyInfoAdapter owner;
    
    FamilyHonorClickListener(final FamilyInfoAdapter adapter) {
        owner = adapter;
    }
    
    public void onClick(final View view) {
        // Without specificInfo there are no ranks to pass, so only a failure toast is shown and no
        // screen opens.
        if (owner.specificInfo == null) {
            CommonUtils.showShortToastRes(owner.context, R.string.kk_get_family_my_failed);
            return;
        }
        final Intent intent = new Intent(owner.context, (Class)FamilyHonor.class);
        intent.putExtra("consumeRank", owner.specificInfo.getConsumeRank());
        intent.putExtra("medalRank", owner.specificInfo.getMedalRank());
        intent.putExtra("popularityRank", owner.specificInfo.getPopularityRank());
        intent.putExtra("totalLiveRank", owner.specificInfo.getTotalLiveRank());
        intent.putExtra("crownCountRank", owner.specificInfo.getCrownCountRank());
        intent.putExtra("diamondCountRank", owner.specificInfo.getDiamondCountRank());
        owner.context.startActivity(intent);
        RemarkReporter.insertNormalPage(owner.context, "123", "12304");
    }
}
