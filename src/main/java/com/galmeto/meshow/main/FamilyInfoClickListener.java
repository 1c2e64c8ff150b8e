/*
 * Opens the family info page for the family id stored as the clicked view's Integer tag, loading
 * the activity class by name at runtime.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * Family info entity click listener
 */
class FamilyInfoClickListener implements View.OnClickListener {
    final MeFragment.MeHandler holder;
    final MeFragment owner;

    FamilyInfoClickListener(MeFragment.MeHandler holder, MeFragment owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A missing tag or -1 means there is no family, so nothing opens; a tag that is not an
        // Integer throws ClassCastException at this cast.
        if (v.getTag() == null || (Integer) v.getTag() == -1) {

            return;
        }
        try {
            // Because the class is looked up by name, a missing class is caught below and only
            // logged, and no page opens and no report is made.
            Intent it = new Intent(owner.getActivity(), Class.forName("com.galmeto.meshow.family.FamilyInfoActivity"));
            Bundle bd = new Bundle();
            bd.putInt("familyId", (Integer) v.getTag());
            it.putExtras(bd);
            owner.startActivity(it);
            RemarkReporter.insertNormalPage(owner.getActivity(),
                    "100", "10022");
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }
    }
}
