package com.galmeto.engine.live.lib;

/**
 * The "warm" look of the camera preview.
 */
public class KKImageWarmFilter extends KKImageFilter {
}
