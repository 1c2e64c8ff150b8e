// Stand-in for the HotVision face-detection library (its native part is not available): the identity-card back detector; without its native model it finds no card.
package com.hotvision;

public class CIDBackGrabber {
    public void create() {
    }

    public boolean detect(byte[] data, int width, int height) {
        return false;
    }

    public void release() {
    }
}
