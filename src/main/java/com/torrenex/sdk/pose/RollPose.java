/*
 * Checks that the user tilts the head toward one chosen side. ModuleLiving turns each frame's pose
 * estimate into a roll direction. A tilt to the other side aborts with PoseException. A match
 * passes at once, except in high safe mode, where it needs three matching frames in a row.
 */
package com.torrenex.sdk.pose;

import com.torrenex.sdk.FVSdk;
import com.torrenex.sdk.ModuleLiving;
import com.torrenex.sdk.exception.PoseException;
import com.torrenex.sdk.util.LogUtils;
import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.util.Vector;

public class RollPose extends BasePose {

    private final FVSdk.FVLivingType type;
    private final int direction;

    protected RollPose(FVSdk.FVSafeMode mode, boolean isLeft) {
        super(mode);
        if (isLeft) {
            type = FVSdk.FVLivingType.FVLivingRollToLeft;
            // These codes are compared with getRollDirection's result: 1 for left and 2 for right.
            // Any other result matches neither and does not abort.
            direction = 1;
        } else {
            type = FVSdk.FVLivingType.FVLivingRollToRight;
            direction = 2;
        }
        if (mode == FVSdk.FVSafeMode.FVSafeHighMode) {
            fpsData = new Vector<>(MIN_FPS_POSE);
        }
    }

    @Override
    public FVSdk.FVLivingType getType() {
        return type;
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onPreExecute(FaceGrabber grabber, ImageBuffer buffer, FaceEyesFeature pose) {
        grabber.PoseEstimation(buffer, pose);
    }

    @Override
    protected boolean onExecute(FaceGrabber grabber, ImageBuffer buffer, FaceEyesFeature pose, int faceSum) {
        boolean result = false;
        // When pretreated, pose already holds the estimate from onPreExecute, so estimation is
        // skipped. A failed estimate on this frame returns false.
        if (isPretreat || grabber.PoseEstimation(buffer, pose)) {
            int realPose = ModuleLiving.getRollDirection(pose, faceSum, safeMode);
            LogUtils.debug(TAG, "roll dir:%d", realPose);
            boolean isMatch = realPose == direction;
            // Rolling to the opposite side interrupts the pose
            if (!isMatch && (realPose == 1 || realPose == 2)) {
                LogUtils.debug(TAG, "roll=%d,direction=%d,orientation=%d", pose.faceroll, direction, faceSum);
                throw new PoseException("Interrupted for roll direction");
            }
            if (safeMode == FVSdk.FVSafeMode.FVSafeHighMode) {
                callFPS(realPose, isMatch);
                // True on the frame that makes the run exactly MIN_FPS_POSE long, for example the
                // third matching frame after a mismatch or a reset.
                result = fpsData.size() == MIN_FPS_POSE;
            } else {
                result = isMatch;
            }
        }
        return result;
    }
}
