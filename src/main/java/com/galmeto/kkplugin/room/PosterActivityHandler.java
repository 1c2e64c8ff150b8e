/*
 * Takes the poster upload result on the handler's thread. Every message first closes the
 * activity's upload dialog if it is showing. arg1 equal to 0 means success, and obj must then hold
 * a PhotoItem whose URLs are saved. Any other arg1 means failure, and obj must be a String that is
 * shown as a toast.
 */
package com.galmeto.kkplugin.room;

import android.os.Handler;
import android.os.Message;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.api.HttpManager;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.util.PluginUtil;

class PosterActivityHandler extends Handler {

	final RoomPosterActivity activity;

	PosterActivityHandler(RoomPosterActivity act){
		activity = act;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(activity.uploadDialog != null && activity.uploadDialog.isShowing()){
			activity.uploadDialog.dismiss();
		}
		if(msg.arg1 == 0){
			PhotoItem item = (PhotoItem)msg.obj;
			// The thumbnail URL is written both to GamePreferences and to AccountManager as the
			// poster URL.
			GamePreferences.getInstance().setThumbUrl(item.thumbUrl);
			GamePreferences.getInstance().setPhotoUrl(item.photoUrl);
			AccountManager.getInstance().setPosterUrl(item.thumbUrl);
			// The room profile is re-sent only when a stored avatar URL exists and differs from
			// the room's current avatar. This avoids an update request when nothing changed.
			if (GamePreferences.getInstance().getAvatarUrl() != null && !GamePreferences.getInstance().getAvatarUrl().equals(activity.roomInfo.getAvatar())) {
				activity.roomInfo.setAvatar(GamePreferences.getInstance().getAvatarUrl());
				HttpManager.getInstance().updateProfile(activity.roomInfo);
			}
		}else{
			PluginUtil.showShortToast(activity.getApplicationContext(), (String)msg.obj);
		}
	}
}
