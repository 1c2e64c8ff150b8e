/*
 * Runs a voice clip recording as a state machine on a Handler. Public methods and helper tasks
 * post message codes, and RecordHandler applies each code to the popup's views and the recorder's
 * fields on the handler's thread. postStateMessage clears pending state messages before posting,
 * so a newer request replaces one that is still queued. A session runs showRecordPopup, then
 * PREPARE_RECORD, then START_RECORD, and then the background RecordStartRunnable posts
 * SHOW_CANCEL_UI, which starts a one-second duration timer beside the countdown timer started
 * earlier. A stop goes through stopRecord, which turns startTime into duration, and saveRecord
 * hands the rounded seconds and the file path to the PreviewListener.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.imageviewer.PreviewListener;
import com.galmeto.meshow.struct.LabeledValue;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Records voice clips with MediaRecorder and shows the recording state in a popup.
 */
public class VoiceRecorder {

    static final String TAG = VoiceRecorder.class.getSimpleName();

    /**
     * RecordStartRunnable holds this while it builds and starts mediaRecorder on its background
     * thread, so two starts run one after the other.
     */
    Object lock = new Object();

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that builds this
     * VoiceRecorder, so every message case, including its view changes, runs on that thread.
     */
    RecordHandler handler = new RecordHandler(this);
    /**
     * RecordStartRunnable creates a new one for each start; stopRecord and release set the field
     * back to null after releasing it.
     */
    MediaRecorder mediaRecorder;

    private Context context;

    /**
     * RecordStartRunnable sets this to the output file. saveRecord passes it on, and release
     * clears it, so deleteRecordFile does nothing after a save.
     */
    String recordPath;

    private final String fileSuffix = ".amr";

    private PopupWindow popupWindow;
    ImageView soundWaveView;
    /**
     * Wall-clock millis of a successful MediaRecorder.start. 0 means no recording is running,
     * which makes stopRecord return early.
     */
    long startTime;
    /**
     * Length in millis of the last stopped clip. stopRecord computes it and sets it to zero when
     * stopping fails.
     */
    private long duration;
    private RecordState state;
    /**
     * Seconds left in the final countdown. scheduleLeftTimer sets it to 5, and once it is 0 the
     * cancel-hint and resume messages are ignored.
     */
    private int leftSeconds = 10;
    private TimerTask leftTimerTask;
    private Timer leftTimer;
    private Timer durationTimer;
    private TimerTask durationTimerTask;
    /**
     * Count of SHOW_DURATION ticks, shown as mm:ss through formatTime.
     */
    private long elapsedSeconds = 0;
    private TextView timeText;
    /**
     * Set by a cancel so that a pending too-short message only dismisses the popup; stopRecord and
     * release clear it.
     */
    private boolean cancelled = false;
    AnimationDrawable soundWaveAnimation;
    /**
     * Whether the time text is visible; SHOW_DURATION rewrites the text only while this is true.
     */
    private boolean showingTime = false;
    private PreviewListener listener;
    private Toast toast;
    /**
     * Set by finishRecord and read through isStopRequested; only the constructor sets it to false.
     */
    private boolean stopRequested;

    /**
     * Must run on a thread with a Looper, because the handler field is created with the
     * no-argument Handler constructor.
     */
    public VoiceRecorder(Context context) {
        this.context = context;
        state = RecordState.STOP;
        stopRequested = false;
    }


    /**
     * Keeps only a weak reference, so queued or delayed messages don't hold the recorder; once the
     * recorder is collected, its messages are dropped.
     */
    static class RecordHandler extends Handler {
        private WeakReference<VoiceRecorder> voiceRecorderRef;

        public RecordHandler(VoiceRecorder voiceRecorder) {
            this.voiceRecorderRef = new WeakReference<VoiceRecorder>(voiceRecorder);
        }

        @Override
        public void dispatchMessage(Message msg) {
            VoiceRecorder recorder = voiceRecorderRef.get();
            if (recorder == null) {
                return;
            }
            switch (msg.what) {
                // Starts the countdown timer and hands MediaRecorder setup to a background thread;
                // the popup changes only when that thread posts SHOW_CANCEL_UI.
                case START_RECORD:
                    LogUtils2.info(TAG, "START_RECORD " + recorder.startTime);
                    LogUtils2.info(TAG, "mStart=" + recorder.startTime);
                    LogUtils2.info(TAG, "mDuration=" + recorder.duration);
                    recorder.startRecording();
                    break;
                // Stops the recorder, dismisses the popup and stops both timers. stopRecord
                // returns early if recording never began or has already stopped.
                case STOP_RECORD:
                    recorder.stopRecord();
                    if (recorder.popupWindow != null) {
                        recorder.popupWindow.dismiss();
                        recorder.popupWindow = null;
                    }
                    recorder.cancelTimers();
                    break;
                case SHOW_TOO_SHORT_UI:
                    if (recorder.popupWindow != null) {
                        // After a cancel, the popup is dismissed instead of showing the too-short
                        // notice.
                        if (!recorder.cancelled) {
                            View popView = recorder.popupWindow.getContentView();

                            if (recorder.soundWaveView != null) {
                                recorder.soundWaveView.clearAnimation();
                            }
                            if (recorder.timeText != null && recorder.timeText.getVisibility() != View.GONE) {
                                recorder.timeText.setVisibility(View.GONE);
                                recorder.showingTime = false;
                            }

                            ImageView imageView = (ImageView) popView.findViewById(com.galmeto.kkplugin.R.id.recorder_soundwave);
                            imageView.setBackgroundResource(R.drawable.kk_room_record_short);
                            TextView voiceTxt = (TextView) popView.findViewById(com.galmeto.kkplugin.R.id.recorder_txt);
                            voiceTxt.setVisibility(View.VISIBLE);
                            voiceTxt.setText(R.string.kk_room_record_cancel_short);
                            // Sent straight to the handler, so the notice stays up for one second
                            // before STOP_RECORD dismisses it; any postStateMessage call within
                            // that second removes this pending stop.
                            sendEmptyMessageDelayed(STOP_RECORD, 1000);
                        } else {
                            recorder.popupWindow.dismiss();
                            recorder.popupWindow = null;

                        }
                    } else {
                        LogUtils2.info(TAG, "SHOW_TOO_SHORT_UImPopupWindow == null?");
                    }
                    break;
                case SHOW_CANCEL_UI:
                    // STOP here means a stop was handled before this message, for example while
                    // the background start was still running, so only the popup is closed.
                    if (recorder.state == RecordState.STOP) {
                        if (recorder.popupWindow != null) {
                            recorder.popupWindow.dismiss();
                            recorder.popupWindow = null;
                        }
                        break;
                    }

                    if (recorder.popupWindow != null) {
                        recorder.showingTime = true;
                        if (recorder.timeText != null && recorder.showingTime) {
                            recorder.timeText.setVisibility(View.VISIBLE);
                            // The text is set before elapsedSeconds is reset, so it shows the old
                            // count until the zero-delay duration timer posts its first tick,
                            // which changes it to 00:01.
                            recorder.timeText.setText(recorder.formatTime(recorder.elapsedSeconds * 1000));
                        }
                        recorder.elapsedSeconds = 0;
                        recorder.scheduleDurationTimer();

                        View popView = recorder.popupWindow.getContentView();

                        if (recorder.soundWaveView != null) {
                            recorder.soundWaveView.clearAnimation();
                            recorder.soundWaveView.setBackgroundResource(R.drawable.kk_room_record_ing);
                            // The cast needs the recording drawable to be an animation list;
                            // otherwise it throws ClassCastException.
                            recorder.soundWaveAnimation = (AnimationDrawable) recorder.soundWaveView.getBackground();
                            recorder.soundWaveAnimation.start();
                        }
                        TextView cancelTxt = (TextView) popView.findViewById(com.galmeto.kkplugin.R.id.recorder_txt);
                        cancelTxt.setVisibility(View.VISIBLE);
                        cancelTxt.setText(R.string.kk_room_record_cancel_detail);
                    }
                    break;
                case SHOW_TOO_LONG_UI:
                    recorder.showTooLongUi();
                    break;
                case SHOW_CANCEL_INFO_UI: {
                    // Skipped once the countdown has reached zero or the popup is gone.
                    if (recorder.leftSeconds == 0 || recorder.popupWindow == null)
                        break;

                    View popView = recorder.popupWindow.getContentView();
                    if (recorder.soundWaveView != null) {
                        recorder.soundWaveView.clearAnimation();
                    }

                    if (recorder.timeText != null && recorder.timeText.getVisibility() != View.GONE) {
                        recorder.timeText.setVisibility(View.GONE);
                        recorder.showingTime = false;
                    }
                    ImageView imageView = (ImageView) popView.findViewById(com.galmeto.kkplugin.R.id.recorder_soundwave);
                    imageView.setBackgroundResource(R.drawable.kk_room_record_remove);
                    TextView voiceTxt = (TextView) popView.findViewById(com.galmeto.kkplugin.R.id.recorder_txt);
                    voiceTxt.setVisibility(View.VISIBLE);
                    voiceTxt.setText(R.string.kk_room_record_cancel_info);
                    break;
                }
                case RESUME_RECORD_PIC_MSG:
                    // Restores the recording look without touching the timers, so elapsedSeconds
                    // keeps its count, unlike SHOW_CANCEL_UI, which resets it.
                    if (recorder.leftSeconds == 0)
                        break;

                    if (recorder.state == RecordState.STOP) {
                        if (recorder.popupWindow != null) {
                            recorder.popupWindow.dismiss();
                            recorder.popupWindow = null;
                        }
                        break;
                    }

                    if (recorder.popupWindow != null) {
                        View contentView = recorder.popupWindow.getContentView();
                        recorder.showingTime = true;

                        if (recorder.timeText != null && recorder.showingTime) {
                            recorder.timeText.setVisibility(View.VISIBLE);
                            recorder.timeText.setText(recorder.formatTime(recorder.elapsedSeconds * 1000));
                        }

                        if (recorder.soundWaveView != null) {
                            recorder.soundWaveView.clearAnimation();
                            recorder.soundWaveView.setBackgroundResource(R.drawable.kk_room_record_ing);
                            recorder.soundWaveAnimation = (AnimationDrawable) recorder.soundWaveView.getBackground();
                            recorder.soundWaveAnimation.start();
                        }
                        TextView ctxt = (TextView) contentView.findViewById(com.galmeto.kkplugin.R.id.recorder_txt);
                        ctxt.setVisibility(View.VISIBLE);
                        ctxt.setText(R.string.kk_room_record_cancel_detail);
                    }


                    break;
                case SHOW_TIME_LEFT_UI:
                    // Ticks start at 115 s with leftSeconds at 5. The toasts read 5, 4, 3, 2 and 1
                    // from 115 s to 119 s, and the tick at 120 s finds 0, marks STOP and ends the
                    // clip through showTooLongUi.
                    if (recorder.leftSeconds == 0) {
                        recorder.state = RecordState.STOP;
                        if (recorder.toast != null) {
                            recorder.toast.cancel();
                        }

                        recorder.showTooLongUi();
                    } else {
                        if (recorder.toast == null) {
                            // One Toast is created and then reused with new text, so each tick
                            // replaces the previous message instead of queueing another toast.
                            recorder.toast = Toast.makeText(recorder.context, recorder.context.getString(R.string.kk_room_record_left_time, recorder.leftSeconds), Toast.LENGTH_SHORT);
                        }
                        recorder.toast.setText(recorder.context.getString(R.string.kk_room_record_left_time, recorder.leftSeconds));
                        recorder.toast.show();
                        LogUtils2.info(TAG, "SHOW_TIME_LEFT_UI == left=" + recorder.leftSeconds);

                        recorder.leftSeconds--;
                    }

                    break;
                case SHOW_DURATION:
                    // For example, after 75 ticks the text reads formatTime(75000), which is
                    // "01:15".
                    recorder.elapsedSeconds++;
                    if (recorder.timeText != null && recorder.showingTime) {
                        recorder.timeText.setText(recorder.formatTime(recorder.elapsedSeconds * 1000));
                    }
                    break;
                case CANCEL_RECORD_MSG:
                    if (recorder.popupWindow != null) {
                        recorder.popupWindow.dismiss();
                        recorder.popupWindow = null;
                    }
                    // Zeroing startTime makes a later stopRecord return right after setting STOP,
                    // so no new duration is computed for this clip.
                    recorder.startTime = 0;
                    recorder.cancelled = true;
                    recorder.cancelTimers();
                    break;
                case PREPARE_RECORD:
                    // Clears any timers left from an earlier session before anything else.
                    recorder.cancelTimers();

                    if (recorder.popupWindow != null) {
                        // The state becomes RECORDING here, before MediaRecorder exists, so
                        // showRecordPopup ignores new popups from this point on.
                        recorder.state = RecordState.RECORDING;

                        View contentView = recorder.popupWindow.getContentView();

                        recorder.timeText = (TextView) contentView.findViewById(com.galmeto.kkplugin.R.id.recorder_time);
                        recorder.timeText.setVisibility(View.GONE);

                        if (recorder.soundWaveAnimation != null) {
                            recorder.soundWaveAnimation.stop();
                        }

                        // One full linear turn about the view's center in 300 ms, shown while the
                        // background start runs.
                        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(300);
                        rotateAnimation.setInterpolator(new LinearInterpolator());

                        recorder.soundWaveView = (ImageView) contentView.findViewById(com.galmeto.kkplugin.R.id.recorder_soundwave);
                        recorder.soundWaveView.setBackgroundResource(com.galmeto.kkplugin.R.drawable.kk_room_record_prepare_load);

                        TextView voiceTxt = (TextView) contentView.findViewById(com.galmeto.kkplugin.R.id.recorder_txt);
                        voiceTxt.setVisibility(View.VISIBLE);
                        voiceTxt.setText(R.string.kk_room_record_starting);

                        // Removing first keeps at most one START_RECORD pending. Even with zero
                        // delay it runs only after this message finishes, so the resets below
                        // happen first.
                        removeMessages(START_RECORD);
                        sendEmptyMessageDelayed(START_RECORD, 0);

                        recorder.soundWaveView.startAnimation(rotateAnimation);

                        LogUtils2.error(TAG, "PREPARE_RECORD");
                    } else {
                        LogUtils2.error(TAG, "PREPARE_RECORD failed popupwindow==null");
                    }

                    // Reset on every prepare, even when the popup is missing.
                    recorder.startTime = 0;
                    recorder.duration = 0;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ends a clip that reached the time limit. stopRecord fills in duration first, which
     * saveRecord needs, and then the popup shows the timeout notice for one second before
     * STOP_RECORD closes it. saveRecord also calls release, so the later STOP_RECORD finds
     * startTime 0 and stopRecord returns early. Nothing is saved when the popup is already gone.
     */
    private void showTooLongUi() {
        LogUtils2.debug(TAG, "=================SHOW_TOO_LONG_UI start");
        stopRecord();
        cancelTimers();
        if (popupWindow != null) {
            LogUtils2.debug(TAG, "=================SHOW_TOO_LONG_UI sss");

            View popView = popupWindow.getContentView();
            if (soundWaveView != null) {
                soundWaveView.clearAnimation();
            }
            popView.findViewById(com.galmeto.kkplugin.R.id.recorder_soundwave)
                    .setBackgroundResource(R.drawable.kk_room_record_short);
            TextView txt1 = (TextView) popView.findViewById(com.galmeto.kkplugin.R.id.recorder_txt);
            txt1.setVisibility(View.VISIBLE);
            txt1.setText(R.string.kk_room_record_timeout);

            TextView timetxt = (TextView) popView.findViewById(com.galmeto.kkplugin.R.id.recorder_time);
            timetxt.setVisibility(View.GONE);
            showingTime = false;
            handler.sendEmptyMessageDelayed(STOP_RECORD, 1000);
            saveRecord();

            LogUtils2.debug(TAG, "=================SHOW_TOO_LONG_UI end");
        } else
            LogUtils2.info(TAG, "SHOW_TOO_LONG_UImPopupWindow == null?");
    }

    /**
     * Each timer is set to null after cancel because a cancelled Timer rejects new tasks; the
     * schedule methods then build new ones.
     */
    private void cancelTimers() {
        leftTimerTask = null;
        if (leftTimer != null) {
            leftTimer.cancel();
            leftTimer = null;
        }
        durationTimerTask = null;
        if (durationTimer != null) {
            durationTimer.cancel();
            durationTimer = null;
        }
    }

    /**
     * Each code must be distinct, because the handler's switch and removeMessages both key on it.
     * The three package-visible codes are posted by the timer tasks and by RecordStartRunnable.
     */
    private static final int START_RECORD = 0x01;
    private static final int PREPARE_RECORD = 0x08;
    private static final int STOP_RECORD = 0x02;
    static final int SHOW_DURATION = 0x09;
    private static final int CANCEL_RECORD_MSG = 0x04;
    private static final int SHOW_TOO_SHORT_UI = 0x05;
    private static final int SHOW_TOO_LONG_UI = 0x06;
    static final int SHOW_TIME_LEFT_UI = 0x07;
    static final int SHOW_CANCEL_UI = 0x03;
    private static final int SHOW_CANCEL_INFO_UI = 0x10;
    private static final int RESUME_RECORD_PIC_MSG = 0x11;

    public enum RecordState {
        RECORDING,
        STOP
    }


    /**
     * A null popup is only logged. While RECORDING, the new popup is ignored but the listener is
     * still replaced.
     */
    public void showRecordPopup(PopupWindow popupWindow, PreviewListener pl) {
        if (popupWindow == null) {
            LogUtils2.error(TAG, "recorderView == null");
        } else {
            if (state != RecordState.RECORDING) {
                this.popupWindow = popupWindow;
                postStateMessage(PREPARE_RECORD);
            } else {
                LogUtils2.info(TAG, "RECORDING...");
            }
            this.listener = pl;
        }
    }

    /**
     * Drops every pending state message before sending, so only the latest request is handled. A
     * code without a case here, such as SHOW_DURATION, sends nothing and only clears the queue.
     * RecordStartRunnable calls this from its own thread.
     */
    void postStateMessage(int what) {
        removePendingMessages();
        switch (what) {
            case SHOW_CANCEL_UI:
                handler.sendEmptyMessage(SHOW_CANCEL_UI);
                break;
            case SHOW_CANCEL_INFO_UI:
                handler.sendEmptyMessage(SHOW_CANCEL_INFO_UI);
                break;
            case SHOW_TOO_SHORT_UI:
                handler.sendEmptyMessage(SHOW_TOO_SHORT_UI);
                break;
            case PREPARE_RECORD:
                handler.sendEmptyMessage(PREPARE_RECORD);
                break;
            case START_RECORD:
                handler.sendEmptyMessage(START_RECORD);
                break;
            case CANCEL_RECORD_MSG:
                handler.sendEmptyMessage(CANCEL_RECORD_MSG);
                break;
            case STOP_RECORD:
                handler.sendEmptyMessage(STOP_RECORD);
                break;
            case RESUME_RECORD_PIC_MSG:
                handler.sendEmptyMessage(RESUME_RECORD_PIC_MSG);
                break;
            default:
                break;
        }
    }

    /**
     * Leaves the timer-driven SHOW_DURATION and SHOW_TIME_LEFT_UI messages in the queue.
     */
    private void removePendingMessages() {
        if (handler.hasMessages(PREPARE_RECORD)) {
            handler.removeMessages(PREPARE_RECORD);
        }
        if (handler.hasMessages(START_RECORD)) {
            handler.removeMessages(START_RECORD);
        }
        if (handler.hasMessages(SHOW_CANCEL_UI)) {
            handler.removeMessages(SHOW_CANCEL_UI);
        }
        if (handler.hasMessages(CANCEL_RECORD_MSG)) {
            handler.removeMessages(CANCEL_RECORD_MSG);
        }
        if (handler.hasMessages(SHOW_TOO_SHORT_UI)) {
            handler.removeMessages(SHOW_TOO_SHORT_UI);
        }
        if (handler.hasMessages(SHOW_TOO_LONG_UI)) {
            handler.removeMessages(SHOW_TOO_LONG_UI);
        }
        if (handler.hasMessages(STOP_RECORD)) {
            handler.removeMessages(STOP_RECORD);
        }
        if (handler.hasMessages(RESUME_RECORD_PIC_MSG)) {
            handler.removeMessages(RESUME_RECORD_PIC_MSG);
        }
        if (handler.hasMessages(SHOW_CANCEL_INFO_UI)) {
            handler.removeMessages(SHOW_CANCEL_INFO_UI);
        }
    }

    /**
     * Runs on the handler thread. MediaRecorder setup moves to a new thread so that prepare and
     * start don't block it.
     */
    private void startRecording() {
        scheduleLeftTimer();
        new Thread(new RecordStartRunnable(VoiceRecorder.this)).start();
    }

    /**
     * A daemon Timer, so it does not keep the JVM from exiting.
     */
    private void scheduleLeftTimer() {
        if (leftTimer == null) {
            leftTimer = new Timer(true);
        }

        // countdown ticks start five seconds before the two-minute limit
        leftTimer.schedule(createLeftTimerTask(), 115000, 1000);
        // The first tick comes 115 s after scheduling, well after this assignment.
        leftSeconds = 5;
    }

    private TimerTask createLeftTimerTask() {
        // Cancelling the previous task keeps a second countdown from ticking on the same Timer.
        if (leftTimerTask != null) {
            leftTimerTask.cancel();
        }
        leftTimerTask = new LeftTimeTask(this);
        return leftTimerTask;
    }

    private void scheduleDurationTimer() {
        if (durationTimer == null) {
            durationTimer = new Timer(true);
        }

        // With zero delay the first tick arrives at once, and then one arrives each second.
        durationTimer.schedule(createDurationTimerTask(), 0, 1000);
    }


    private TimerTask createDurationTimerTask() {
        // Same rule as the countdown: only one duration task ticks at a time.
        if (durationTimerTask != null) {
            durationTimerTask.cancel();
        }

        durationTimerTask = new DurationTask(this);
        return durationTimerTask;
    }


    /**
     * Always marks the state as STOP. The recorder is released and duration computed only if
     * recording actually started (startTime != 0). Errors from MediaRecorder.stop are logged, and
     * the recorder is then released and the timers cancelled.
     */
    public void stopRecord() {
        LogUtils2.info(TAG, "stopRecord mStart=" + startTime);
        LogUtils2.info(TAG, "stopRecord mDuration=" + duration);
        state = RecordState.STOP;
        if (startTime == 0) {
            return;
        }

        // For example, a stop 3400 ms after start gives a duration of 3400, which saveRecord
        // rounds to 3 seconds.
        duration = System.currentTimeMillis() - startTime;

        try {

            if (mediaRecorder != null) {
                LogUtils2.info(TAG, "STOP_RECORD " + duration);
                // stop throws a RuntimeException when no valid audio was captured, such as right
                // after start. The catch then releases the recorder and zeroes duration, so
                // saveRecord skips the clip.
                mediaRecorder.stop();
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }

        } catch (Exception e) {
            LogUtils2.error(TAG, "stopRecord->" + e.getMessage());
            e.printStackTrace();
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            duration = 0;
        }

        // Setting leftSeconds to 0 blocks later cancel-hint and resume messages, and dropping the
        // toast makes the next countdown build a new one.
        cancelTimers();
        startTime = 0;
        leftSeconds = 0;
        toast = null;
        cancelled = false;

    }

    /**
     * Tears down without calling MediaRecorder.stop and clears the path, timers and counters;
     * saveRecord calls it after handing the clip on.
     */
    public void release() {
        LogUtils2.info(TAG, "Record before ondestroy");

        recordPath = null;

        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        mediaRecorder = null;

        leftTimerTask = null;
        if (leftTimer != null) {
            leftTimer.cancel();
            leftTimer = null;
        }
        durationTimerTask = null;
        if (durationTimer != null) {
            durationTimer.cancel();
            durationTimer = null;
        }

        state = RecordState.STOP;
        startTime = 0;
        duration = 0;
        leftSeconds = 0;
        toast = null;
        cancelled = false;

        LogUtils2.info(TAG, "Record end ondestroy");
    }

    /**
     * In millis; it is zero again after saveRecord, because saveRecord calls release.
     */
    public long getDuration() {
        return duration;
    }

    public void cancelRecord() {
        postStateMessage(CANCEL_RECORD_MSG);
    }

    public void showCancelInfo() {
        // Ignored once stopped.
        if (state == RecordState.STOP) {
            return;
        }

        postStateMessage(SHOW_CANCEL_INFO_UI);
    }

    /**
     * Unlike showCancelInfo, this posts the message whatever the state is.
     */
    public void showTooShortUi() {
        postStateMessage(SHOW_TOO_SHORT_UI);
    }

    public void finishRecord() {
        stopRequested = true;
        postStateMessage(STOP_RECORD);
    }

    /**
     * Sends the message directly, so unlike the other public methods it leaves pending state
     * messages in place.
     */
    public void resumeRecordingUi() {
        if (state == RecordState.STOP) {
            return;
        }
        if (handler != null) {
            handler.sendEmptyMessage(RESUME_RECORD_PIC_MSG);
        }
    }

    public void deleteRecordFile() {
        // After release, recordPath is null and this does nothing.
        if (!TextUtils.isEmpty(recordPath)) {
            File file = new File(recordPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void saveRecord() {
        // Only clips with a positive duration are delivered. Math.round(duration / 1000.0) turns
        // 3400 ms into 3, 3500 ms into 4, and 400 ms into 0 seconds.
        if (duration > 0) {
            LogUtils2.info(TAG, "file mDuration=" + duration);
            LogUtils2.info(TAG, "file path=" + recordPath);
            LabeledValue audioFileVal = new LabeledValue();
            audioFileVal.setValue(Math.round(duration / 1000.0));
            audioFileVal.setLabel(recordPath);
            // The listener gets the rounded seconds as the value and the file path as the label;
            // release then clears this recorder's state.
            listener.setPhotoInfo(audioFileVal);
            release();
        }
    }

    public boolean isStopRequested() {
        return stopRequested;
    }

    public String formatTime(long time) {
        // Values of 100 hours or more return "00:00".
        if (time >= 100 * 60 * 60 * 1000) {
            return "00:00";
        }
        long hours = time / (3600 * 1000);
        long minute = (time - hours * 3600 * 1000) / (60 * 1000);
        // Prefixing "0" and keeping the last two characters pads each part to two digits: 5
        // becomes "05", and 12 becomes "012" and then "12". Hours are dropped, so 3725000 ms (1 h
        // 2 min 5 s) prints "02:05".
        String minuteStr = "0" + minute;
        minuteStr = minuteStr.substring(minuteStr.length() - 2,
                minuteStr.length());
        String second = "0" + (time - hours * 3600 * 1000 - minute * 60 * 1000)
                / 1000;
        second = second.substring(second.length() - 2, second.length());
        return minuteStr + ":" + second;
    }

}
