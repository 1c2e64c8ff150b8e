/*
 * SurfaceView whose measured size can be pinned. setFixedSize stores the size and applies it to
 * the surface holder's buffer, and onMeasure then reports that size whatever the parent's
 * constraints.
 */
package com.galmeto.kkplugin.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class FixedSurfaceView extends SurfaceView {

   private int fixedWidth;
   private int fixedHeight;

   /**
    * The pinned size is used at the next measure pass; a width of 0 brings back normal measuring.
    */
   public void setFixedSize(int width, int height) {
      this.fixedWidth = width;
      this.fixedHeight = height;
      this.getHolder().setFixedSize(width, height);
   }

   /**
    * The four-argument superclass constructor exists only on newer API levels, and the annotation
    * silences lint about it.
    */
   @SuppressLint("NewApi")
   public FixedSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
   }

   public FixedSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public FixedSurfaceView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Until a fixed size is set, measure normally.
      if(this.fixedWidth == 0) {
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      } else {
         this.setMeasuredDimension(this.fixedWidth, this.fixedHeight);
      }

   }
}
