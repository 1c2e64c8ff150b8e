// Stand-in for the HotVision face-detection library (its native part is not available): a detected face: its box, orientation, pose and eye points.
package com.hotvision;

import android.graphics.Point;
import android.graphics.Rect;

public class FaceEyesFeature {
    public Rect facert = new Rect();
    public int faceorient;
    public int faceyaw;
    public int faceroll;
    public Point lefteye = new Point();
    public Point righteye = new Point();
}
