package com.galmeto.game.room.vr;

import android.content.Context;
import android.view.View;

class SpeakGuideFloatDialog extends VRDialog {
	final VRDialogController owner;
	final View view;
	SpeakGuideFloatDialog(VRDialogController vRDialogController, Context context, VRLayout layout,View view) {
		// set before the base constructor, which asks createView for the view
		owner = vRDialogController;
		this.view = view;
		super(context, layout);
	}

	@Override
	public View createView(final VRDialog dlg) {
		return view;
	}
}
