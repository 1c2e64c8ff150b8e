/*
 * Runnable that turns the camera view's preview surface from portrait to landscape. It edits the
 * surface's RelativeLayout params in place, pins the surface to the swapped size, then reports
 * that size to the view's listener, if one is set, with true as the third argument.
 */
package com.galmeto.kkplugin.screen;

import android.widget.RelativeLayout;

class ScreenLayoutSwapper implements Runnable {

   final ScreenFrontCameraView cameraView;

   ScreenLayoutSwapper(ScreenFrontCameraView cameraView) {
      this.cameraView = cameraView;
   }

   public void run() {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.cameraView.surfaceView.getLayoutParams();
      // Turn a portrait-sized surface into a landscape one by swapping width and height.
      if(layoutParams.width < layoutParams.height) {
         // Example: 480 wide by 640 high becomes 640 by 480. A surface that is already landscape
         // or square is left alone, and no listener call is made.
         int width = layoutParams.width;
         layoutParams.width = layoutParams.height;
         layoutParams.height = width;
         this.cameraView.surfaceView.setFixedSize(layoutParams.width, layoutParams.height);
         if(this.cameraView.listener != null) {
            this.cameraView.listener.onResize(layoutParams.width, layoutParams.height, true);
         }
      }

   }
}
