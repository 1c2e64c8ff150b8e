/*
 * Detects a head shake from per-frame yaw readings. A debounce lets a frame with yaw value 2 or 5
 * through only on the third such frame in a row, and switching between the two values restarts it.
 * Accepted yaw directions are stored in cacheData. A shake is reported once the stored sequence
 * leaves one side, passes a 3, and then reaches a different side.
 */
package com.torrenex.sdk.pose;

import com.torrenex.sdk.FVSdk;
import com.torrenex.sdk.ModuleLiving;
import com.torrenex.sdk.util.LogUtils;
import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.util.Vector;

public class ShakePose extends BasePose {

    private Vector<Integer> cacheData;
    /**
     * Count consecutive frames with yaw value 2 and with yaw value 5. Seeing the other value
     * clears both counts.
     */
    private int yawLeftCount;
    private int yawRightCount;

    protected ShakePose(FVSdk.FVSafeMode mode) {
        super(mode);
        cacheData = new Vector<>();
    }

    @Override
    public FVSdk.FVLivingType getType() {
        return FVSdk.FVLivingType.FVLivingShake;
    }

    @Override
    protected void onReset() {
        cacheData.removeAllElements();
    }

    @Override
    protected void onPreExecute(FaceGrabber grabber, ImageBuffer buffer, FaceEyesFeature pose) {
        grabber.PoseEstimation(buffer, pose);
    }

    @Override
    protected boolean onExecute(FaceGrabber grabber, ImageBuffer buffer, FaceEyesFeature pose, int faceSum) {
        boolean result = false;
        if (isPretreat || grabber.PoseEstimation(buffer, pose)) {
            // For example, yaw 2, 2 returns false twice, and the third 2 goes on to the direction
            // check. A 5 after them clears both counters and returns false. Other yaw values clear
            // the counters and still go on.
            if (pose.faceyaw == 2) {
                if (yawRightCount > 0) {
                    yawLeftCount = 0;
                    yawRightCount = 0;
                    return result;
                }
                yawLeftCount++;
                if (yawLeftCount < 3) {
                    return result;
                }
            } else if (pose.faceyaw == 5) {
                if (yawLeftCount > 0) {
                    yawLeftCount = 0;
                    yawRightCount = 0;
                    return result;
                }
                yawRightCount++;
                if (yawRightCount < 3) {
                    return result;
                }
            } else {
                if (yawLeftCount > 0 || yawRightCount > 0) {
                    yawLeftCount = 0;
                    yawRightCount = 0;
                }
            }
            boolean rightShake = false;
            int realPose = ModuleLiving.getYawDirection(pose, safeMode);
            LogUtils.debug(TAG, "shake dir:%d,yaw=%d", realPose, pose.faceyaw);
            // A direction of 0 is ignored. The first stored value is never 3, so the sequence
            // always starts at a side.
            if (realPose != 0) {
                if (cacheData.isEmpty()) {
                    if (realPose != 3)
                        cacheData.addElement(realPose);
                } else {
                    // The sequence is checked only once at least two values are stored, and each
                    // frame rescans it against its first value. For example, A, A, 3, B returns
                    // true when B arrives, while A, B before any 3 empties the cache.
                    if (cacheData.size() >= 2) {
                        cacheData.addElement(realPose);
                        int last = cacheData.firstElement();
                        for (int i = 1; i < cacheData.size(); i++) {
                            int target = cacheData.elementAt(i);
                            if (rightShake) {
                                if (target != 3 && target != last) {
                                    return true;
                                }
                            } else {
                                if (target == 3) {
                                    rightShake = true;
                                } else if (target != last) {
                                    // Direction changed without passing the middle: start over
                                    cacheData.removeAllElements();
                                    break;
                                }
                            }
                        }
                    } else {
                        cacheData.addElement(realPose);
                    }
                }
            }

        }
        return result;
    }
}
