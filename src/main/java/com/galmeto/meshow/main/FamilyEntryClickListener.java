/*
 * Routes a tap on the family entry by the global ApplyLiveManager apply state. States 0 and 1 each
 * show their own tip dialog. Any other state opens FamilyActivity and reports the visit.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkplugin.apply.ApplyLiveManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.family.FamilyActivity;
import com.tencent.tmgp.meshow.R;

/**
 * Family entry entity click listener
 */
class FamilyEntryClickListener implements View.OnClickListener {
    final MeFragment.MeHandler holder;
    final MeFragment owner;

    FamilyEntryClickListener(MeFragment.MeHandler holder, MeFragment owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // applyState is read fresh for each comparison rather than once, so both checks see the
        // current global value.
        if (ApplyLiveManager.getInstance().applyState == 0) {
            CommonUtils.showDialogRes(owner.getActivity(),
                    R.string.kk_apply_join_family_tip1);

        } else if (ApplyLiveManager.getInstance().applyState == 1) {
            CommonUtils.showDialogRes(owner.getActivity(),
                    R.string.kk_apply_join_family_tip2);

        } else {

            // Only this branch reports, so taps that end in a tip dialog are never counted.
            Intent intent = new Intent(owner.getActivity(), FamilyActivity.class);
            owner.startActivity(intent);
            RemarkReporter.insertNormalPage(owner.getActivity(),
                    "100", "10030");
        }
    }
}
