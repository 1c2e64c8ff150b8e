/*
 * Click handler that opens an alert on the GroupCard screen. The alert has a fixed title
 * explaining why applying is not possible, the stored position value as its message argument, and
 * a single acknowledge button with no listener of its own.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.kkcommon.widget.CustomDialog;
import com.tencent.tmgp.meshow.R;

class CannotApplyHintListener implements View.OnClickListener{
    final GroupCard card;
    final int position;
    CannotApplyHintListener(GroupCard card, int position){
        this.card=card;
        this.position=position;
    }
    @Override
    public void onClick(View view) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(card);
        builder.setTitle(R.string.kk_apply_why_cannot_title);
        builder.setMessage(position);
        builder.setPositiveButton(com.galmeto.bangim.R.string.kk_know, null);
        builder.create().show();
    }
}
