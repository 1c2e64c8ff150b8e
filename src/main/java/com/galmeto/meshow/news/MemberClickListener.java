/*
 * Opens the name card of the user whose ContactInfo is stored in the clicked view's tag. Views
 * without a tag do nothing.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.kkcommon.event.model.ContactInfo;
import com.galmeto.kkcommon.util.CommonUtils;

class MemberClickListener implements View.OnClickListener {
	
	final NewsGroupNotify activity;
	
	MemberClickListener(NewsGroupNotify activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			ContactInfo member = (ContactInfo) v.getTag();
			CommonUtils.openNameCard(activity, member.getUserId(), false, false);
		}
	}

}
