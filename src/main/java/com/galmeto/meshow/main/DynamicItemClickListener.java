/*
 * Opens the DynamicDetail screen for one photo item when its detail text is tapped. It passes the
 * item's header as the "usernews" extra and starts the screen from the dialog's activity.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.struct.ItemState;
import com.galmeto.meshow.dynamic.DynamicDetail;

class DynamicItemClickListener implements View.OnClickListener {
	final PhotoDialog photoDialog;
	final ItemState item;
	
	DynamicItemClickListener(PhotoDialog photoDialog, ItemState item) {
		this.photoDialog = photoDialog;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(photoDialog.activity,
				DynamicDetail.class);
		intent.putExtra("usernews", item.header);
		photoDialog.activity.startActivity(intent);
	}

}
