/*
 * Runs poster view work on the handler's thread, chosen by msg.what. The value 1 carries an upload
 * result: arg1 0 means success with a PhotoItem in obj, and any other value means failure with a
 * message String in obj. The value 2 pushes the room info to the ChatRoom's holder panel. Any
 * other value is ignored.
 */
package com.galmeto.kkplugin.room;

import android.os.Handler;
import android.os.Message;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.api.HttpManager;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.util.PluginUtil;

class PosterViewHandler extends Handler {

	final RoomPosterView view;

	PosterViewHandler(RoomPosterView pv){
		view = pv;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The progress dialog is closed before the result is handled, whether the upload
			// succeeded or failed.
			if(view.progressDialog != null && view.progressDialog.isShowing()){
				view.progressDialog.dismiss();
			}

			if (msg.arg1 == 0) {
				PhotoItem photo = (PhotoItem) msg.obj;
				GamePreferences.getInstance().setThumbUrl(photo.thumbUrl);
				GamePreferences.getInstance().setPhotoUrl(photo.photoUrl);
				AccountManager.getInstance().setPosterUrl(photo.thumbUrl);
				// The avatar is copied into the room info and sent with updateProfile only when a
				// stored avatar URL exists and differs from the current one.
				if (GamePreferences.getInstance().getAvatarUrl() != null && !GamePreferences.getInstance().getAvatarUrl().equals(view.roomInfo.getAvatar())) {
					view.roomInfo.setAvatar(GamePreferences.getInstance().getAvatarUrl());
					HttpManager.getInstance().updateProfile(view.roomInfo);
				}
			} else {
				PluginUtil.showShortToast(view.context.getApplicationContext(), (String)msg.obj);
			}
			break;
		case 2:
			// This case needs the view's context to be a ChatRoom, because of the cast on the next
			// line.
			if(view.context != null){
				((ChatRoom)view.context).getRoomHolderPanel().setStreamInfo(view.roomInfo, true);
			}
			break;
		default:
			break;
		}
	}
}
