/*
 * Opens FamilyInfoActivity from the card for the family id held as the clicked view's Integer tag,
 * then reports it together with that id. A null tag does nothing.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.family.FamilyInfoActivity;

/**
 * Family open detail page listener
 */
class FamilyOpenClickListener implements View.OnClickListener {
    final NameUserCard card;

    FamilyOpenClickListener(NameUserCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            Intent it = new Intent(card, FamilyInfoActivity.class);
            Bundle bd = new Bundle();
            bd.putInt("familyId", (Integer) v.getTag());
            it.putExtras(bd);
            card.startActivity(it);
            // The tag is unboxed to int and then widened to long for the report, so a tag of 12 is
            // sent as 12L.
            RemarkReporter.insertFamilyRemark(card,
                    "130",
                    "13005",
                    (long) (Integer) v.getTag());
        }
    }
}
