/*
 * Checks whether the face turns toward the side chosen at construction, reading pose data that
 * FaceGrabber.PoseEstimation writes into feature. A faceyaw reading of 2 or 5 must repeat on three
 * frames in a row before ModuleLiving.getYawDirection judges the turn. A turn to the other side
 * ends the check with a PoseException.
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

/**
 * 转头姿态实现
 */
public class YawPose extends BasePose {
    /**
     * Streak counters for readings 2 and 5; at most one is nonzero at a time, since a reading for
     * the other one clears both.
     */
    private int yawLeftCount;
    private int yawRightCount;

    private final FVSdk.FVLivingType type;
    /**
     * The result getYawDirection must give for a match: 1 when built with toLeft, else 2.
     */
    private final int direction;

    protected YawPose(FVSdk.FVSafeMode safeMode, boolean toLeft) {
        super(safeMode);

        if (toLeft) {
            type = FVSdk.FVLivingType.FVLivingFaceToLeft;
            direction = 1;
        } else {
            type = FVSdk.FVLivingType.FVLivingFaceToRight;
            direction = 2;
        }

        if (safeMode == FVSdk.FVSafeMode.FVSafeHighMode) {
            fpsData = new Vector<>(3);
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
    protected void onPreExecute(FaceGrabber faceGrabber,
                                ImageBuffer imageBuffer,
                                FaceEyesFeature feature) {
        faceGrabber.PoseEstimation(imageBuffer, feature);
    }

    @Override
    protected boolean onExecute(FaceGrabber faceGrabber,
                                ImageBuffer imageBuffer,
                                FaceEyesFeature feature, int width) {
        boolean retCode = false;

        // With isPretreat set, the estimation here is skipped and feature is read as it stands;
        // otherwise a failed estimation returns false.
        if (isPretreat || faceGrabber.PoseEstimation(imageBuffer, feature)) {
            LogUtils.debug("FacePose", "yaw=%d", feature.faceyaw);

            // E.g. readings 2, 2, 2 return false twice and go on to the direction check on the
            // third; 2 then 5 clears both counters and returns false.
            if (feature.faceyaw == 2) {
                if (yawRightCount > 0) { // 抖动情况，方向来回变化
                    yawLeftCount = yawRightCount = 0;
                    return retCode;
                }
                else {
                    yawLeftCount++;
                    if (yawLeftCount < 3)
                        return retCode;
                }
            } else if (feature.faceyaw == 5) {
                if (yawLeftCount > 0) { // 抖动情况，方向来回变化
                    yawLeftCount = yawRightCount = 0;
                    return retCode;
                }
                else {
                    yawRightCount++;
                    if (yawRightCount < 3)
                        return retCode;
                }
            } else if (yawLeftCount > 0 || yawRightCount > 0) {
                // Any other reading ends a streak and still goes on to the direction check on this
                // frame.
                yawLeftCount = yawRightCount = 0;
            }

            int yawDir = ModuleLiving.getYawDirection(feature, safeMode);
            LogUtils.debug("FacePose", "yaw dir:%d", yawDir);
            if (yawDir != 0) {
                boolean bMatched = (yawDir == direction) ? true : false;
                if (bMatched == false && (yawDir == 1 ||
                                          yawDir == 2))
                {
                    LogUtils.debug("FacePose", "yaw=%d,direction=%d", feature.faceyaw, direction);
                    // 左右转头与请求方向不对应，则退出检测
                    throw new PoseException("Interrupted for yaw direction");
                }

                // High mode passes each nonzero direction that got this far, matched or not, to
                // callFPS, and succeeds only once fpsData holds three entries; other modes succeed
                // on a single matching frame.
                if (safeMode == FVSdk.FVSafeMode.FVSafeHighMode) {
                    callFPS(yawDir, bMatched);

                    if (fpsData.size() == 3)
                        retCode = true;
                }
                else {
                    retCode = bMatched;
                }
            }
        }

        return retCode;
    }
}
