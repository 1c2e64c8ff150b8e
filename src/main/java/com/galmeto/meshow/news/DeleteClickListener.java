/*
 * Handles the single-delete item of the long-press menu. It shows a confirmation dialog and hands
 * the chosen entry to DeleteConfirmListener, which removes the entry only when the positive button
 * is pressed.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.kkcommon.event.model.ContactInfo;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;

class DeleteClickListener implements View.OnClickListener {
	
	final MemberLongClickListener parent;
	/**
	 * This is the entry taken from the long-pressed row's tag. DeleteConfirmListener uses its user
	 * id, sequence and timestamp to find the entry in storage and in the adapter.
	 */
	final ContactInfo member;
	final ContextMenuDialog popup;
	
	DeleteClickListener(MemberLongClickListener parent, ContactInfo member, ContextMenuDialog popup) {
		this.parent = parent;
		this.member = member;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		AlertDialogBuilder builder = new AlertDialogBuilder(this.parent.activity);
		builder.setPositiveButtonColor(R.color.kk_custom_dialog_btn_stake_color);
		builder.setMessageRes(com.tencent.tmgp.meshow.R.string.kk_remove_news_sure);
		builder.setPositiveButton(R.string.kk_delete, new DeleteConfirmListener(this));
		builder.setNegativeButton(com.tencent.tmgp.meshow.R.string.kk_cancel, null);
		builder.create().show();
		// The long-press menu is closed as soon as the confirmation dialog is up.
		this.popup.dismiss();

	}

}
