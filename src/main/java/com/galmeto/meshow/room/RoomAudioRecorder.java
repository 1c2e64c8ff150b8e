/*
 * Runs a push-to-talk voice recording inside a popup panel: public calls become numbered messages
 * that RecordHandler processes on the looper of the thread that built this object. Preparing shows
 * a loading spinner, then RecordStartTask starts the MediaRecorder on a background thread and
 * answers with message 3, which starts the per-second elapsed timer (ElapsedTask, message 9). A
 * second timer (TimeLeftTask, message 7) counts down near the length limit and finally stops the
 * take, shows the timeout notice and saves it. saveRecord passes the path and rounded seconds to
 * the RecordResultListener, then release clears the recording state.
 */
package com.galmeto.meshow.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.mode.RecordResult;
import com.galmeto.meshow.room.mode.RecordResultListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class RoomAudioRecorder {

    static final String TAG = RoomAudioRecorder.class.getSimpleName();
    private final String fileExtension = ".amr"; // 文件扩展名

    /**
     * Set by RecordStartTask on its worker thread; stopRecord and release release it and set it to
     * null.
     */
    MediaRecorder recorder = null;
    /**
     * Built by RecordStartTask as the audio directory plus a millisecond-clock file name with an
     * .amr suffix; release sets it to null, so deleteRecordFile has no effect after a save.
     */
    String filePath; // 录制文件绝对路径

    private TextView timeView; // 录制时间
    ImageView soundWave; // 录音动画
    private PopupWindow popupWindow; // 录音面板
    /**
     * RECORDING from message 8 onwards; STOP once stopRecord, release or the final countdown tick
     * runs. showRemoveHint and showRecordingDetail send nothing while it is STOP.
     */
    private RecordState state; // 当前录音状态
    AnimationDrawable waveDrawable;
    private Toast toast; // 剩余时间提示

    private Context context;

    /**
     * Countdown value shown by message 7; starts at 10, is set to 5 each time the limit timer is
     * scheduled and to 0 by stopRecord and release. Messages 16 and 17 act only while it is
     * non-zero.
     */
    private int leftSeconds = 10; // 剩余秒数
    /**
     * Set to true by finishRecord; only the constructor sets it to false.
     */
    private boolean stopping; // 标志处于停止中
    /**
     * Seconds counted by message 9; reset to 0 when message 3 starts the elapsed timer.
     */
    private long elapsedSeconds = 0; // 已录制秒数
    /**
     * Set by message 4 after its stopRecord call; message 5 then just closes the panel. stopRecord
     * for a started take and release set it back to false.
     */
    private boolean discarded = false; // 标记是否处于舍弃状态
    /**
     * Gates message 9's text updates: true while the elapsed time is on screen, false once a hint
     * or the timeout hides it.
     */
    private boolean timeVisible = false; // 是否显示录制时长
    /**
     * Both timers are daemon Timers created lazily; cancelTimers cancels and nulls them, so the
     * next schedule creates a fresh Timer, since a cancelled Timer rejects new tasks.
     */
    private Timer tooLongTimer; // 录音过长任务
    private TimerTask tooLongTask;
    private Timer elapsedTimer; // 录制时间统计任务
    private TimerTask elapsedTask;

    /**
     * Wall-clock milliseconds at which MediaRecorder.start() returned; 0 means no started take,
     * which stopRecord uses to skip its work.
     */
    long startTime;// 开始录制时间
    /**
     * Milliseconds of the last stopped take; saveRecord reports nothing while it is 0 or less.
     */
    private long duration; // 录制时长
    /**
     * Held by RecordStartTask while it builds and starts a recorder, so overlapping start threads
     * run one after another.
     */
    Object lock = new Object();

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that constructs
     * this object; RecordStartTask and the timer tasks post to it from other threads, so all view
     * changes happen on that thread.
     */
    RecordHandler handler = new RecordHandler(this);
    private RecordResultListener callback;

    public RoomAudioRecorder(Context context) {
        this.context = context;
        state = RecordState.STOP;
        stopping = false;
    }

    public enum RecordState {
        RECORDING, STOP
    }

    /**
     * 设置录音面板
     */
    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * 获取录音状态
     */
    public RecordState getState() {
        return state;
    }

    /**
     * 准备录音
     * 
     * @param recorderView
     *            录音面板
     * @param callback
     *            回调接口
     */
    public void prepareRecord(PopupWindow recorderView, RecordResultListener callback) {
        // Without a panel nothing happens and the callback is not stored. While a take is
        // RECORDING only the callback is replaced; otherwise the panel is kept and message 8
        // begins the prepare sequence.
        if (recorderView == null) {
            LogUtils2.error(TAG, "recorderView == null");
        } else {
            if (state != RecordState.RECORDING) {
                this.popupWindow = recorderView;
                sendRecordMessage(8);
            } else {
                LogUtils2.info(TAG, "RECORDING...");
            }
            this.callback = callback;
        }
    }

    /**
     * First clears every queued message with code 1 to 6, 8, 16 or 17, including delayed ones,
     * then posts the given code if it is one of 1 to 5, 8, 16 or 17; any other code only clears
     * the queue. The timers' 7 and 9 are never touched. Example: finishRecord's message 2 removes
     * a message 1 that is still queued.
     */
    void sendRecordMessage(int msg) {
        removePendingMessages();
        switch (msg) {
        case 1:
            handler.sendEmptyMessage(1);
            break;
        case 2:
            handler.sendEmptyMessage(2);
            break;
        case 3:
            handler.sendEmptyMessage(3);
            break;
        case 4:
            handler.sendEmptyMessage(4);
            break;
        case 5:
            handler.sendEmptyMessage(5);
            break;
        case 8:
            handler.sendEmptyMessage(8);
            break;
        case 16:
            handler.sendEmptyMessage(16);
            break;
        case 17:
            handler.sendEmptyMessage(17);
            break;
        }
    }

    private void removePendingMessages() {
        if (handler.hasMessages(8))
            handler.removeMessages(8);
        if (handler.hasMessages(1))
            handler.removeMessages(1);
        if (handler.hasMessages(4))
            handler.removeMessages(4);
        if (handler.hasMessages(6))
            handler.removeMessages(6);
        if (handler.hasMessages(2))
            handler.removeMessages(2);
        if (handler.hasMessages(3))
            handler.removeMessages(3);
        if (handler.hasMessages(5))
            handler.removeMessages(5);
        if (handler.hasMessages(17))
            handler.removeMessages(17);
        if (handler.hasMessages(16))
            handler.removeMessages(16);
    }

    /**
     * The length-limit timer is armed before the worker thread starts, so the countdown runs from
     * the start request, not from the moment MediaRecorder.start() returns.
     */
    private void startRecording() {
        scheduleTooLongTimer();
        new Thread(new RecordStartTask(this)).start();
    }

    /**
     * Timeout path: stops the take, which computes duration, cancels both timers, swaps the panel
     * to the timeout notice, queues message 2 to close it after 1 s and saves the take at once.
     * stopRecord runs even without a panel, but then nothing is saved.
     */
    private void showTooLongUi() {
        LogUtils2.debug(TAG, "=================SHOW_TOO_LONG_UI start");
        stopRecord();
        cancelTimers();
        if (popupWindow != null) {
            LogUtils2.debug(TAG, "=================SHOW_TOO_LONG_UI sss");
            View contentView = popupWindow.getContentView();
            if (null != soundWave) {
                soundWave.clearAnimation();
            }
            contentView.findViewById(R.id.recorder_soundwave).setBackgroundResource(R.drawable.kk_room_record_short);
            TextView text = (TextView) contentView.findViewById(R.id.recorder_txt);
            text.setVisibility(View.VISIBLE);
            text.setText(R.string.kk_room_record_timeout);
            text = (TextView) contentView.findViewById(R.id.recorder_time);
            text.setVisibility(View.GONE);
            timeVisible = false;
            // When this message 2 arrives one second later, its stopRecord call only sets state,
            // because startTime is already 0; it then closes the panel.
            handler.sendEmptyMessageDelayed(2, 1000);
            // duration was just set by stopRecord, so the listener receives this take; release
            // inside saveRecord then clears duration and filePath.
            saveRecord();
            LogUtils2.debug(TAG, "=================SHOW_TOO_LONG_UI end");
        }else{
            LogUtils2.info(TAG, "SHOW_TOO_LONG_UImPopupWindow == null?");
        }
    }

    /**
     * Timer.cancel also discards the timer's scheduled tasks, so the task fields are only dropped
     * here, not cancelled one by one.
     */
    private void cancelTimers() {
        tooLongTask = null;
        if (tooLongTimer != null) {
            tooLongTimer.cancel();
            tooLongTimer = null;
        }
        elapsedTask = null;
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            elapsedTimer = null;
        }
    }

    /**
     * 安排timerTask
     */
    private void scheduleTooLongTimer() {
        // The first TimeLeftTask run comes 115 s after scheduling, then one per second. With
        // leftSeconds at 5, ticks at 115 to 119 s show 5, 4, 3, 2 and 1, and the tick at 120 s
        // finds 0 and ends the take, giving a 120-second limit.
        if (tooLongTimer == null)
            tooLongTimer = new Timer(true);
        tooLongTimer.schedule(createTooLongTask(), 115 * 1000,
                1000);
        leftSeconds = 5;
    }

    /**
     * Any earlier countdown task is cancelled first, so only one is live for this recorder.
     */
    private TimerTask createTooLongTask() {
        if (tooLongTask != null)
            tooLongTask.cancel();
        tooLongTask = new TimeLeftTask(this);
        return tooLongTask;
    }

    /**
     * Runs immediately and then each second; the first message 9 raises elapsedSeconds from 0 to 1
     * straight away, so the display shows 00:01 almost at once.
     */
    private void scheduleElapsedTimer() {
        if (elapsedTimer == null)
            elapsedTimer = new Timer(true);
        elapsedTimer.schedule(createElapsedTask(), 0, 1000);
    }

    /**
     * Any earlier elapsed task is cancelled first, so ticks never arrive twice per second.
     */
    private TimerTask createElapsedTask() {
        if (elapsedTask != null)
            elapsedTask.cancel();
        elapsedTask = new ElapsedTask(this);
        return elapsedTask;
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        // Always sets state to STOP, but stops the MediaRecorder, cancels the timers and resets
        // the counters only when startTime is non-zero, that is after RecordStartTask has started
        // a take; otherwise duration keeps its previous value.
        LogUtils2.info(TAG, "stopRecord mStart=" + startTime);

        LogUtils2.info(TAG, "stopRecord mDuration=" + duration);
        state = RecordState.STOP;

        if (startTime != 0) {
            // Example: startTime 1000 and a clock of 4500 give duration 3500 ms, which saveRecord
            // reports as 4 s.
            duration = System.currentTimeMillis() - startTime;
            try {
                if (null != recorder) {
                    LogUtils2.info(TAG, "STOP_RECORD " + duration);
                    // stop(), reset(), release() must run in this order. If stop() throws, the
                    // catch block releases the recorder; the timers and fields are cleared either
                    // way.
                    recorder.stop();
                    recorder.reset();
                    recorder.release();
                    recorder = null;
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "stopRecord->" + e.getMessage());
                e.printStackTrace();
                if (null != recorder) {
                    recorder.release();
                    recorder = null;
                }
            }
            cancelTimers();
            startTime = 0;
            // leftSeconds 0 makes messages 16 and 17 do nothing for the stopped take.
            leftSeconds = 0;
            toast = null;
            discarded = false;
        }
    }

    /**
     * Resets the recording state; the panel, callback, cached views, elapsedSeconds, timeVisible
     * and stopping are left as they are, queued handler messages stay queued, and the recorder is
     * released without calling stop() first.
     */
    public void release() {
        LogUtils2.info(TAG, "Record before ondestroy");
        filePath = null;
        if (null != recorder) {
            recorder.release();
        }
        recorder = null;
        tooLongTask = null;
        if (tooLongTimer != null) {
            tooLongTimer.cancel();
            tooLongTimer = null;
        }
        elapsedTask = null;
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            elapsedTimer = null;
        }

        state = RecordState.STOP;
        startTime = 0;
        duration = 0;
        leftSeconds = 0;
        toast = null;
        discarded = false;
        LogUtils2.info(TAG, "Record end ondestroy");
    }

    /**
     * 获取录音时长
     */
    public long getDuration() {
        // Milliseconds; 0 after release, after message 4 cancels, and after message 8 prepares a
        // new take.
        return duration;
    }

    /**
     * 取消本次录音
     */
    public void cancel() {
        // Message 4 closes the panel, stops the take and marks it discarded.
        sendRecordMessage(4);
    }

    /**
     * 显示删除提示
     */
    public void showRemoveHint() {
        // 当录音状态是录音结束时，忽略该事件
        if (state != RecordState.STOP) {
            // Message 16 also needs leftSeconds to be non-zero, so it is skipped once the
            // countdown reaches 0 or a started take has been stopped.
            sendRecordMessage(16);
        }
    }

    /**
     * 显示录制时间过短提示
     */
    public void showShortHint() {
        // Not gated on state: message 5 runs even after a stop, showing the short notice and
        // finishing 1 s later, or only closing the panel when the take was discarded.
        sendRecordMessage(5);
    }

    /**
     * 完成录制
     */
    public void finishRecord() {
        // The flag stays true afterwards; isStopping reports it.
        stopping = true;
        sendRecordMessage(2);
    }

    /**
     * 显示录音部分
     */
    public void showRecordingDetail() {
        if (state != RecordState.STOP) {
            // Posts 17 directly rather than through sendRecordMessage, so messages already queued
            // stay in place.
            if (handler != null) {
                handler.sendEmptyMessage(17);
            }
        }
    }

    /**
     * 删除录制文件
     */
    public void deleteRecordFile() {
        // Has an effect only before release sets filePath to null, so it must run before
        // saveRecord or release.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists())
                file.delete();
        }
    }

    public void saveRecord() {
        // Needs a stopped take (duration above 0) and a callback stored by prepareRecord; seconds
        // are rounded half up, so 1499 ms reports 1 and 1500 ms reports 2. The closing release
        // clears duration and filePath, so a second call reports nothing.
        if (duration > 0) {
            LogUtils2.info(TAG, "file mDuration=" + duration);
            LogUtils2.info(TAG, "file path=" + filePath);
            RecordResult mAudio = new RecordResult();
            mAudio.setDuration(Math.round(duration / 1000.0));
            mAudio.setPath(filePath);
            callback.onRecordResult(mAudio);
            release();
        }
    }
    public boolean isStopping() {
        return stopping;
    }

    /**
     * 时长格式转换
     * 
     * @param duration
     *            毫秒数
     * @return mm:ss 格式的时长
     */
    public String formatDuration(long duration) {
        String result = "00:00";
        // Durations of 100 hours or more return "00:00". Otherwise whole hours are dropped and
        // minutes and seconds are padded to two digits: 3,725,000 ms gives hour 1, min 2, second
        // 5, so "02:05".
        if (duration < 100 * 60 * 60 * 1000) {
            long hour;
            long min;
            long second;
            hour = duration / (60 * 60 * 1000);
            min = (duration - hour * 60 * 60 * 1000) / (60 * 1000);
            String minStr = "0" + min;
            // Prefixing "0" and keeping the last two characters pads single digits: 2 becomes
            // "02", 12 becomes "12".
            minStr = minStr.substring(minStr.length() - 2, minStr.length());
            second = (duration - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000;
            String secondStr = "0" + second;
            secondStr = secondStr.substring(secondStr.length() - 2, secondStr.length());
            result = minStr + ":" + secondStr;
        }
        return result;
    }

    /**
     * 消息: 1 开始录音, 2 结束录音, 3 录音已启动, 4 取消录音, 5 过短提示, 6 过长提示,
     * 7 剩余时间提示, 8 准备录音, 9 计时, 16 删除提示, 17 录音详情
     */
    static class RecordHandler extends Handler {

        /**
         * Held weakly so queued or delayed messages do not keep the recorder alive; messages
         * arriving after it has been collected are dropped.
         */
        private WeakReference<RoomAudioRecorder> owner;

        public RecordHandler(RoomAudioRecorder recorder) {
            owner = new WeakReference<RoomAudioRecorder>(recorder);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // dispatchMessage is overridden directly, so every message, including the timers' 7
            // and 9, is handled in this one switch.
            final RoomAudioRecorder recorder = owner.get();
            if (recorder == null)
                return;

            switch (msg.what) {
            case 1:
                LogUtils2.info(TAG, "START_RECORD " + recorder.startTime);
                LogUtils2.info(TAG, "mStart=" + recorder.startTime);
                LogUtils2.info(TAG, "mDuration=" + recorder.duration);
                recorder.startRecording();
                break;
            case 2:
                // Finish: stops the take if it started and closes the panel; duration is kept for
                // a later saveRecord.
                recorder.stopRecord();
                if (recorder.popupWindow != null) {
                    recorder.popupWindow.dismiss();
                    recorder.popupWindow = null;
                }
                // Repeated here because stopRecord cancels the timers only for a take that
                // actually started.
                recorder.cancelTimers();
                break;
            case 3:
                // The recorder has started. If the take was stopped before the worker finished,
                // the panel is only closed; otherwise the elapsed count restarts at 0 and the wave
                // animation replaces the spinner.
                if (recorder.state == RecordState.STOP) {
                    if (recorder.popupWindow != null) {
                        recorder.popupWindow.dismiss();
                        recorder.popupWindow = null;
                    }
                } else {
                    if (recorder.popupWindow != null) {
                        recorder.timeVisible = true;
                        if (null != recorder.timeView && recorder.timeVisible) {
                            recorder.timeView.setVisibility(View.VISIBLE);
                            recorder.timeView.setText(recorder.formatDuration(recorder.elapsedSeconds * 1000));
                        }
                        recorder.elapsedSeconds = 0;
                        recorder.scheduleElapsedTimer();
                        View contentView = recorder.popupWindow.getContentView();
                        if (null != recorder.soundWave) {
                            recorder.soundWave.clearAnimation();
                            recorder.soundWave.setBackgroundResource(R.drawable.kk_room_record_ing);
                            // The cast needs kk_room_record_ing to be an animation-list drawable,
                            // or it throws ClassCastException.
                            recorder.waveDrawable = (AnimationDrawable) recorder.soundWave.getBackground();
                            recorder.waveDrawable.start();
                        }
                        TextView text = (TextView) contentView.findViewById(R.id.recorder_txt);
                        text.setVisibility(View.VISIBLE);
                        text.setText(R.string.kk_room_record_cancel_detail);
                    }
                }
                break;
            case 6:
                recorder.showTooLongUi();
                break;
            case 7:
                // Countdown tick from TimeLeftTask: while leftSeconds is above 0 it is shown in a
                // reused toast and then decremented; the tick that finds 0 hides the toast and
                // ends the take through showTooLongUi.
                if (recorder.leftSeconds == 0) {
                    recorder.state = RecordState.STOP;
                    if (recorder.toast != null) {
                        recorder.toast.cancel();
                    }
                    recorder.showTooLongUi();
                } else {
                    // One toast is created on first use and afterwards only its text is changed,
                    // so each tick updates the same toast instead of queueing a new one.
                    if (recorder.toast == null) {
                        recorder.toast = Toast
                                .makeText(recorder.context,
                                        recorder.context.getString(R.string.kk_room_record_left_time, recorder.leftSeconds),
                                        Toast.LENGTH_SHORT);
                    }
                    recorder.toast.setText(recorder.context.getString(R.string.kk_room_record_left_time, recorder.leftSeconds));
                    recorder.toast.show();
                    LogUtils2.info(TAG, "SHOW_TIME_LEFT_UI == left=" + recorder.leftSeconds);
                    recorder.leftSeconds--;
                }
                break;
            case 4:
                if (recorder.popupWindow != null) {
                    recorder.popupWindow.dismiss();
                    recorder.popupWindow = null;
                }
                // The take is stopped here and its duration cleared, so saveRecord() reports
                // nothing for a cancelled take.
                recorder.stopRecord();
                recorder.duration = 0;
                recorder.startTime = 0;
                // Set after stopRecord because stopRecord sets it back to false for a started
                // take.
                recorder.discarded = true;
                recorder.cancelTimers();
                break;
            case 16:
                // Remove hint: shows the kk_room_record_remove image and cancel text and hides the
                // elapsed time; clearing timeVisible also stops message 9 from rewriting the text.
                if (recorder.leftSeconds != 0) {
                    if (recorder.popupWindow != null) {
                        View contentView = recorder.popupWindow.getContentView();
                        if (null != recorder.soundWave) {
                            recorder.soundWave.clearAnimation();
                        }
                        if (null != recorder.timeView && recorder.timeView.getVisibility() != View.GONE) {
                            recorder.timeView.setVisibility(View.GONE);
                            recorder.timeVisible = false;
                        }
                        contentView.findViewById(R.id.recorder_soundwave).setBackgroundResource(R.drawable.kk_room_record_remove);
                        TextView text = (TextView) contentView.findViewById(R.id.recorder_txt);
                        text.setVisibility(View.VISIBLE);
                        text.setText(R.string.kk_room_record_cancel_info);
                    }
                }
                break;
            case 5:
                // Short hint: unless the take was cancelled, it shows the short notice and
                // finishes with message 2 one second later; a cancelled take only has its panel
                // closed.
                if (recorder.popupWindow != null) {
                    if (!recorder.discarded) {
                        View contentView = recorder.popupWindow.getContentView();
                        if (null != recorder.soundWave) {
                            recorder.soundWave.clearAnimation();
                        }
                        if (null != recorder.timeView && recorder.timeView.getVisibility() != View.GONE) {
                            recorder.timeView.setVisibility(View.GONE);
                            recorder.timeVisible = false;
                        }
                        contentView.findViewById(R.id.recorder_soundwave).setBackgroundResource(R.drawable.kk_room_record_short);
                        TextView text = (TextView) contentView.findViewById(R.id.recorder_txt);
                        text.setVisibility(View.VISIBLE);
                        text.setText(R.string.kk_room_record_cancel_short);

                        // This delayed 2 takes the same stop-and-close path as finishRecord; any
                        // sendRecordMessage call made before it fires removes it.
                        sendEmptyMessageDelayed(2, 1000);
                    } else {
                        recorder.popupWindow.dismiss();
                        recorder.popupWindow = null;
                    }
                }else{
                    LogUtils2.info(TAG, "SHOW_TOO_SHORT_UImPopupWindow == null?");
                }
                break;
            case 17:
                // Restores the recording look after a remove hint. It makes the same view changes
                // as message 3, but keeps elapsedSeconds and starts no timer. It is ignored once
                // leftSeconds is 0, and for a stopped take it only closes the panel.
                if (recorder.leftSeconds != 0) {
                    if (recorder.state == RecordState.STOP) {
                        if (recorder.popupWindow != null) {
                            recorder.popupWindow.dismiss();
                            recorder.popupWindow = null;
                        }
                    } else {
                        if (recorder.popupWindow != null) {
                            View contentView = recorder.popupWindow.getContentView();
                            recorder.timeVisible = true;
                            if (null != recorder.timeView && recorder.timeVisible) {
                                recorder.timeView.setVisibility(View.VISIBLE);
                                recorder.timeView.setText(recorder.formatDuration(recorder.elapsedSeconds * 1000));
                            }
                            if (null != recorder.soundWave) {
                                recorder.soundWave.clearAnimation();
                                recorder.soundWave.setBackgroundResource(R.drawable.kk_room_record_ing);
                                recorder.waveDrawable = (AnimationDrawable) recorder.soundWave.getBackground();
                                recorder.waveDrawable.start();
                            }
                            TextView text = (TextView) contentView.findViewById(R.id.recorder_txt);
                            text.setVisibility(View.VISIBLE);
                            text.setText(R.string.kk_room_record_cancel_detail);
                        }
                    }
                }
                break;
            case 8:
                // Prepare: clears old timers, marks the state RECORDING, shows the loading spinner
                // and queues message 1, so startRecording runs on a later pass of the looper after
                // this setup.
                recorder.cancelTimers();
                if (null != recorder.popupWindow) {
                    recorder.state = RecordState.RECORDING;
                    View contentView = recorder.popupWindow.getContentView();
                    // timeView and soundWave are looked up here from the current panel; the other
                    // messages use these cached views.
                    recorder.timeView = (TextView) contentView.findViewById(R.id.recorder_time);
                    recorder.timeView.setVisibility(View.GONE);
                    // Stops a wave animation left over from a previous take.
                    if (recorder.waveDrawable != null) {
                        recorder.waveDrawable.stop();
                    }
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(300);
                    rotateAnimation.setInterpolator(new LinearInterpolator());
                    recorder.soundWave = (ImageView) contentView.findViewById(R.id.recorder_soundwave);
                    recorder.soundWave.setBackgroundResource(R.drawable.kk_meshow_room_record_prepare_load);
                    TextView text = (TextView) contentView.findViewById(R.id.recorder_txt);
                    text.setVisibility(View.VISIBLE);
                    text.setText(R.string.kk_room_record_starting);

                    // Keeps only one pending start request.
                    removeMessages(1);
                    sendEmptyMessageDelayed(1, 0);

                    recorder.soundWave.startAnimation(rotateAnimation);
                    LogUtils2.error(TAG, "PREPARE_RECORD");
                } else {
                    LogUtils2.error(TAG, "PREPARE_RECORD failed popupwindow==null");
                }
                // Cleared even when there is no panel, so an earlier take's duration cannot be
                // reported after a new prepare.
                recorder.startTime = 0;
                recorder.duration = 0;
                break;
            case 9:
                // Counts seconds even while the time is hidden, so the display is current when
                // message 17 shows it again.
                recorder.elapsedSeconds++;
                if (null != recorder.timeView && recorder.timeVisible) {
                    recorder.timeView.setText(recorder.formatDuration(recorder.elapsedSeconds * 1000));
                }
                break;
            default:
                break;
            }
        }
    }
}
