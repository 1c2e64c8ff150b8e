package com.galmeto.engine.live.lib;

/**
 * The "blues" look of the camera preview.
 */
public class KKImageBluesFilter extends KKImageFilter {
}
