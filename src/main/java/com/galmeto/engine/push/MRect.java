/*
 * Mutable rectangle with public edge fields; the constructor stores them as given, with no check
 * that right exceeds left or bottom exceeds top.
 */
package com.galmeto.engine.push;

/**
 * A rectangle of the pushed video picture: left, top, right, bottom in pixels.
 */
public class MRect {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public MRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
