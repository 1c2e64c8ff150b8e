/*
 * Runs when the admin confirmation is accepted. Without a group chat login it toasts a network
 * error and closes the member screen. Otherwise it shows a cancellable loading dialog on
 * GroupMembers and asks the group manager to remove or grant admin rights for the chosen member,
 * passing the activity as the last argument.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;

import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.tencent.tmgp.meshow.R;

/**
 * 处理确认操作管理员
 */
class AdminConfirmListener implements DialogInterface.OnClickListener {

	final AdminToggleListener parent;

	AdminConfirmListener(AdminToggleListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!GroupChatManager.getInstance().isLogined()) {
			CommonUtils.showShortToastRes(parent.parent.members, R.string.payment_get_order_failed_network);
			parent.parent.members.finish();
		} else {
			// 初始化Dialog
			parent.parent.members.loadingDialog = new LoadingDialog(parent.parent.members);
			parent.parent.members.loadingDialog.setMessage(parent.parent.members.getString(com.galmeto.bangim.R.string.kk_loading));
			parent.parent.members.loadingDialog.setOnCancelListener(new AdminCancelListener(this));
			parent.parent.members.loadingDialog.show();

			try {
				// "admin" removes the right; any other role, including null, grants it.
				if ("admin".equals(parent.role)) {
					GroupChatManager.getInstance().getGroupManager()
							.removeAdmin(parent.parent.members.groupId, Integer.valueOf(String.valueOf(parent.member.getUserId())), parent.parent.members);
				} else {
					(GroupChatManager.getInstance().getGroupManager())
							.setAdmin(parent.parent.members.groupId, Integer.valueOf(String.valueOf(parent.member.getUserId())),
									parent.parent.members);
				}
			} catch (NumberFormatException e) {
				// A user id above int range, such as 3000000000, fails the conversion and lands
				// here: it is only printed and no request is sent.
				e.printStackTrace();
			}
		}
	}
}
