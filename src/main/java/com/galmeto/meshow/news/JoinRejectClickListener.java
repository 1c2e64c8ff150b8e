/*
 * Sends a deny request, with the screen as callback, for the join application held in the clicked
 * view's tag, then shows the loading dialog. Views without a tag are ignored.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.event.model.ContactInfo;

class JoinRejectClickListener implements View.OnClickListener {
	
	final NewsGroupNotify activity;
	
	JoinRejectClickListener(NewsGroupNotify activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(v.getTag() != null){
			ContactInfo bean = (ContactInfo) v.getTag();
			// Unlike approval, this path leaves lastTag unchanged.
			GroupChatManager.getInstance().getGroupManager().denyGroupJoin(bean.getSequence(), bean.getUserId(), bean.getName(),this.activity);
			this.activity.loadingDialog.show();
		}
	}

}
