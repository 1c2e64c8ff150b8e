package com.galmeto.engine.live.lib;

/**
 * The "retro" look of the camera preview.
 */
public class KKImageRetroFilter extends KKImageFilter {
}
