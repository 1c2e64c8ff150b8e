/*
 * Builds and shows the context menu for a tapped member on GroupMembers. The member's UserInfo
 * comes from the view tag, and its signature field serves as the role string. Group owners also
 * get a set/remove admin item, and a kick item is always added. The menu is stored in
 * members.popup so that the item listeners can dismiss it.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.kkcommon.event.model.UserInfo;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.tencent.tmgp.meshow.R;

/**
 * 成员操作菜单监听器
 */

class MemberMenuListener implements View.OnClickListener {

	final GroupMembers members;

	MemberMenuListener(GroupMembers owner) {
		members = owner;
	}

	@Override
	public void onClick(View v) {

		if (v.getTag() != null) {
			UserInfo memberInfo = (UserInfo) v.getTag();
			String mRole = memberInfo.getSignature();
			members.popup = new ContextMenuDialog(members);
			members.popup.setStyle(1);
			if (members.isOwner) {
				members.popup = members.popup.addItem(
						"admin".equals(mRole) ? R.string.kk_group_remove_admin
								: R.string.kk_group_set_admin,
						com.galmeto.bangim.R.color.kk_app_background_gray,
						new AdminToggleListener(this, memberInfo, mRole),
						com.galmeto.kkplugin.R.id.set_admin);
			}

			members.popup.addItem(R.string.kk_group_mem_kick, com.galmeto.bangim.R.color.kk_ff8400,
					new KickConfirmListener(this, memberInfo, mRole), com.galmeto.kkplugin.R.id.remove_group);

			members.popup.show();
		}

	}
}
