package com.galmeto.game.room.vr;

import android.content.Context;
import android.view.View;

class GiftFloatDialog extends VRDialog {
	final VRDialogController owner;
	final View view;
	GiftFloatDialog(VRDialogController controller,Context context, VRLayout layout,View view) {
		// set before the base constructor, which asks createView for the view
		owner = controller;
		this.view = view;		
		super(context, layout);
	}

	@Override
	public View createView(final VRDialog dlg) {
		return view;
	}
}
