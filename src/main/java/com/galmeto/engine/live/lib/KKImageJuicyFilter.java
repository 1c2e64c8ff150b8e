package com.galmeto.engine.live.lib;

/**
 * The "juicy" look of the camera preview.
 */
public class KKImageJuicyFilter extends KKImageFilter {
}
