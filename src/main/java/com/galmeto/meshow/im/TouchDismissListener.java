/*
 * Calls the owner's dismiss listener, when set, on any touch, and returns true so the touch is
 * consumed.
 */
package com.galmeto.meshow.im;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {

    final MeshowIMView owner;

    TouchDismissListener(MeshowIMView owner){
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(owner.dismissListener != null) {
            owner.dismissListener.onClick();
        }
        return true;
    }
}
