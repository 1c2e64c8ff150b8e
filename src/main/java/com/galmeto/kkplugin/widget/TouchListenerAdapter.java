/*
 * Base class with empty bodies for all three TouchEventListener callbacks, so a subclass overrides
 * only the ones it needs.
 */
package com.galmeto.kkplugin.widget;

import android.view.MotionEvent;

public abstract class TouchListenerAdapter implements TouchRelativelayout.TouchEventListener {

   public void onTouchUp(MotionEvent event) {
   }

   public void onTouchDown(MotionEvent event) {
   }

   public void onTouchMove(MotionEvent event) {
   }
}
