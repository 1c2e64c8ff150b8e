/*
 * A callback that receives a single on/off state through onToggle.
 */
package com.galmeto.meshow.room;

public interface BooleanCallback {
    void onToggle(boolean isChecked);
}
