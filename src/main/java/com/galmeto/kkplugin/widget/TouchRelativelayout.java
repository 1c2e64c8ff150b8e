/*
 * RelativeLayout that tells a listener about each down, up and move event before passing it on to
 * normal dispatch. The listener only watches: the superclass result is returned either way, so
 * children still get the events.
 */
package com.galmeto.kkplugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchRelativelayout extends RelativeLayout {

   private TouchRelativelayout.TouchEventListener listener;

   public void setITouchListener(TouchRelativelayout.TouchEventListener listener) {
      this.listener = listener;
   }

   public TouchRelativelayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public boolean dispatchTouchEvent(MotionEvent event) {
      // getAction is not masked, so 0, 1 and 2 match only ACTION_DOWN, ACTION_UP and ACTION_MOVE.
      // Cancel and secondary-pointer events reach no callback.
      switch(event.getAction()) {
      case 0:
         if(this.listener != null) {
            this.listener.onTouchDown(event);
         }
         break;
      case 1:
         if(this.listener != null) {
            this.listener.onTouchUp(event);
         }
         break;
      case 2:
         if(this.listener != null) {
            this.listener.onTouchMove(event);
         }
      }

      return super.dispatchTouchEvent(event);
   }

   public interface TouchEventListener {

      void onTouchUp(MotionEvent event);

      void onTouchDown(MotionEvent event);

      void onTouchMove(MotionEvent event);
   }
}
