/*
 * Click handler for a ContextMenuDialog entry: it starts the camera avatar pick on MyNameCardEdit,
 * then dismisses the dialog.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

import com.galmeto.kkcommon.widget.ContextMenuDialog;

class DialogDismissListener implements View.OnClickListener {

	final MyNameCardEdit editActivity;
	final ContextMenuDialog dialog;

	DialogDismissListener(MyNameCardEdit editActivity,
			ContextMenuDialog dialog) {
		this.editActivity = editActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		editActivity.pickCameraAvatar();
		dialog.dismiss();	
	}

}
