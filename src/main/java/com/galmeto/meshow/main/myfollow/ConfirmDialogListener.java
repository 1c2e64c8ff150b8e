/*
 * Dialog button handler that first dismisses the dialog, then asks FansOrFollows to enter the room
 * for the item and list position captured at construction.
 */
package com.galmeto.meshow.main.myfollow;

import android.content.DialogInterface;

import com.galmeto.kkcommon.struct.RoomNode;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final FansOrFollows activity;
	final RoomNode item;
	final int position;
	ConfirmDialogListener(FansOrFollows activity, RoomNode item, int position) {
		this.activity = activity;
		this.item = item;
		this.position = position;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.enterRoom(item, position);
	}
}
