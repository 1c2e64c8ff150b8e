/*
 * Drives hold-to-record voice messages from touches on the panel's record button. ACTION_DOWN
 * saves the button's screen position in panel.startX/startY and, when the SD card is mounted,
 * creates a RoomAudioRecorder and a centered popup and gives the button its pressed look.
 * ACTION_MOVE compares the finger with the saved bounds to show either a remove hint or recording
 * details. ACTION_UP keeps a long-enough recording released inside the bounds and discards one
 * released outside, as ACTION_CANCEL does. The recorder, popup, start position and sentRecording
 * flag live on the panel and are shared across the events of one gesture.
 */
package com.galmeto.meshow.news.chat;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.RoomAudioRecorder;
import com.tencent.tmgp.meshow.R;

class RecordTouchListener implements View.OnTouchListener {
    final ChatInputView panel;

    RecordTouchListener(ChatInputView chatInputView) {
        this.panel = chatInputView;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The emo view is hidden on every event, not just the first press.
        this.panel.hideEmoView();
        switch (motionEvent.getAction()) {
            // ACTION_DOWN. The position is captured before the SD card check, so a failed press
            // still updates startX and startY.
            case 0:
                int[] iArr = new int[2];
                this.panel.recordButton.getLocationOnScreen(iArr);
                this.panel.startX = iArr[0];
                this.panel.startY = iArr[1];
                // Without a mounted SD card only a toast is shown: no recorder or popup is created
                // and onRecordStart is not fired.
                if (!CommonUtils.isSdCardMounted()) {
                    LogUtils2.warn(ChatInputView.TAG, "no_sdcard");
                    CommonUtils.showShortToastRes(this.panel.context, R.string.kk_no_sdcard);
                    break;
                } else {
                    // The chat listener is told before the recorder exists, and a null listener is
                    // simply skipped.
                    if (this.panel.chatListener != null) {
                        this.panel.chatListener.onRecordStart();
                    }
                    this.panel.recorder = new RoomAudioRecorder(this.panel.context);
                    // -2 is WRAP_CONTENT for both width and height; the layout is inflated with no
                    // parent.
                    this.panel.popupWindow = new PopupWindow(((LayoutInflater) this.panel.context.getSystemService("layout_inflater")).inflate(com.tencent.tmgp.meshow.R.layout.kk_meshow_recorder_popwindow, null), -2, -2);
                    // Gravity 17 is CENTER, so the popup sits in the middle of rootView with zero
                    // offset.
                    this.panel.popupWindow.showAtLocation(this.panel.rootView, 17, 0, 0);
                    this.panel.recorder.setPopupWindow(this.panel.popupWindow);
                    this.panel.popupWindow.setFocusable(true);
                    // The popup reaches the recorder through both setPopupWindow and
                    // prepareRecord, and the panel is passed along as well.
                    this.panel.recorder.prepareRecord(this.panel.popupWindow, this.panel);
                    this.panel.recordButton.setText(com.galmeto.bangim.R.string.kk_room_record_send);
                    this.panel.recordButton.setTextColor(this.panel.context.getResources().getColor(com.galmeto.bangim.R.color.kk_background_white));
                    this.panel.recordButton.setBackgroundResource(com.galmeto.bangim.R.drawable.kk_btn_a_normal);
                    break;
                }
            // ACTION_UP and ACTION_CANCEL. The button is reset to its idle look before any branch,
            // so every exit leaves it idle.
            case 3:
            case 1:
                this.panel.recordButton.setText(com.galmeto.bangim.R.string.kk_room_record_press);
                this.panel.recordButton.setTextColor(this.panel.context.getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink));
                this.panel.recordButton.setBackgroundResource(com.galmeto.bangim.R.drawable.kk_btn_a1_normal);
                // A set sentRecording flag makes this release only clear the flag; the recorder is
                // neither stopped nor released on this path.
                if (this.panel.sentRecording) {
                    this.panel.sentRecording = false;
                    break;
                } else if (this.panel.recorder == null) {
                    // With no recorder, any leftover popup is dismissed and its field set to null.
                    if (this.panel.popupWindow != null) {
                        this.panel.popupWindow.dismiss();
                        this.panel.popupWindow = null;
                    }
                    LogUtils2.info(ChatInputView.TAG, "MotionEvent.ACTION_UP recorder == null" + (this.panel.recorder == null));
                    break;
                } else {
                    this.panel.recorder.stopRecord();
                    long duration = this.panel.recorder.getDuration();
                    LogUtils2.info(ChatInputView.TAG, "duration->" + duration);
                    // released inside the button: keep the recording, otherwise (or on cancel) drop it
                    if (motionEvent.getAction() != 3 && motionEvent.getRawX() > this.panel.startX && motionEvent.getRawX() < this.panel.startX + this.panel.recordButton.getWidth() && motionEvent.getRawY() > this.panel.startY && motionEvent.getRawY() < this.panel.startY + this.panel.recordButton.getHeight()) {
                        // A duration under 1000 is discarded: the short hint is shown, the file is
                        // deleted, and the switch is left at once.
                        if (duration < 1000) {
                            LogUtils2.info(ChatInputView.TAG, "duration to small");
                            this.panel.recorder.showShortHint();
                            this.panel.recorder.deleteRecordFile();
                            break;
                        } else if (!this.panel.recorder.isStopping()) {
                            this.panel.recorder.finishRecord();
                            this.panel.recorder.saveRecord();
                            this.panel.sentRecording = false;
                        }
                    } else {
                        LogUtils2.debug(ChatInputView.TAG, "====================CANCEL  recorder");
                        // The outside or cancel path cancels the recorder first, re-applies the
                        // idle button look, then finishes the recording and deletes its file.
                        this.panel.recorder.cancel();
                        this.panel.recordButton.setText(com.galmeto.bangim.R.string.kk_room_record_press);
                        this.panel.recordButton.setTextColor(this.panel.context.getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink));
                        this.panel.recordButton.setBackgroundResource(com.galmeto.bangim.R.drawable.kk_btn_a1_normal);
                        this.panel.recorder.finishRecord();
                        this.panel.recorder.deleteRecordFile();
                    }
                    // Kept and discarded recordings that reach this point both release the
                    // recorder, but the panel.recorder field itself is not set to null.
                    this.panel.recorder.release();
                    break;
                }
            // ACTION_MOVE. Without a recorder from a prior successful ACTION_DOWN the move is
            // ignored.
            case 2:
                if (this.panel.recorder == null) {
                    break;
                }
                LogUtils2.debug("", "-------x====" + this.panel.startX + "y====" + this.panel.startY);
                LogUtils2.debug("", "-------event.getRawX()====" + motionEvent.getRawX() + "event.getRawY()====" + motionEvent.getRawY());
                // Once the recorder is stopping, a move only dismisses the popup if it is still
                // present and leaves the button as it is.
                if (this.panel.recorder.isStopping()) {
                    if (this.panel.popupWindow != null) {
                        this.panel.popupWindow.dismiss();
                        this.panel.popupWindow = null;
                        break;
                    }
                } else {
                    // While recording, every move re-applies the pressed colours before the text
                    // is chosen.
                    this.panel.recordButton.setTextColor(this.panel.context.getResources().getColor(com.galmeto.bangim.R.color.kk_background_white));
                    this.panel.recordButton.setBackgroundResource(com.galmeto.bangim.R.drawable.kk_btn_a_normal);
                    // This outside test is the exact negation of the inside test in ACTION_UP:
                    // with startY 500 and height 80, rawY 500 or 580 counts as outside while 501
                    // to 579 is inside.
                    if (motionEvent.getRawX() <= this.panel.startX || motionEvent.getRawX() >= this.panel.startX + this.panel.recordButton.getWidth() || motionEvent.getRawY() <= this.panel.startY || motionEvent.getRawY() >= this.panel.startY + this.panel.recordButton.getHeight()) {
                        this.panel.recorder.showRemoveHint();
                        this.panel.recordButton.setText(com.galmeto.bangim.R.string.kk_room_record_cancel);
                        break;
                    } else {
                        this.panel.recorder.showRecordingDetail();
                        this.panel.recordButton.setText(com.galmeto.bangim.R.string.kk_room_record_send);
                        break;
                    }
                }
                break;
        }
        // Returning true consumes every event, which keeps MOVE and UP events coming to this
        // listener after the DOWN.
        return true;
    }
}
