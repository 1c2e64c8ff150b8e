/*
 * A filter carrying a contrast value given at construction plus brightness, redness and strength
 * set afterwards; those three stay 0 until their setters run.
 */
package com.galmeto.engine.live.lib;

/**
 * The beauty (contrast) look of the camera preview, with its brightness, redness and strength.
 */
public class KKImageContrastFilter extends KKImageFilter {

    private float contrast;
    private float bright;
    private float red;
    private float strength;

    public KKImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setBright(float bright) {
        this.bright = bright;
    }

    public void setRed(float red) {
        this.red = red;
    }

    /**
     * Spelled setStrenght; callers must use this name.
     */
    public void setStrenght(float strength) {
        this.strength = strength;
    }
}
