/*
 * Sends an approve request, with the screen as callback, for the join application held in the
 * clicked view's tag, then shows the loading dialog. Views without a tag are ignored.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.event.model.ContactInfo;

class JoinApproveClickListener implements View.OnClickListener {
	
	final NewsGroupNotify activity;

	JoinApproveClickListener(NewsGroupNotify activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(v.getTag() != null){
			ContactInfo bean = (ContactInfo) v.getTag();
			// The name is saved before the request so that the full and max-number failure alerts
			// can show it.
			this.activity.lastTag = bean.getName();
			GroupChatManager.getInstance().getGroupManager().agreeGroupJoin(bean.getSequence(), bean.getUserId(), bean.getName(),this.activity);
			this.activity.loadingDialog.show();
		}
	}

}
