package com.galmeto.engine.live.lib;

/**
 * The "vivid" look of the camera preview.
 */
public class KKImageVividFilter extends KKImageFilter {
}
