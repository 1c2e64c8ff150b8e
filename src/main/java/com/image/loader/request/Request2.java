package com.image.loader.request;

/**
 * A picture load that a target holds while it runs.
 */
public interface Request2 {
}
