/*
 * Removes one confirmed notification from storage and from the list, and first keeps the message
 * box summary in step. If the entry is the list's head and others remain, the next entry is saved
 * as the new type 13 sheet and a group refresh is dispatched. If the list holds a single entry,
 * app message 2015 is posted, as delete-all does.
 */
package com.galmeto.meshow.news;

import android.content.DialogInterface;

import com.galmeto.kkcommon.event.GroupAction;
import com.galmeto.kkcommon.event.ImDispatcher;
import com.galmeto.kkcommon.event.model.ContactInfo;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.struct.MsgSheet;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final DeleteClickListener parent;

	DeleteConfirmListener(DeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LogUtils2.verbose(this.parent.parent.activity.logTag, "News Notify getGroupId = "+ this.parent.member.getSequence()+",reason = "+this.parent.member.getAvatar());
		// This check must run before removeNews, because it reads the size and index 1 of a list
		// that still holds the entry. For example, with three entries and the head deleted, entry
		// 1 becomes the summary, while deleting a non-head entry changes no summary.
		if (this.parent.parent.activity.adapter.isSameAsTop(this.parent.member)
				&& this.parent.parent.activity.adapter.getListSize() > 1) {
			// the next entry becomes the head of the message box
			ContactInfo bean = this.parent.parent.activity.adapter.getNewsList().get(1);
			MsgSheet sheet = new MsgSheet();
			sheet.time = bean.getTimestamp();
			sheet.imageUrl = bean.getAvatar();
			sheet.roomId = bean.getUserId();
			sheet.msgId = bean.getSequence();
			sheet.userId = AppSettings.getInstance().getUserId();
			sheet.type = 13;
			this.parent.parent.activity.msgManager.saveSheet(sheet, true);
			ImDispatcher.getInstance().post(
					new XmppMessage(GroupAction.IM_MSGBOX_GROUP_REFRESH, 0, sheet));
		} else if (this.parent.parent.activity.adapter.getListSize() == 1) {
			MessageCenter.getInstance().postMessage(
					new AppMessage(2015, 0, 0, null,
							null, null));
		}
		this.parent.parent.activity.groupManager.deleteNotificationAsync(this.parent.member.getUserId(), this.parent.member.getSequence(), this.parent.member.getTimestamp());
		this.parent.parent.activity.adapter.removeNews(this.parent.member.getUserId(), this.parent.member.getSequence(), this.parent.member.getTimestamp());
		// In NewsGroupNotifyHandler, arg1 8 leaves the views as they are.
		this.parent.parent.activity.handler.obtainMessage(
				4,
				8, 0).sendToTarget();
	}

}
