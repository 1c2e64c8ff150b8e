/*
 * Wraps a native push engine that streams camera frames and recorded audio to an RTMP URL. The
 * constructor rejects null camera parameters or info, then configures the engine from the preview
 * size, format and camera facing. start() begins the push and an audio recorder bound to the
 * engine. release() stops and destroys the engine and stops recording, after which pushed frames
 * are ignored.
 */
package com.galmeto.meshow.room.mic;

import android.hardware.Camera;

import com.galmeto.engine.push.BaseEngine;
import com.galmeto.engine.push.MRect;
import com.galmeto.engine.push.PushEngine;
import com.galmeto.engine.push.PushParam;
import com.galmeto.kkcommon.util.LogUtils2;

class PushEngineSession implements BaseEngine.OnPushMessageListener {

    static {
        // Loaded once when the class is initialized; a missing library makes the class unusable.
        System.loadLibrary("pushengine");
    }

    public interface PushMessageListener {
        void onPushEvent(int what, Object msg1, Object msg2);
    }

    private PushMessageListener pushListener;

    private PushEngine engine;

    private String url;

    private AudioRecorder audioThread;

    public PushEngineSession(Camera.Parameters parameters, Camera.CameraInfo info, String url) {
        if (parameters == null || info == null) {
            throw new IllegalArgumentException("camera params is null");
        }

        this.url = url;
        // This recorder has no engine; configure only reads its channel config and sample rate,
        // and start() replaces it.
        audioThread = new AudioRecorder(null);
        configure(parameters, info, url);
    }

    private void configure(Camera.Parameters params, Camera.CameraInfo info, String url) {
        final Camera.Size size = params.getPreviewSize();

        PushParam param = new PushParam();
        param.setEncodeType(1);

        // 音频
        if (audioThread != null) {
            param.setAudioBitRate(48000);
            param.setAudioChannel(audioThread.getChannelConfig());
            param.setAudioSampleRate(audioThread.getSampleRate());
        }
        param.setRtmpURL(url);

        // 视频
        param.setVideoBitRate(300000);
        param.setVideoFormat(params.getPreviewFormat());
        param.setVideoFrameRate(15);
        param.setPreviewHeight(size.height);
        param.setPreviewWidth(size.width);
        param.setLogFlag(2);
        param.setVideoRotate(1);

        // a rotated frame swaps the output width and height
        if (param.getVideoRotate() == 1) {
            param.setVideoHeight(size.width);
            param.setVideoWidth(size.height);
        } else {
            param.setVideoHeight(size.height);
            param.setVideoWidth(size.width);
        }
        param.setProfile(1);
        param.setVideoRect(buildVideoRect(info));

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            param.setVideoFlip(4);
        }

        engine = new PushEngine();
        engine.createEngine(param);
        engine.setOnMessageListener(this);
    }

    /**
     * Returns a fixed rectangle chosen only by camera facing, not by preview size: (0, 0, 480,
     * 360) for front, (0, 280, 480, 640) otherwise.
     */
    private MRect buildVideoRect(Camera.CameraInfo info) {
        MRect rect = null;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rect = new MRect(0, 0, 480, 360);
        } else {
            rect = new MRect(0, 280, 480, 640);
        }
        return rect;
    }

    public void start() {
        if (url != null && engine != null) {
            engine.startPush(url);

            audioThread = new AudioRecorder(engine);
            audioThread.start();
        }

    }

    public void pushVideoData(byte[] frame) {
        if (engine != null) {
            // Each frame is stamped with wall-clock milliseconds at push time.
            engine.pushVideoData(frame, System.currentTimeMillis());
        }

    }

    @Override
    public void onPushMessage(int message, Object param1, Object param2) {
        if (pushListener != null) {
            pushListener.onPushEvent(message, param1, param2);
        }

    }

    public void release() {
        LogUtils2.info("pushlog", "onDestroy " + Thread.currentThread().getName());
        // Nulling the engine afterwards makes later start and pushVideoData calls do nothing.
        if (engine != null) {
            engine.stopPush();
            engine.setOnMessageListener(null);
            engine.destoryEngine();
            engine = null;
        }

        // Stops whichever recorder is held, the engine-less one or the one from start().
        if (audioThread != null) {
            audioThread.stopRecording();
        }
    }
}
