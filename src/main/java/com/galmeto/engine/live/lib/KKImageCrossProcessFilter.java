package com.galmeto.engine.live.lib;

/**
 * The "cross process" look of the camera preview.
 */
public class KKImageCrossProcessFilter extends KKImageFilter {
}
