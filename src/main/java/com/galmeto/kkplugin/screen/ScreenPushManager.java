/*
 * Drives a screen-recording push engine together with shared audio capture. Creating, starting,
 * stopping and releasing are each queued as tasks on one TaskThread, while public calls return at
 * once. A typical order is constructor, submitCreatePusher, then startPush. StartRecordTask then
 * schedules rate sampling on the Timer, and StopRecordTask and ReleaseTask undo it. The pushing
 * flag is set by callers and engine callbacks and is read by computeBitrate on the timer thread.
 * Engine failures lead to up to three restarts through a new push URL.
 */
package com.galmeto.kkplugin.screen;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.galmeto.engine.push.BaseEngine;
import com.galmeto.engine.push.PushParam;
import com.galmeto.engine.push.ScreenRecord;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.http.HttpManager;
import com.galmeto.kkplugin.room.VideoResolution;
import com.galmeto.kkplugin.room.capture.AudioRecorder;
import com.galmeto.kkplugin.util.TaskThread;

import java.util.Timer;
import java.util.TimerTask;

public class ScreenPushManager implements BaseEngine.OnPushMessageListener {
    ScreenRecord recorder = null;
    AudioRecorder audioCapture = null;
    private TaskThread executor;
    private final String logTag = "ScreenCaptureLive";
    /**
     * Set by startPush and setPushUrlDelayed, and read later by the queued start task and by
     * PushHandler.
     */
    String pushUrl;
    private StateListener stateListener;
    /**
     * These count engine failures. The count goes back to 0 when the gap between retries is more
     * than a minute.
     */
    private int retryCount = 0;
    private long lastRetryTime = 0;
    /**
     * Cleared at once by stopPush, so computeBitrate returns 0 before the queued stop task has
     * even run.
     */
    private boolean pushing =false;
    RateListener rateListener;
    /**
     * This field is set up before the constructor body and uses the creating thread's Looper, so
     * the manager must be built on a thread that has one.
     */
    private Handler handler = new PushHandler(this);


    // the captured screen's size
    private final DisplayMetrics screen;

    public ScreenPushManager(Context context, MediaProjection projection) {
        screen = context.getResources().getDisplayMetrics();
        // With no projection, the engine is built from the context alone.
        if (projection == null) {
            recorder = new ScreenRecord(context);
        } else {
            // The platform lets a projection capture only once someone listens for its end; when
            // it ends, the push stops.
            projection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    stopPush();
                }
            }, handler);
            recorder = new ScreenRecord(context, projection);
        }
        // The audio capture is a shared singleton. StopRecordTask drops this reference, and
        // StartRecordTask gets it again.
        audioCapture = AudioRecorder.getInstance();
        executor = new TaskThread(10);
        timer = new Timer();
        // This creates a sampling task but does not schedule it. StartRecordTask schedules a fresh
        // one when recording starts.
        scheduleSampling();
    }

    private long lastSampleTime = 0;
    /**
     * A value of -1 means there is no baseline yet, so the next sample takes the current byte
     * count and reports 0.
     */
    private long lastBytes = -1;
    TimerTask sendTask;
    Timer timer;
    public interface RateListener {
        void onRateUpdate(long rate);
    }

    public void submitCreatePusher() {
        executor.submit(new StartPushTask(this));
    }

    /**
     * Runs on the executor. It builds the engine parameters from the account's resolution and the
     * screen shape, creates the recorder, and connects the recorder to audio capture.
     */
    final void createPusher() {
        PushParam param = new PushParam();
        VideoResolution resolution = AccountManager.getInstance().getVideoResolution();
        int height;
        resolution.getHeight();
        int width = resolution.getWidth();
        // Height comes from the width and the screen's ratio (short side over long side), not from
        // the resolution's own height.
        height = Math.min(screen.widthPixels, screen.heightPixels) * width
                / Math.max(screen.widthPixels, screen.heightPixels);
        // Integer math, for example: a 1080×1920 screen with width 720 gives 1080*720/1920 = 405.
        param.setVideoWidth(width);
        param.setVideoHeight(height);
        param.setVideoBitRate(resolution.getBitrate());
        param.setVideoFrameRate(30);
        // Audio parameters are set only when audio capture exists, using its channel configuration
        // and sample rate.
        if (audioCapture != null) {
            param.setAudioBitRate(40000);
            param.setAudioChannel(audioCapture.getChannelConfig());
            param.setAudioSampleRate(audioCapture.getSampleRate());
        }
        param.setEncodeType(2);
        param.setDynamicRate(true);
        param.setLogFlag(1);
        param.setCrf(26);

        param.setProfile(3);

        int ret = recorder.create(param);

        // The listener is attached after create, so engine messages go to onPushMessage.
        recorder.setOnMessageListener(this);
        audioCapture.setEngine(recorder);

        LogUtils2.debug(logTag, "=================mScreenRecord.create ret = " + ret);
    }

    /**
     * A TimerTask that has been cancelled cannot be scheduled again, so each start gets a new task
     * and the baseline time is reset.
     */
    final void scheduleSampling() {
        if (sendTask != null) {
            sendTask.cancel();
            sendTask = null;
        }
        lastSampleTime = System.currentTimeMillis();
        sendTask = new SampleTimerTask(this);
    }

    final void stopSampling() {
        if (sendTask != null) {
            sendTask.cancel();
            sendTask = null;
        }
        // Resetting lastBytes means the first sample after a restart reports 0 and does not count
        // bytes from before the stop.
        lastBytes = -1;
        lastSampleTime = 0;
    }

    // bytes per second sent since the previous sample
    final int computeBitrate() {
        int rate = 0;
        if (recorder != null && pushing) {
            long curBytes = recorder.getTransmitSize();
            long sampleTime = System.currentTimeMillis();
            // On the first sample the baseline is the current count, so the delta is 0.
            if (lastBytes < 0) {
                lastBytes = curBytes;
            }
            // Bytes per second: for example, 250,000 more bytes over 1000 ms gives
            // 250,000*1000/1000 = 250000.
            rate = (int) ((curBytes - lastBytes) * 1000 / (sampleTime - lastSampleTime));
            lastBytes = curBytes;
            lastSampleTime = sampleTime;
        }
        return rate;
    }

    /**
     * Audio is detached from the engine before it stops, and the recorder is stopped before it is
     * destroyed.
     */
    final void releaseResources() {
        if (audioCapture != null) {
            audioCapture.setEngine(null);
            audioCapture.stopRecording();
            audioCapture = null;
        }
        if (recorder != null) {
            recorder.stopRecord();
            recorder.destory();
            recorder = null;
        }
        // The executor is stopped last, so no later queued task can run against these released
        // resources.
        executor.quit();
    }

    public void release() {
        executor.submit(new ReleaseTask(this));
    }

    public void stopPush() {
        pushing = false;
        executor.submit(new StopRecordTask(this));
    }

    public void startPush(String url) {
        pushUrl = url;
        pushing = true;
        executor.submit(new StartRecordTask(this));
    }

    /**
     * A null URL is ignored. Otherwise the push starts 500 ms later through PushHandler.
     */
    public void setPushUrlDelayed(String url){
        if(url != null){
            pushUrl = url;
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    @Override
    public void onPushMessage(int msg_id, Object obj2, Object obj3) {
        LogUtils2.debug(logTag, "==========onPushMessage  msg_id = " + msg_id);
        if(AppSettings.isTest) {
            MessageCenter.getInstance().postMessage(new AppMessage(msg_id));
        }
        switch (msg_id) {
            // push started
            case 268435456:
                retryCount = 0;
                pushing = true;
                if (stateListener != null) {
                    stateListener.onStarted();
                }
                break;
            // push failures: retry up to three times, then report the failure
            case 268435461:
            case 268435462:
            case 268435463:
                // Counts 0, 1 and 2 trigger a stop and a new push URL request. The reset check
                // comes after the increment, so a failure more than a minute after the last retry
                // starts the count again from 0.
                if (retryCount++ < 3) {
                    stopPush();
                    HttpManager.getInstance().regetPushUrl();
                    if (System.currentTimeMillis() - lastRetryTime > 60 * 1000) {
                        retryCount = 0;
                    }
                    lastRetryTime = System.currentTimeMillis();
                } else {
                    // The failure is reported, and pushing cleared, only when a state listener is
                    // set.
                    if (stateListener != null) {
                        pushing = false;
                        stateListener.onFailed();
                    }
                }
                break;
        }
    }

    public interface StateListener {
        void onStarted();

        void onFailed();
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public void setRateListener(RateListener listener) {
        rateListener = listener;
    }
}
