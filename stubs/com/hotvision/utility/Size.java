// Stand-in for the HotVision face-detection library (its native part is not available): a width and height.
package com.hotvision.utility;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
