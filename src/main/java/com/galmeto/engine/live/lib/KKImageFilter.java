package com.galmeto.engine.live.lib;

/**
 * A picture filter of the camera preview (stand-in of the GPU filter): the plain one leaves the
 * picture as it is; the subclasses name the looks the anchor can pick.
 */
public class KKImageFilter {
}
