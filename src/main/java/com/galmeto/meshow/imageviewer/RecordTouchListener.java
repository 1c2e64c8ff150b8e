/*
 * Drives press-to-record voice capture on the photo preview. A press saves the audio area's screen
 * position, resets the shared audio state on the RoomPhotoPreView and shows a recorder popup.
 * Moving switches the popup between recording and cancel hints, depending on whether the finger is
 * still over the area. Releasing inside the area keeps a recording that passes the length check,
 * while releasing outside or a cancel event discards it. All state is held in fields of the
 * preview view, which this listener reads and writes directly.
 */
package com.galmeto.meshow.imageviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.main.VoiceRecorder;
import com.tencent.tmgp.meshow.R;

class RecordTouchListener implements View.OnTouchListener {
	final RoomPhotoPreView previewView;

	RecordTouchListener(RoomPhotoPreView roomPhotoPreView) {
		previewView = roomPhotoPreView;
	}

	@Override
	@SuppressLint("InflateParams")
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int startAt[] = new int[2];
			// The screen position saved here is what later MOVE and UP events test raw coordinates
			// against; the position is read only at press time.
			previewView.photoAudioLayout.getLocationOnScreen(startAt);
			previewView.audioLayoutX = startAt[0];
			previewView.audioLayoutY = startAt[1];

			// Cleared so that the UP handling below runs for this gesture; UP stops early if this
			// flag is true.
			previewView.audioLoaded = false;

			// Without a mounted SD card the press ends here, before a recorder or popup is
			// created.
			if (!CommonUtils.isSdCardMounted()) {
				LogUtils2.error(RoomPhotoPreView.TAG, "no_sdcard");
				CommonUtils.showShortToastRes(
						previewView,
						R.string.kk_no_sdcard);
				break;
			}

			LogUtils2.debug("",
					"MotionEvent.ACTION_DOWN" + event.getY());
			previewView.audioDuration = 0;
			previewView.audioCallback.reset();

			previewView.clearRecordedAudio();
			// A new recorder and popup are built only if recordedAudio is null after
			// clearRecordedAudio; otherwise only the button visuals below change.
			if (previewView.recordedAudio == null) {
				// Any leftover popup is dismissed first, so only one recorder popup is ever on
				// screen.
				if (previewView.popupWindow != null) {
					previewView.popupWindow.dismiss();
					previewView.popupWindow = null;
				}

				previewView.recordedAudio = new VoiceRecorder(previewView);

				LayoutInflater inflater = (LayoutInflater) previewView
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View pw = inflater.inflate(
						com.galmeto.kkplugin.R.layout.kk_recorder_popwindow,
						null);
				previewView.popupWindow = new PopupWindow(pw,
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				// 显示popupWindow布局
				previewView.popupWindow.showAtLocation((View) previewView.findViewById(R.id.newlayout),
						Gravity.TOP, 0,
						AppStorage.baseWidth / 5 * 2 + CommonUtils.dpToPx(previewView, 44));

				previewView.popupWindow.setFocusable(true);
				previewView.recordedAudio.showRecordPopup(
						previewView.popupWindow,
						previewView.audioCallback);
			}

			previewView.audioIcon
					.setBackgroundResource(R.drawable.kk_yys_video_pressed);
			previewView.audioTipButton
					.setText(com.tencent.tmgp.meshow.R.string.kk_public_audio_end);
			previewView.audioTipButton
					.setBackgroundResource(R.drawable.kk_public_audio_bg);
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			previewView.audioIcon
					.setBackgroundResource(R.drawable.kk_yys_video_default);
			// Once audio has been loaded, a release only resets the icon.
			if (previewView.audioLoaded) {
				break;
			}
			// With no recorder there is nothing to stop, so only the popup is removed.
			if (previewView.recordedAudio == null) {
				if (previewView.popupWindow != null) {
					previewView.popupWindow.dismiss();
					previewView.popupWindow = null;
				}
				break;
			}
			// Recording stops before the duration is read, so the length check sees the whole
			// take.
			previewView.recordedAudio.stopRecord();
			long duration = previewView.recordedAudio.getDuration();

			LogUtils2.info(RoomPhotoPreView.TAG, "duration->" + duration);

			// Bounds are exclusive, so a release exactly on the edge of the area counts as a
			// cancel, as does a cancel event.
			if (event.getAction() != MotionEvent.ACTION_CANCEL && event.getRawX() > previewView.audioLayoutX
					&& event.getRawX() < previewView.audioLayoutX
							+ previewView.photoAudioLayout.getWidth()
					&& event.getRawY() > previewView.audioLayoutY
					&& event.getRawY() < previewView.audioLayoutY
							+ previewView.photoAudioLayout.getHeight()) {
				// A take with a duration under 1000 is treated as too short: the file is deleted
				// and the button goes back to its "say" prompt.
				if (duration < 1000) {
					LogUtils2.info(RoomPhotoPreView.TAG,
							"duration to small");
					previewView.recordedAudio.showTooShortUi();
					previewView.recordedAudio
							.deleteRecordFile();
					previewView.audioTipButton
							.setText(com.tencent.tmgp.meshow.R.string.kk_public_audio_say);
				} else {
					// The recording is finished and saved only if no stop has already been
					// requested on the recorder.
					if (!previewView.recordedAudio
							.isStopRequested()) {
						previewView.recordedAudio
								.finishRecord();
						previewView.recordedAudio
								.saveRecord();
					}
				}
				previewView.recordedAudio.release();
			} else {
				LogUtils2
						.debug(RoomPhotoPreView.TAG,
								"====================CANCEL  recorder");
				// Cancel, delete and release all run for a release outside the area, so nothing
				// from this take is kept.
				previewView.recordedAudio.cancelRecord();
				if (!previewView.audioLoaded) {
					previewView.audioTipButton
							.setText(com.tencent.tmgp.meshow.R.string.kk_public_audio_say);
				}
				previewView.recordedAudio
						.deleteRecordFile();
				previewView.recordedAudio.release();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// no recorder exists when the press was rejected (e.g. no SD card)
			if (previewView.recordedAudio == null) {
				break;
			}
			// After a stop request, the popup is removed and further movement is ignored.
			if (previewView.recordedAudio.isStopRequested()) {
				if (previewView.popupWindow != null) {
					previewView.popupWindow.dismiss();
					previewView.popupWindow = null;
				}
				break;
			}
			// Uses the same exclusive bounds as the release check; the icon stays pressed whether
			// the finger is inside or outside.
			if (event.getRawX() > previewView.audioLayoutX
					&& event.getRawX() < previewView.audioLayoutX
							+ previewView.photoAudioLayout.getWidth()
					&& event.getRawY() > previewView.audioLayoutY
					&& event.getRawY() < previewView.audioLayoutY
							+ previewView.photoAudioLayout.getHeight()) {
				previewView.recordedAudio.resumeRecordingUi();
				previewView.audioIcon
						.setBackgroundResource(R.drawable.kk_yys_video_pressed);
			} else {
				// 浮动取消提示
				previewView.recordedAudio.showCancelInfo();
				previewView.audioIcon
						.setBackgroundResource(R.drawable.kk_yys_video_pressed);

			} // end else
			break;

		default:
			break;
		}
		// Consuming every action keeps the rest of the gesture coming to this listener.
		return true;
	}
}
