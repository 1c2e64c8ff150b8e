/*
 * BottomLayout speak dialog that showSpeakDialogs shows centred; it wraps the prebuilt view passed
 * in, and createView returns that view.
 */
package com.galmeto.game.room.vr;

import android.content.Context;
import android.view.View;

class SpeakGuideFloatDialog extends VRDialog {
	final VRDialogController owner;
	final View view;
	SpeakGuideFloatDialog(VRDialogController vRDialogController, Context context, VRLayout layout,View view) {
		// the view goes to the base constructor, which would otherwise ask createView for it
		super(context, layout, view);
		owner = vRDialogController;
		this.view = view;
	}

	@Override
	public View createView(final VRDialog dlg) {
		return view;
	}
}
