/*
 * Handles the kick item of a member's context menu. It asks for confirmation with a message chosen
 * by the member's role and naming the member by nickname or user id, hands the positive button to
 * KickDialogListener, then dismisses the menu popup.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.event.model.UserInfo;
import com.galmeto.kkcommon.widget.CustomDialog;

/**
 * 处理确认踢人操作
 */
class KickConfirmListener implements View.OnClickListener {

	final MemberMenuListener parent;
	final UserInfo member;
	final String role;

	KickConfirmListener(MemberMenuListener parent, UserInfo member, String role) {
		this.parent = parent;
		this.member = member;
		this.role = role;

	}

	@Override
	public void onClick(View v) {
		String memberName = String.valueOf(member.getUserId());
		if (!TextUtils.isEmpty(member.getNickname())) {
			memberName = member.getNickname();
		}

		CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(
				parent.members);
		builder.setButtonColor(R.color.kk_custom_dialog_btn_stake_color);
		// Role "admin" picks the admin-specific warning; any other role, including null, uses the
		// ordinary member text.
		builder.setMessage("admin".equals(role) ? parent.members.getString(
				com.tencent.tmgp.meshow.R.string.kk_group_admin_out_kick_tip, memberName) : parent.members
				.getString(com.tencent.tmgp.meshow.R.string.kk_group_mem_out_kick_tip, memberName));
		builder.setPositiveButton(com.tencent.tmgp.meshow.R.string.kk_remove_out, new KickDialogListener(this));
		builder.setNegativeButton(com.tencent.tmgp.meshow.R.string.kk_cancel, null);
		builder.create().show();

		// The popup is dismissed after the dialog is shown, so members.popup must still hold this
		// menu.
		parent.members.popup.dismiss();
	}
}
