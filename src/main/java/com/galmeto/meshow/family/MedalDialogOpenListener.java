/*
 * Opens one medal purchase dialog at a time for the FamilyInfo stored in the clicked view's tag.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.meshow.struct.FamilyInfo;

class MedalDialogOpenListener implements View.OnClickListener {
	final FamilyInfoActivity activity;
	
	MedalDialogOpenListener(FamilyInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (view.getTag() != null) {
			FamilyInfo memberInfo = (FamilyInfo) view.getTag();
			if (memberInfo != null) {
				// A non-null dialogHelper means a dialog is already open, so further clicks are
				// ignored until its dismiss listener clears the field.
				if (activity.dialogHelper == null) {
					activity.dialogHelper = new MedalPurchaseDialog(activity,
							activity.adapter, activity.familyId, memberInfo);
					activity.dialogHelper.show2();
					// Setting the listener after show2 works because DismissForwarder reads it
					// only when the dialog is dismissed.
					activity.dialogHelper.setOnDismissListener(new MedalDialogDismissListener(this));
				}
			}
		}
	}
}
