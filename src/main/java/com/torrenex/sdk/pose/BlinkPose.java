/*
 * Decides from per-frame blink readings whether the user blinked. In low safe mode a single
 * BLINKED reading is enough. Otherwise the last 20 readings form a sliding window, and a blink
 * counts only when the window starts and ends on NORMAL with enough BLINKED readings inside.
 */
package com.torrenex.sdk.pose;

import com.torrenex.sdk.FVSdk;
import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.util.Vector;

public class BlinkPose extends BasePose {

    public static final int UNKNOWN = -1;
    public static final int BLINKED = 0;
    public static final int NORMAL = 1;
    private static final int CACHE_LENGTH = 20;// Cache length
    private static final int CACHE_LAST = CACHE_LENGTH - 1;
    private Vector<Integer> cacheData;
    /**
     * Holds the reading taken in onPreExecute. The next onExecute uses it once when pretreated,
     * then sets it back to -1 (UNKNOWN).
     */
    private int predata = -1;

    protected BlinkPose(FVSdk.FVSafeMode mode) {
        super(mode);
        cacheData = new Vector<>(CACHE_LENGTH);
    }

    @Override
    public FVSdk.FVLivingType getType() {
        return FVSdk.FVLivingType.FVLivingBlink;
    }

    @Override
    protected void onReset() {
        predata = -1;
        cacheData.removeAllElements();
    }

    @Override
    public boolean onExecute(FaceGrabber grabber, ImageBuffer buffer, FaceEyesFeature pose, int orientation) {
        boolean result;
        int realPose = isPretreat ? predata : grabber.BlinkDetection(buffer, pose);
        predata = -1;
        if (safeMode == FVSdk.FVSafeMode.FVSafeLowMode) {
            result = realPose == BLINKED;
        } else {
            cacheData.add(realPose);
            if (cacheData.size() != CACHE_LENGTH) {
                result = false;// Data caching
            } else {
                result = true;// Check cache data
                if (realPose != NORMAL || cacheData.firstElement() != NORMAL) {
                    result = false;// Current or oldest frame is not normal
                } else {
                    int blinkedTimes = 0;
                    int normalTimes = 0;
                    int unknownTimes = 0;
                    // Scans only the 18 inner readings, indices 1 to 18, because both ends are
                    // already known to be NORMAL.
                    for (int i = 1; i < CACHE_LAST; i++) {
                        switch (cacheData.elementAt(i)) {
                            case UNKNOWN:
                                unknownTimes++;
                                break;
                            case BLINKED:
                                blinkedTimes++;
                                break;
                            case NORMAL:
                                normalTimes++;
                                break;
                        }
                    }
                    // Any mode other than high or low needs at least 2 BLINKED readings. High mode
                    // also needs at least 5 NORMAL and at most 4 UNKNOWN readings. For example, 3
                    // blinked, 10 normal and 5 unknown passes the middle mode but fails high mode.
                    if (safeMode != FVSdk.FVSafeMode.FVSafeHighMode) {
                        if (blinkedTimes < 2) {
                            result = false;
                        }
                    } else {
                        if (blinkedTimes < 2 || normalTimes < 5 || unknownTimes > 4) {
                            result = false;// Data did not meet the requirements
                        }
                    }
                }
                // A failing full window drops its oldest reading, so the next frame refills it to
                // 20 and the window slides by one. A passing window stays full.
                if (!result) {
                    cacheData.removeElementAt(0);
                }
            }
        }
        return result;
    }

    @Override
    public void onPreExecute(FaceGrabber grabber, ImageBuffer buffer, FaceEyesFeature pose) {
        predata = grabber.BlinkDetection(buffer, pose);
    }

    public int getPreData() {
        return predata;
    }
}
