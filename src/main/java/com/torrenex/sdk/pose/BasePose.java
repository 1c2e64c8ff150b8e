/*
 * Base for liveness action checks that are fed one camera frame at a time. makeList turns
 * requested living types into concrete poses, each with a timeout and a delay. Each pose keeps a
 * state (ready, doing, delay, end) that callers move through with start, delay and end. For each
 * frame a caller may run preExecute to detect early and then execute, which hands the frame to the
 * subclass's onExecute. reset returns a pose to ready and lets the subclass clear its own caches.
 */
package com.torrenex.sdk.pose;

import com.torrenex.sdk.FVSdk;
import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.util.List;
import java.util.Vector;

public abstract class BasePose {

    protected static final String TAG = "FacePose";
    protected static final int MIN_FPS_POSE = 3;// Output(FPS) that meets the requirements
    private static final int STATE_READY = 0;
    private static final int STATE_DOING = 1;
    private static final int STATE_DELAY = 2;
    private static final int STATE_END = 3;
    private static final long DEFAULT_DELAY = 1000;
    private static final long DEFAULT_TIMEOUT = 5000;

    protected int state;

    /**
     * scheduleTime is the wall-clock end of the delay phase, set by delay(). timeoutTime is the
     * deadline, armed by the first isTimeout call. A value of 0 in either means not set.
     */
    protected long scheduleTime;
    protected long timeoutTime;
    protected long timeout;
    protected long delay;
    protected FVSdk.FVSafeMode safeMode;
    protected boolean isPretreat;
    protected boolean gammaRunning;
    /**
     * Holds the run of consecutive matching values built by callFPS. It is allocated only by
     * subclasses that use it, and reset clears it when present.
     */
    protected Vector<Integer> fpsData;

    protected BasePose(FVSdk.FVSafeMode mode) {
        safeMode = mode;
        state = STATE_READY;
        delay = DEFAULT_DELAY;
        timeout = DEFAULT_TIMEOUT;
    }

    /**
     * Copies one template pose's timeout and delay onto every new pose. A null template keeps the
     * 5000 ms and 1000 ms defaults.
     */
    public static BasePose[] makeList(List<FVSdk.FVLivingType> list, FVSdk.FVSafeMode mode, BasePose pose) {
        BasePose[] result = makeList(list, mode, null, null);
        if (pose != null) {
            for (BasePose item : result) {
                item.timeout = pose.timeout;
                item.delay = pose.delay;
            }
        }
        return result;
    }

    /**
     * A value of -1 or less leaves that setting at its default. For example, timeout 3000 with
     * delay -1 gives every pose 3000 ms and 1000 ms.
     */
    public static BasePose[] makeList(List<FVSdk.FVLivingType> list, FVSdk.FVSafeMode mode, long timeout, long delay) {
        BasePose[] result = makeList(list, mode, null, null);
        if (timeout > -1 || delay > -1) {
            for (BasePose item : result) {
                if (timeout > -1)
                    item.timeout = timeout;
                if (delay > -1)
                    item.delay = delay;
            }
        }
        return result;
    }

    /**
     * Builds one pose for each requested type, in order. Non-null timeout or delay lists are read
     * by index, so they must be at least as long as list.
     */
    public static BasePose[] makeList(List<FVSdk.FVLivingType> list, FVSdk.FVSafeMode mode, List<Long> timeout, List<Long> delay) {
        BasePose[] result = new BasePose[list.size()];
        for (int i = 0; i < result.length; i++) {
            FVSdk.FVLivingType step = list.get(i);
            if (step == FVSdk.FVLivingType.FVLivingBlink) {
                result[i] = new BlinkPose(mode);
            } else if (step == FVSdk.FVLivingType.FVLivingFaceToLeft) {
                result[i] = new YawPose(mode, true);
            } else if (step == FVSdk.FVLivingType.FVLivingFaceToRight) {
                result[i] = new YawPose(mode, false);
            } else if (step == FVSdk.FVLivingType.FVLivingRollToLeft) {
                result[i] = new RollPose(mode, true);
            } else if (step == FVSdk.FVLivingType.FVLivingRollToRight) {
                result[i] = new RollPose(mode, false);
            } else if (step == FVSdk.FVLivingType.FVLivingShake) {
                result[i] = new ShakePose(mode);
            } else if (step == FVSdk.FVLivingType.FVLivingSmile) {
                result[i] = new SmilePose(mode);
            }
            if (timeout != null) {
                result[i].timeout = timeout.get(i);
            }
            if (delay != null) {
                result[i].delay = delay.get(i);
            }
        }
        return result;
    }

    public abstract FVSdk.FVLivingType getType();

    /**
     * Clears the shared fields first, so onReset runs on a pose that is already ready and has no
     * timers.
     */
    public final void reset() {
        if (fpsData != null)
            fpsData.removeAllElements();
        state = STATE_READY;
        isPretreat = false;
        scheduleTime = 0;
        timeoutTime = 0;
        onReset();
    }

    /**
     * The isPretreat flag tells the next onExecute to reuse this frame's detection instead of
     * detecting again. execute clears the flag, so it covers one frame only.
     */
    public final void preExecute(FaceGrabber grabber, ImageBuffer frame, FaceEyesFeature pose) {
        onPreExecute(grabber, frame, pose);
        isPretreat = true;
    }

    public final boolean execute(FaceGrabber grabber, ImageBuffer frame, FaceEyesFeature pose, int faceSum) {
        boolean result = onExecute(grabber, frame, pose, faceSum);
        isPretreat = false;
        return result;
    }

    protected abstract void onReset();

    protected abstract void onPreExecute(FaceGrabber grabber, ImageBuffer frame, FaceEyesFeature pose);

    protected abstract boolean onExecute(FaceGrabber grabber, ImageBuffer frame, FaceEyesFeature pose, int faceSum);

    public void setTime(long timeout, long delay) {
        this.timeout = timeout;
        this.delay = delay;
    }

    public void setGammaRunning(boolean gammaRunning) {
        this.gammaRunning = gammaRunning;
    }

    public int getState() {
        return state;
    }

    public boolean isReady() {
        return state == STATE_READY;
    }

    public boolean isStart() {
        return state == STATE_DOING;
    }

    public boolean isEnd() {
        return state == STATE_END;
    }

    /**
     * True only inside the delay window. Once scheduleTime passes this turns false even though
     * state is still STATE_DELAY.
     */
    public boolean isDelay() {
        return state == STATE_DELAY && System.currentTimeMillis() < scheduleTime;
    }

    /**
     * The first call arms the deadline and returns false. With the 5000 ms default, later calls
     * return true once more than 5 s have passed since that first call. reset sets timeoutTime
     * back to 0, so the next call arms it again.
     */
    public boolean isTimeout() {
        if (timeoutTime == 0) {
            timeoutTime = System.currentTimeMillis() + timeout;
            return false;
        }
        return System.currentTimeMillis() > timeoutTime;
    }

    public void start() {
        state = STATE_DOING;
    }

    public void end() {
        state = STATE_END;
    }

    public void delay() {
        state = STATE_DELAY;
        scheduleTime = System.currentTimeMillis() + delay;
    }

    /**
     * A match appends the value and any mismatch clears the run, so the size is the number of
     * matching frames in a row. fpsData must already exist.
     */
    protected void callFPS(int realPose, boolean isMatch) {
        if (isMatch) {
            fpsData.addElement(realPose);
        } else {
            if (!fpsData.isEmpty())
                fpsData.removeAllElements();
        }
    }
}
