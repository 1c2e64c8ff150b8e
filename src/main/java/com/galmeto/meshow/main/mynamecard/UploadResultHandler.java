/*
 * Handler that finishes an avatar upload on MyNameCardEdit: any message dismisses the progress
 * dialog if showing, saves the PhotoItem's thumbUrl as the user's avatar in AppSettings and
 * ContactManager, and refreshes the avatar.
 */
package com.galmeto.meshow.main.mynamecard;

import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.meshow.AppSettings;

class UploadResultHandler extends Handler {

	final MyNameCardEdit editActivity;

	UploadResultHandler(MyNameCardEdit editActivity) {
		this.editActivity = editActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(editActivity.progressDialog != null && editActivity.progressDialog.isShowing()){
			editActivity.progressDialog.dismiss();
		}
		// msg.obj must be a non-null PhotoItem, or the cast or the thumbUrl read fails.
		PhotoItem photoItem = (PhotoItem) msg.obj;
		
		AppSettings.getInstance().setAvatarUrl(photoItem.thumbUrl);
		ContactManager.getInstance().updateContactInfo(AppSettings.getInstance().getUserId(), photoItem.thumbUrl, null);
		editActivity.refreshAvatar(false);
	}

}
