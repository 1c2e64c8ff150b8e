/*
 * Immutable result of a snapshot request: a status code and the picture's width and height, all
 * fixed at construction.
 */
package com.galmeto.engine.play;

/**
 * The result of a snapshot of the playing video: 1 when taken, and the picture's size.
 */
public class SnapPara {

    /**
     * PlayerEngine.beginSnap always builds this with 0.
     */
    private final int snapRet;
    private final int snapWidth;
    private final int snapHeight;

    public SnapPara(int snapRet, int snapWidth, int snapHeight) {
        this.snapRet = snapRet;
        this.snapWidth = snapWidth;
        this.snapHeight = snapHeight;
    }

    public int getSnapRet() {
        return snapRet;
    }

    public int getSnapWidth() {
        return snapWidth;
    }

    public int getSnapHeight() {
        return snapHeight;
    }
}
