/*
 * A callback that receives one string result through onResult.
 */
package com.galmeto.meshow.room;

public interface StringCallback {
    void onResult(String result);
}
