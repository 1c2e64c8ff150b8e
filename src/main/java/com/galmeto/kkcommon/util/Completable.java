/*
 * A single-method callback interface; implementers react in onComplete.
 */
package com.galmeto.kkcommon.util;

/**
 * Told once something has finished.
 */
public interface Completable {

    void onComplete();
}
