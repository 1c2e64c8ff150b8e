/*
 * Ties a wave info view to a share dialog: tapping the view opens the dialog, dialog results come
 * back through onResultLoaded, and red packet data is pushed into the view by showRedpktInfo and
 * refreshRedpktInfo. A banner visibility callback records a hidden flag that showRedpktInfo
 * honours, and bindRoom must be called for each room so the dialog has its room data.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Context;
import android.view.View;

import com.galmeto.game.model.RedPacketInfo;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.LogUtils2;

/**
 * Bang red packet control
 * 
 * 
 */
public class RedPacketController implements RedPacketShareDialog.ShareResultCallback, BannerController.BannerListener {
	
	private final String tag = RedPacketController.class.getSimpleName();

	RedPacketShareDialog dialog;

	private long roomId;
	/**
	 * Set by the banner callback and reset when a new room is bound; it takes effect only on the
	 * next showRedpktInfo.
	 */
	private boolean hidden = false;

	private Context context;
	private RoomWaveInfoView waveView;

	public RedPacketController(Context context, RoomWaveInfoView waveView) {
		this.waveView = waveView;
		this.context = context;
		this.dialog = new RedPacketShareDialog(context);
		this.waveView.setOnClickListener(new RedPacketClickListener(this, context));
		this.dialog.setCallback(this);
	}

	/**
	 * bind room
	 * 
	 */
	public void bindRoom(long roomId, UserProfile roomInfo) {
        LogUtils2.verbose(tag, "init:" + roomId + ",roomInfo:" + roomInfo + ",dialig:" + dialog);
		// Binding the same room again does nothing, so the hidden flag and dialog data survive
		// repeat calls; roomId starts at 0, so a first call with 0 also does nothing.
		if (this.roomId != roomId) {
			this.roomId = roomId;
			hidden = false;
			if (dialog != null) {
				dialog.bindData(roomId, roomInfo);
			}
		}
	}


	/**
	 * cancel task
	 * 
	 */
	public void cancelTask() {
        LogUtils2.verbose(tag, "cancelTask");
		if (dialog != null) {
			dialog.dismiss();
		}

		// Cancels pending tasks registered under this request code so their results do not arrive
		// after the dialog is gone.
		TaskManager.getInstance().cancelByCode(80013001);
		
		if (waveView != null) {
			waveView.setVisibility(View.GONE);
		}
	}

	/**
	 * on get redpkt info
	 * 
	 * @param info
	 * 
	 */
	public void showRedpktInfo(RedPacketInfo info) {
        LogUtils2.verbose(tag, "onGetRedpktInfo  " + roomId + " , " + this);
        LogUtils2.verbose(tag, "onGetRedpktInfo  info : " + info);
		// The view is visible only when the info asks to be shown and the banner has not hidden
		// it.
		waveView.setVisibility(info.isShow() && !hidden ? View.VISIBLE : View.GONE);
		waveView.updateWaveData(info.getScale(), info.getRestAmount(), info.getRemainderTime());
	}

	/**
	 * refresh redpkt info
	 * 
	 * @param newInfo
	 * 
	 */
	public void refreshRedpktInfo(RedPacketInfo newInfo) {
        LogUtils2.verbose(tag, "refresh  " + roomId + " , " + this);
        LogUtils2.verbose(tag, "refresh  newInfo : " + newInfo);
        // Updates data only; visibility stays as showRedpktInfo last set it.
        dialog.updateResult(newInfo);
		waveView.updateWaveData(newInfo.getScale(), newInfo.getRestAmount(), newInfo.getRemainderTime());
	}

	@Override
	public void onResultLoaded(RedPacketInfo info) {
		showRedpktInfo(info);
	}

	@Override
	public void onVisibilityChanged(boolean isHidden) {
		hidden = isHidden;
	}
}
