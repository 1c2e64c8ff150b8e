/*
 * Turns a long press on a tagged news row into a two-item menu: delete that entry, or delete all
 * entries. Each item's listener also receives the menu so that it can dismiss it.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.kkcommon.event.model.ContactInfo;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.tencent.tmgp.meshow.R;

class MemberLongClickListener implements View.OnLongClickListener {
	
	final NewsGroupNotify activity;
	
	MemberLongClickListener(NewsGroupNotify activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		if (v.getTag() != null) {
			ContactInfo bean = (ContactInfo) v.getTag();
			ContextMenuDialog popup = new ContextMenuDialog(this.activity);
			popup.setStyle(1);
			popup.addItem(com.galmeto.kkcommon.R.string.kk_delete, com.galmeto.bangim.R.color.kk_ff8400,
					new DeleteClickListener(this, bean, popup),
					com.galmeto.kkplugin.R.id.dynamic_list_item_delete)
					.addItem(R.string.kk_delete_all,
					com.galmeto.kkplugin.R.color.kk_standard_pink,
					new DeleteAllClickListener(this, popup),
					com.galmeto.kkplugin.R.id.delete_all)
					.show();
		}
		// Returning false reports the long press as not consumed, even when the menu was shown.
		return false;
	}

}
