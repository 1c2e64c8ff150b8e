package com.galmeto.engine.live.lib;

/**
 * The "old movie" look of the camera preview.
 */
public class KKImageOldMovieFilter extends KKImageFilter {
}
