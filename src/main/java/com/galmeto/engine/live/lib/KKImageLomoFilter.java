package com.galmeto.engine.live.lib;

/**
 * The "lomo" look of the camera preview.
 */
public class KKImageLomoFilter extends KKImageFilter {
}
