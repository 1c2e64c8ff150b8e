// Stand-in for the HotVision face-detection library (its native part is not available): the face detector. Without its native model nothing is detected: no faces, no eyes, no pose,
// and zero scores.
package com.hotvision;

import com.hotvision.utility.ImageBuffer;

public class FaceGrabber {
    public int Create(int mode, String modelPath) {
        return 0;
    }

    public void SetGrabberParam(int minFaceSize, int step, int level) {
    }

    public void Release() {
    }

    /** Fills up to maxFaces features; returns the number of faces found. */
    public int FaceDetection(ImageBuffer image, FaceEyesFeature[] features, int maxFaces) {
        return 0;
    }

    public boolean EyeDetection(ImageBuffer image, FaceEyesFeature feature) {
        return false;
    }

    public boolean PoseEstimation(ImageBuffer image, FaceEyesFeature feature) {
        return false;
    }

    /** Eye state of the face; -1 when unknown. */
    public int BlinkDetection(ImageBuffer image, FaceEyesFeature feature) {
        return -1;
    }

    public int SmileDetection(ImageBuffer image, FaceEyesFeature feature) {
        return 0;
    }

    public float GetFrontalScore(ImageBuffer image, FaceEyesFeature feature) {
        return 0f;
    }

    public int GetBlurScore(ImageBuffer image, FaceEyesFeature feature) {
        return 0;
    }

    public float IsQualifiedFace(float frontalScore, int blurLevel, int eyeState) {
        return 0f;
    }
}
