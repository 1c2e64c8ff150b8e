/*
 * Handles the delete-all item of a news row's long-press menu by asking for confirmation first.
 * Only the confirm button, through DeleteAllConfirmListener, clears anything, and cancel leaves
 * the list untouched.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;
import com.tencent.tmgp.meshow.R;

class DeleteAllClickListener implements View.OnClickListener {
	
	final MemberLongClickListener parent;
	final ContextMenuDialog popup;
	
	DeleteAllClickListener(MemberLongClickListener parent, ContextMenuDialog popup) {
		this.parent = parent;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		AlertDialogBuilder builder = new AlertDialogBuilder(this.parent.activity);
		builder.setMessageRes(R.string.kk_remove_all_news_sure);
		builder.setPositiveButtonColor(com.galmeto.kkcommon.R.color.kk_custom_dialog_btn_stake_color);
		builder.setPositiveButton(R.string.kk_delete_all, new DeleteAllConfirmListener(this));
		builder.setNegativeButton(R.string.kk_cancel, null);
		builder.create().show();
		// The long-press menu is closed right after the confirmation dialog is shown.
		this.popup.dismiss();
	}

}
