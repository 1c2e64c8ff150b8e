/*
 * Handles the set/remove admin item of a member's context menu. It builds a confirmation dialog
 * whose message, button text and colour depend on whether the member's role is "admin", wires the
 * positive button to AdminConfirmListener, then dismisses the menu popup. The role is captured
 * when the menu is built, so it reflects the member's state at that moment.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.event.model.UserInfo;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.tencent.tmgp.meshow.R;

/**
 * 操作管理员开关监听器
 */
class AdminToggleListener implements View.OnClickListener {

	final MemberMenuListener parent;
	final UserInfo member;
	final String role;

	AdminToggleListener(MemberMenuListener parent, UserInfo member, String role) {
		
		this.parent = parent;
		this.member = member;
		this.role = role;
	}

	@Override
	public void onClick(View v) {
		// Falls back to the numeric user id when the nickname is null or empty; for example, id
		// 1024 with no nickname shows "1024".
		String mName = String.valueOf(member.getUserId());
		if (!TextUtils.isEmpty(member.getNickname())) {
			mName = member.getNickname();
		}
		String message;
		String buttonText;
		int color;
		if ("admin".equals(role)) {
			message = parent.members.getString(R.string.kk_group_remove_admin_tip, mName);
			buttonText = parent.members.getString(R.string.kk_revocation);
			color = com.galmeto.bangim.R.color.kk_ff8400;
		} else {
			message = parent.members.getString(R.string.kk_group_set_admin_tip, mName);
			buttonText = parent.members.getString(R.string.kk_admin_set);
			color = com.galmeto.kkplugin.R.color.kk_standard_pink;
		}

		CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(parent.members);
		builder.setButtonColor(color);
		builder.setMessage(message);
		builder.setPositiveButton(buttonText, new AdminConfirmListener(this));
		builder.setNegativeButton(R.string.kk_cancel, null);
		builder.create().show();

		parent.members.popup.dismiss();
	}
}
