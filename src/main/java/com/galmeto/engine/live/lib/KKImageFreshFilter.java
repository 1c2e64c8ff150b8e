package com.galmeto.engine.live.lib;

/**
 * The "fresh" look of the camera preview.
 */
public class KKImageFreshFilter extends KKImageFilter {
}
