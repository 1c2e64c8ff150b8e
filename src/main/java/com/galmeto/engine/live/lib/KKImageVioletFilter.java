package com.galmeto.engine.live.lib;

/**
 * The "violet" look of the camera preview.
 */
public class KKImageVioletFilter extends KKImageFilter {
}
