/*
 * Captures microphone audio as 44.1 kHz stereo 16-bit PCM on its own thread, hands each chunk to
 * the engine with a wall-clock timestamp, and keeps a smoothed loudness level from 0 to 100. The
 * constructor builds the AudioRecord and sets running. start() then runs run(), which starts
 * recording only if the recorder reports stopped. It reads in a loop until stopRecording clears
 * running, and blocks while paused until resumeRecording or stopRecording notifies it. When run
 * ends, it releases the recorder and clears the static instance, so the object holds no recorder
 * afterwards, and getInstance builds a fresh one with no engine.
 */
package com.galmeto.kkplugin.room.capture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.galmeto.engine.push.BaseEngine;
import com.galmeto.kkcommon.util.LogUtils2;

public class AudioRecorder extends Thread
{

    /**
     * Receives the smoothed level after each chunk that was pushed to the engine; it is called on
     * the recording thread.
     */
    public interface LevelListener
    {
        void onLevelChanged(int level);
    }

    private static String TAG = "MAudioRecord";

    private static AudioRecorder instance = null;
    /**
     * Guards only the lazy creation in getInstance; the constructor and run write instance without
     * taking it.
     */
    private static Object LOCK = new Object();

    // the audio source sample-rate
    private int sampleRate = 44100; // 48000, 44100, 22050, 16000, 11025

    // the audio channels seting
    private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;

    // the audio sample bit
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    // the audio recorder handle
    private AudioRecord audioRecord;

    private boolean running = false;

    // audio pause status mark
    private boolean paused = false;

    private BaseEngine engine = null;
    private int level = 0;
    private LevelListener levelListener = null;

    // the recorder buffer settings
    private int bufferMultiplier = 10;
    /**
     * Bytes requested per read: a stereo 16-bit frame is 4 bytes, so 8192 bytes is 2048 frames,
     * about 46 ms at 44100 Hz.
     */
    private int readBufferSize = 8192;
    protected byte[] buffer;
    private int minBufferSize = 0;

    public AudioRecorder(BaseEngine engine){
        // recording audio size
        minBufferSize =
                AudioRecord.getMinBufferSize(sampleRate, channelConfig,
                                             audioFormat);

        // create the AudioRecord object
        if (audioRecord == null) {
            // The recorder's internal buffer is bufferMultiplier (10) times the platform minimum
            // for this rate, channel layout and encoding.
            audioRecord =
                    new AudioRecord(
                            MediaRecorder.AudioSource.MIC,
                            sampleRate,
                            channelConfig, audioFormat,
                            minBufferSize * bufferMultiplier);

            running = true;
            // 配置数据空间
            buffer = new byte[readBufferSize];

            this.engine = engine;
            // Registers itself as the singleton even when built directly, so getInstance returns
            // the most recently constructed recorder.
            instance = this;
        }
    }

    public void setEngine(BaseEngine engine){
        this.engine = engine;
    }

    /**
     * Clears paused and notifies under the object's lock, so a run thread blocked in wait wakes,
     * sees running false and exits into its cleanup.
     */
    public void stopRecording(){
        synchronized(this) {
            running = false;
            this.paused = false;
            this.notify();
        }
        // Sets the interrupt flag of whichever thread calls stopRecording.
        Thread.currentThread().interrupt();
    }

    /**
     * Written without the lock; run sees the flag only at the top of its next loop pass, after the
     * current read returns.
     */
    public void pause() {
        this.paused = true;
    }

    public void resumeRecording() {
        synchronized(this) {
            this.paused = false;
            this.notify();
        }
    }

    @Override
    public void run(){
        try {
            // Recording starts only from the stopped state; any other state logs an error and
            // falls straight through to the release in finally.
            int state = audioRecord.getRecordingState();
            LogUtils2.error("start", "start audio record state = " + state);
            if( state == AudioRecord.RECORDSTATE_STOPPED){
                //开始录音
                audioRecord.startRecording();

                int len = 0;

                LogUtils2.error(TAG, "----------------------------AudioRecord is start------------------------------------");

                //如果正在录音
                while (running) {

                    // The wait sits in a loop so a wakeup while still paused blocks again; an
                    // InterruptedException lands in the catch and ends the thread.
                    synchronized(this) {
                        while(this.paused) {
                            this.wait();
                        }
                    }

                    // 读取的pcm编码裸流空间
                    len = audioRecord.read(buffer, 0, readBufferSize);
                    // 将裸流推送给引擎
                    if (len > 0 && engine!=null) {
                        // read returns a byte count or a negative error code; only positive counts
                        // reach the engine, and the level is updated only for chunks that were
                        // pushed.
                        engine.pushAudioData(buffer, len, System.currentTimeMillis());
                        updateLevel(buffer, len);
                    }
                }
            } else {
                LogUtils2.error(TAG, "AudioRecord initialized is Error!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // stop is called only on an initialized recorder, but release always runs; nulling the
            // fields makes a later captureSample return false.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {

                audioRecord.stop();
            }
            audioRecord.release();

            audioRecord = null;
            buffer = null;
            instance = null;
            LogUtils2.error(TAG, "----------------------------AudioRecord is stop------------------------------------");
        }

    }

    /**
     * 检测能否调用麦克风
     * @return
     */
    public boolean captureSample() {
        // Does one start, one read of readBufferSize bytes and one stop on the same recorder, and
        // returns true if any bytes arrived; it leaves the recorder stopped, which is the state
        // run requires.
        boolean bCanCaptureSample = false;
        if (null != audioRecord) {
            // 开始录音
            audioRecord.startRecording();
            int length = audioRecord.read(buffer, 0, readBufferSize);
            // 停止采集音频
            audioRecord.stop();
            if (length > 0) {
                bCanCaptureSample = true;
            }
        }
        return bCanCaptureSample;
    }

    /**
     * Takes the 16-bit little-endian sample at byte offset 2*i for i stepping by 4, which is every
     * fourth sample across the chunk (1024 samples for 8192 bytes). It uses their absolute peak
     * and averages it with the previous level.
     */
    private void updateLevel(byte[] buffer, int read)
    {
        int max = 0;
        for (int i = 0; i < read / 2; i += 4)
        {
            short ss = (short) (buffer[i * 2] + (buffer[i * 2 + 1] << 8));
            if (ss < 0)
                ss = (short) (-ss);
            if (max < ss)
                max = ss;
        }
        // The peak is scaled from the 0..32767 range to 0..100, then halved together with the old
        // level. For example, a peak of 16384 gives 16384*100>>15 = 50, and with a previous level
        // of 30 the new level is (30+50)>>1 = 40.
        level = (level + (max * 100 >> 15)) >> 1;
        level = Math.max(0, level);
        level = Math.min(100, level);
        if (levelListener != null)
            levelListener.onLevelChanged(level);
    }


    /**
     * 获取采样频率
     * @return
     */
    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * 获取声道配置
     * @return
     */
    public int getChannelConfig() {
        return channelConfig;
    }

    /**
     * 声道数：单声道 1，立体声 2
     */
    public int getChannelCount() {
        // Any configuration other than CHANNEL_IN_MONO counts as two channels.
        return channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
    }

    /**
     * A recorder created here has a null engine, so run pushes nothing until setEngine supplies
     * one.
     */
    public static AudioRecorder getInstance(){
        synchronized (LOCK) {
            if (instance == null) {
                instance = new AudioRecorder(null);
            }
            return instance;
        }
    }

}
