/*
 * Image view that draws its picture as a center-cropped circle with an optional border ring, and
 * can load an avatar from a URL through AvatarLoadTask. Each image setter turns the new drawable
 * into a Bitmap and calls updateShader. That method builds a BitmapShader and works out the image
 * rectangle and both radii from the view size and border width, then updateMatrix scales and
 * centers the bitmap into that rectangle. onDraw paints only those two circles and never calls the
 * superclass drawing.
 */
package com.galmeto.kkplugin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.kkplugin.R;

public class CircleDownloadImageView extends ImageView {

   private static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
   private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
   /**
    * The view's rectangle inset by borderWidth on every side; the shader matrix fits the bitmap
    * into it.
    */
   private final RectF imageRect;
   private final RectF viewRect;
   private final Matrix shaderMatrix;
   private final Paint imagePaint;
   private final Paint borderPaint;
   private int borderColor;
   private int borderWidth;
   private Bitmap sourceBitmap;
   private BitmapShader shader;
   private int bitmapWidth;
   private int bitmapHeight;
   /**
    * Radius of the image circle; borderRadius is the radius of the stroke's center line. For a 100
    * by 100 view with border 4, borderRadius is 48, so the 4-pixel stroke spans 46 to 50.
    * imageRect then runs from 4 to 96, giving outerRadius 46, so the image ends where the ring
    * begins.
    */
   private float outerRadius;
   private float borderRadius;
   /**
    * updateShader waits until init sets initialized. Overridden setters can run earlier, from the
    * superclass constructor, before the paints exist, so they set pendingUpdate instead.
    */
   private boolean initialized;
   private boolean pendingUpdate;
   private AsyncTask<String, Void, Bitmap> loadTask;
   private String url;
   public CircleDownloadImageView.OnDownloadResultListener listener;
   private boolean drawDefaultHead;

   public CircleDownloadImageView(Context context) {
      super(context);
      this.imageRect = new RectF();
      this.viewRect = new RectF();
      this.shaderMatrix = new Matrix();
      this.imagePaint = new Paint();
      this.borderPaint = new Paint();
      this.borderColor = -16777216;
      this.borderWidth = 0;
      this.drawDefaultHead = false;
      this.context = context;
      this.init();
   }


   public void setDownLoadResultListener(CircleDownloadImageView.OnDownloadResultListener listener) {
      this.listener = listener;
   }

   public CircleDownloadImageView(final Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   Context context;
   public CircleDownloadImageView(final Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.imageRect = new RectF();
      this.viewRect = new RectF();
      this.shaderMatrix = new Matrix();
      this.imagePaint = new Paint();
      this.borderPaint = new Paint();
      this.borderColor = -16777216;
      this.borderWidth = 0;
      this.drawDefaultHead = false;
      this.context = context;
      this.borderWidth = 0;
      // Only this constructor, which the two-argument one delegates to, takes the border color
      // from resources; the one-argument constructor keeps the default.
      this.borderColor = context.getResources().getColor(R.color.kk_background_white);

      this.init();
   }

   private void init() {
      // Calls the superclass setter directly, because this class's setScaleType only validates and
      // never stores a type.
      super.setScaleType(DEFAULT_SCALE_TYPE);
      this.initialized = true;
      if (this.pendingUpdate) {
         this.updateShader();
         this.pendingUpdate = false;
      }

   }

   public ImageView.ScaleType getScaleType() {
      return DEFAULT_SCALE_TYPE;
   }

   /**
    * Drawing always center-crops, so any other scale type is rejected with
    * IllegalArgumentException.
    */
   public void setScaleType(ImageView.ScaleType scaleType) {
      if (scaleType != DEFAULT_SCALE_TYPE) {
         throw new IllegalArgumentException(String.format("ScaleType %s not supported.", new Object[]{scaleType}));
      }
   }

   protected void onDraw(Canvas canvas) {
      Drawable drawable = getDrawable();
      if (drawable != null) {
         // A transition (the avatar's fade-in) changes while it runs, so the shader takes its
         // current frame each time; while it runs, drawing it asks for the next frame.
         if (drawable instanceof TransitionDrawable) {
            Bitmap frame = this.toBitmap(drawable);
            if (frame != null) {
               this.sourceBitmap = frame;
               this.shader = new BitmapShader(frame, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
               this.imagePaint.setShader(this.shader);
               this.updateMatrix();
            }
         }
         // Both circles are centered on integer halves, so a 101-pixel width centers at 50. The
         // ring is drawn over the image, and only when borderWidth is nonzero.
         canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), this.outerRadius, this.imagePaint);
         if (this.borderWidth != 0) {
            canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), this.borderRadius, this.borderPaint);
         }

      }
   }

   /**
    * The rects and radii depend on the view size, which is 0 before the first layout, so they are
    * rebuilt each time the size changes.
    */
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      this.updateShader();
   }

   public int getBorderColor() {
      return this.borderColor;
   }

   public void setBorderColor(int borderColor) {
      // A new color changes no geometry, so repainting is enough. setBorderWidth changes the
      // insets and radii, so it reruns updateShader.
      if (borderColor != this.borderColor) {
         this.borderColor = borderColor;
         this.borderPaint.setColor(this.borderColor);
         this.invalidate();
      }
   }

   public int getBorderWidth() {
      return this.borderWidth;
   }

   public void setBorderWidth(int borderWidth) {
      if (borderWidth != this.borderWidth) {
         this.borderWidth = borderWidth;
         this.updateShader();
      }
   }

   public void setImageBitmap(Bitmap bm) {
      // The superclass is updated first so getDrawable and the bitmap used for drawing agree.
      super.setImageBitmap(bm);
      this.sourceBitmap = bm;
      this.updateShader();
   }

   public void setImageDrawable(Drawable drawable) {
      super.setImageDrawable(drawable);
      this.sourceBitmap = this.toBitmap(drawable);
      this.updateShader();
   }

   public void setImageResource(int resId) {
      super.setImageResource(resId);
      this.sourceBitmap = this.toBitmap(this.getDrawable());
      this.updateShader();
   }

   public void setImageURI(Uri uri) {
      super.setImageURI(uri);
      this.sourceBitmap = this.toBitmap(this.getDrawable());
      this.updateShader();
   }

   private Bitmap toBitmap(Drawable drawable) {
      if (drawable != null) {
         // A BitmapDrawable's own bitmap is used without copying. A ColorDrawable becomes a 1 by 1
         // bitmap that the shader scale stretches, and other drawables, transitions included, are
         // rendered at their intrinsic size.
         if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
         }

         try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
               bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
               bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
         } catch (OutOfMemoryError error) {

         }
      }

      return null;
   }

   private void updateShader() {
      if (!this.initialized) {
         this.pendingUpdate = true;
      } else if (this.sourceBitmap != null) {
         this.shader = new BitmapShader(this.sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
         this.imagePaint.setAntiAlias(true);
         this.imagePaint.setShader(this.shader);
         this.borderPaint.setStyle(Paint.Style.STROKE);
         this.borderPaint.setAntiAlias(true);
         this.borderPaint.setColor(this.borderColor);
         this.borderPaint.setStrokeWidth((float) this.borderWidth);
         this.bitmapHeight = this.sourceBitmap.getHeight();
         this.bitmapWidth = this.sourceBitmap.getWidth();
         this.viewRect.set(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight());
         this.borderRadius = Math.min(((float) this.getHeight() - (float) this.borderWidth) / 2.0F, ((float) this.getWidth() - (float) this.borderWidth) / 2.0F);
         this.imageRect.set((float) this.borderWidth, (float) this.borderWidth, this.viewRect.width() - (float) this.borderWidth, this.viewRect.height() - (float) this.borderWidth);
         this.outerRadius = Math.min(this.imageRect.height() / 2.0F, this.imageRect.width() / 2.0F);
         this.updateMatrix();
         this.invalidate();
      }
   }

   private void updateMatrix() {
      float dx = 0.0F;
      float dy = 0.0F;
      float scale;
      // Resets the matrix to identity before building the center-crop transform.
      this.shaderMatrix.set((Matrix) null);
      // Compares aspect ratios by cross-multiplying. A source wider than imageRect is scaled to
      // its height and shifted left to crop the sides; a taller one is scaled to its width and
      // shifted up.
      if ((float) this.bitmapWidth * this.imageRect.height() > this.imageRect.width() * (float) this.bitmapHeight) {
         scale = this.imageRect.height() / (float) this.bitmapHeight;
         dx = (this.imageRect.width() - (float) this.bitmapWidth * scale) * 0.5F;
      } else {
         scale = this.imageRect.width() / (float) this.bitmapWidth;
         dy = (this.imageRect.height() - (float) this.bitmapHeight * scale) * 0.5F;
      }

      this.shaderMatrix.setScale(scale, scale);
      // Example: a 200 by 100 bitmap in a 92 by 92 rect scales by 0.92 to 184 wide, giving dx of
      // -46. (int)(-45.5) truncates to -45, and a border of 4 moves it to -41.
      this.shaderMatrix.postTranslate((float) ((int) (dx + 0.5F) + this.borderWidth), (float) ((int) (dy + 0.5F) + this.borderWidth));
      this.shader.setLocalMatrix(this.shaderMatrix);
   }

   public void loadAvatar(String imageUrl, int gender, boolean ignoreInScroll, boolean withTransition) {
      // The previous task is cancelled so a slower earlier download cannot replace the newer
      // avatar; a cancelled AsyncTask skips onPostExecute.
      if(this.loadTask != null) {
         this.loadTask.cancel(true);
      }

      if(this.drawDefaultHead) {
         // While scrolling with the placeholder enabled, no download starts and the placeholder is
         // not set either, though the earlier task has already been cancelled.
         if(ignoreInScroll) {
            return;
         }

         // Showing the placeholder first gives a fade-in transition a current drawable to start
         // from.
         this.setDefaultAvatar(gender);
      }

      // A null or empty URL starts no task, leaving the placeholder in place if one was set.
      if(!TextUtils.isEmpty(imageUrl)) {
         this.loadTask = new AvatarLoadTask(this, withTransition);
         this.url = imageUrl;
         this.loadTask = this.loadTask;
         this.loadTask.execute(new String[]{imageUrl});
      }

   }

   public void setDrawDefaultHead(boolean drawDefaultHead) {
      this.drawDefaultHead = drawDefaultHead;
   }

   private void setDefaultAvatar(int gender) {
      if(gender == 1) {
         this.setImageResource(R.drawable.kk_me_default_head_sculpture);
      } else {
         this.setImageResource(R.drawable.kk_me_default_head_sculpture);
      }

   }

   /**
    * Callback that AvatarLoadTask calls when no bitmap could be obtained.
    */
   public interface OnDownloadResultListener {

      void onLoadFailed();
   }
}
