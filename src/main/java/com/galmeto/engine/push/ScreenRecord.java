/*
 * Records the screen and audio into a folder through a native engine inherited from BaseEngine.
 * The constructors read the display size. create checks the push parameters, pads the video size
 * and builds the native engine. startRecord starts native output, then the audio encoder and, on
 * API 19 and up, the video encoder, and mirrors the screen into that encoder's input surface.
 * stopRecord tears these down in reverse order. pushStatus is 0 after create, 1 after a full start
 * and 2 after stop, and pushAudioData only queues samples while it is 1.
 */
package com.galmeto.engine.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.galmeto.engine.util.AndroidUtils;
import com.galmeto.engine.util.Shell;

@SuppressLint("NewApi")
public class ScreenRecord extends BaseEngine {

    private static String TAG = "ScreenRecorder";
    private VirtualDisplay mVirtualDisplay;

    private DisplayManager mDisplayManager;
    /**
     * getRealSize fills this with the full display size, while deviceWidth and deviceHeight come
     * from DisplayMetrics, which can leave out system decoration areas.
     */
    private Point resolution = new Point();
    private int deviceWidth, deviceHeight;
    private MediaProjection mediaProjection;
    private AndroidUtils androidUtils = null;


    /**
     * Leaves mediaProjection null, so on API 21 and up setMediaProjection must be called before
     * startRecord; with a null context nothing is set and mDisplayManager stays null.
     */
    public ScreenRecord(Context context) {
        if (context != null) {
            mDisplayManager = (DisplayManager) context.getSystemService(context.DISPLAY_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getMetrics(dm);
            deviceWidth = dm.widthPixels;
            deviceHeight = dm.heightPixels;
            display.getRealSize(resolution);
            Log.e("", "deviceWidth = " + deviceWidth + "  deviceHeight = " + deviceHeight + "  resolution.x = " + resolution.x + "  resolution.y = " + resolution.y);
        }
    }

    /**
     * Both arguments must be non-null, otherwise the object is left with no display manager, sizes
     * or projection.
     */
    public ScreenRecord(Context context, MediaProjection mediaProjection) {
        if (context != null && mediaProjection != null) {
            this.mediaProjection = mediaProjection;
            mDisplayManager = (DisplayManager) context.getSystemService(context.DISPLAY_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getMetrics(dm);
            deviceWidth = dm.widthPixels;
            deviceHeight = dm.heightPixels;
            display.getRealSize(resolution);
            Log.e("", "deviceWidth = " + deviceWidth + "  deviceHeight = " + deviceHeight + "  resolution.x = " + resolution.x + "  resolution.y = " + resolution.y);
        }
    }


    /**
     * Returns -1 for a null or unsupported parameter set, otherwise the native_create result; the
     * width and height are padded first so the native engine and both encoders see the same padded
     * size.
     */
    public int create(PushParam pushParam) {
        int ret = -1;
        if (pushParam == null) {
            Log.e(TAG, "[Record] push param is null, please input param value!");
        } else if (!PushParam.checkSupportType(pushParam.getAudioChannel(), 1)) {
            Log.e(TAG, "[Record] push param audio channel is not support, please input param value again!");
        } else if (!PushParam.checkSupportType(pushParam.getAudioSampleRate(), 2)) {
            Log.e(TAG, "[Record] push param audio sample rate is not support, please input param value again!");
        } else {
            pushParam.setEncodeType(2);
            mediacodeSize(pushParam);
            pushStatus = 0;
            ret = native_create(pushParam);
            Log.e(TAG, "create recorder ret = " + ret);
            this.pushParam = pushParam;
            // androidUtils is only set here, so getTransmitSize depends on create having run with
            // accepted parameters.
            androidUtils = new AndroidUtils();
        }
        return ret;
    }

    /**
     * engineHandle is reset to 0 afterwards, so a second call only logs instead of destroying
     * twice.
     */
    public void destory() {
        int ret = 0;
        if (engineHandle == 0) {
            Log.e(TAG, "The engine is not create, please create first!!");
        } else {
            pushStatus = 0;
            ret = native_destory();
            if (ret != 0) {
                Log.e(TAG, "destoryEngine ERROR ret = " + ret);
            }
            engineHandle = 0;
        }
    }

    /**
     * The video encoder must be started before the virtual display is made, because the display
     * renders straight into encodeRecord's surface; below API 19 only audio is encoded.
     */
    public int startRecord(String folder) {
        startPushTime = 0;
        int ret = native_startPush(folder);
        if (ret != 0) {
            Log.e(TAG, "startPush ERROR ret = " + ret);
            ret = -1;
        } else {
            try {
                encodeAudio = new EncodeAudio(this, pushParam);
                encodeAudio.start();
                if (Build.VERSION.SDK_INT >= 19) {
                    encodeRecord = new EncodeRecord(this, pushParam);
                    encodeRecord.start();
                }
            } catch (Exception e) {
                Log.e(TAG, "create mediacodec is error!");
                return -1;
            }
            if (Build.VERSION.SDK_INT >= 21) {
                if (mediaProjection == null) {
                    Log.e(TAG, "mediaProjection is null!");
                    return -1;
                }
                // 50 is the virtual display's density in dpi; AUTO_MIRROR makes it show the
                // default display's content.
                mVirtualDisplay = mediaProjection.createVirtualDisplay("Remote Droid", pushParam.getVideoWidth(), pushParam.getVideoHeight(), 50, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, encodeRecord.getSurface(), null, null);
            } else if (Build.VERSION.SDK_INT >= 19) {
                mVirtualDisplay = mDisplayManager.createVirtualDisplay("Remote Droid", pushParam.getVideoWidth(), pushParam.getVideoHeight(), 50, encodeRecord.getSurface(), DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_SECURE);
            }
            // From here pushAudioData accepts samples.
            pushStatus = 1;
            ret = 0;
        }
        return ret;
    }

    /**
     * The virtual display is released before the encoder stops so no frames are drawn into a
     * stopped surface; queued audio is dropped before the audio thread ends.
     */
    public void stopRecord() {
        if (engineHandle == 0) {
            Log.e(TAG, "The engine is not create, please create first!!");
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                if (mVirtualDisplay != null) {
                    mVirtualDisplay.release();
                }
                if (encodeRecord != null) {
                    encodeRecord.stopEncode();
                }
            }
            if (encodeAudio != null) {
                audioQueue.clear();
                encodeAudio.stopThread();
            }
            // Cleared so the next recording takes a fresh timestamp base.
            startPushTime = 0;
            int ret = native_stopPush();
            if (ret != 0) {
                Log.e(TAG, "stopPush ERROR ret = " + ret);
            }
            pushStatus = 2;
        }
    }


    public long getTransmitSize() {
        return androidUtils.getTotalBytes();
    }


    /**
     * Returns -1 before create, -3 while not recording, else 0. The first dts after a start
     * becomes the base: dts 5000 then 5040 are queued as 0 and 40.
     */
    @Override
    public int pushAudioData(byte[] datas, int len, long dts) {
        int ret = 0;
        if (engineHandle == 0) {
            Log.e(TAG, "The engine is not create, please create first!!");
            ret = -1;
        } else if (pushStatus != 1) {
            Log.e(TAG, "The engine is not start push, please wait!!");
            ret = -3;
        } else {
            if (startPushTime == 0) {
                startPushTime = dts;
            }
            audioData = new SendData(datas, len, 0, 0, dts - startPushTime);
            audioQueue.offer(audioData);
        }
        return ret;
    }

    public boolean superUser() {
        return Shell.SU.available();
    }

    public void suShellRun(String cmd) {
        Shell.SU.run(cmd);
    }

    /**
     * For example, width 720 gives 720 % 32 = 16, so it becomes 736; height 1281 becomes 1288,
     * while 1280 stays.
     */
    private void mediacodeSize(PushParam pushParam) {
        // Round the width up to a multiple of 32 and the height up to a multiple of 8
        int mediacodewidth = pushParam.getVideoWidth();
        if (mediacodewidth % 32 != 0) {
            pushParam.setVideoWidth(mediacodewidth + 32 - (mediacodewidth % 32));
        }
        int mediacodeheight = pushParam.getVideoHeight();
        if (mediacodeheight % 8 != 0) {
            pushParam.setVideoHeight(mediacodeheight + 8 - (mediacodeheight % 8));
        }
    }

    /**
     * Required on API 21 and up when the single-argument constructor was used, since startRecord
     * then returns -1 without a projection.
     */
    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }
}
