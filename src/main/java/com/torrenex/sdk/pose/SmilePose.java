/*
 * Decides, one frame at a time, whether the FaceGrabber.SmileDetection score passes, with rules
 * chosen by the safe mode. Low mode accepts any score from 1 to 100, and medium mode any score
 * from SMILE_DIV to 100. High mode also consults a score history in cacheData, which only that
 * mode creates and onReset empties.
 */
package com.torrenex.sdk.pose;

import com.torrenex.sdk.FVSdk;
import com.torrenex.sdk.util.LogUtils;
import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.util.Vector;

/**
 * 微笑姿态实现
 */
public class SmilePose extends BasePose {
    /**
     * Cap on the history length; the Vector capacity is only a starting size, so the size check in
     * onExecute is what enforces it.
     */
    private static final int CACHE_LENGTH = 20;
    private static final int SMILE_DIV = 20;
    private Vector<Integer> cacheData;

    protected SmilePose(FVSdk.FVSafeMode safeMode) {
        super(safeMode);
        if (safeMode == FVSdk.FVSafeMode.FVSafeHighMode) {
            cacheData = new Vector<Integer>(CACHE_LENGTH);
        }
    }
    @Override
    public FVSdk.FVLivingType getType() {
        return FVSdk.FVLivingType.FVLivingSmile;
    }

    @Override
    protected void onReset() {
        if (cacheData != null)
            cacheData.removeAllElements();
    }

    @Override
    protected void onPreExecute(FaceGrabber faceGrabber,
                                ImageBuffer imageBuffer,
                                FaceEyesFeature feature) {
    }

    @Override
    protected boolean onExecute(FaceGrabber faceGrabber,
                                ImageBuffer imageBuffer,
                                FaceEyesFeature feature, int width) {
        boolean retCode = false;

        int smile = faceGrabber.SmileDetection(imageBuffer, feature);
        LogUtils.debug("FacePose", "smile:%d", smile);

        if (safeMode == FVSdk.FVSafeMode.FVSafeHighMode) {
            // The first in-range score only seeds the history and returns false. E.g. 35 is stored
            // and fails, then 10 is appended and fails, then 40 passes.
            if (cacheData.isEmpty()) {
                if (smile >= SMILE_DIV && smile <= 100) {
                    cacheData.addElement(smile);
                }
            }
            else {
                // A full history stores nothing more. An in-range score passes, and an
                // out-of-range one passes only while an in-range score sits after the first entry;
                // otherwise the history is cleared so it can be seeded again.
                if (cacheData.size() >= CACHE_LENGTH) {
                    if (smile >= SMILE_DIV && smile <= 100) {
                        retCode = true;
                    }
                    else {
                        boolean bNotClassify = true;
                        for (int i = 1; i < cacheData.size(); i++) {
                            if (cacheData.elementAt(i) >= SMILE_DIV &&
                                    cacheData.elementAt(i) <= 100) {
                                bNotClassify = false;
                                break;
                            }
                        }

                        if (bNotClassify) {
                            cacheData.removeAllElements();
                            retCode = false;
                        }
                        else {
                            retCode = true;
                        }
                    }
                }
                else {
                    // Below the cap every score is appended, in range or not.
                    cacheData.addElement(smile);
                    if (smile >= SMILE_DIV && smile <= 100) {
                        retCode = true;
                    }
                }
            }
        }
        else if (safeMode == FVSdk.FVSafeMode.FVSafeMediumMode) {
            if (smile >= SMILE_DIV && smile <= 100) {
                retCode = true;
            }
        }
        else if (safeMode == FVSdk.FVSafeMode.FVSafeLowMode) {
            if (smile > 0 && smile <= 100) {
                retCode = true;
            }
        }

        return retCode;
    }
}
