/*
 * Background task that fetches one avatar for a CircleDownloadImageView. doInBackground runs off
 * the UI thread: it uses the cached file or downloads it, then decodes the image and scales it to
 * a square. onPostExecute runs on the UI thread and shows the image, with an optional cross-fade,
 * or tells the view's listener that the load failed. Each task has a fixed target view and fade
 * flag.
 */
package com.galmeto.kkplugin.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;

import com.galmeto.kkplugin.PathConstants;
import com.galmeto.kkplugin.util.PluginUtil;

import java.io.File;

class AvatarLoadTask extends AsyncTask<String, Void, Bitmap> {

   final CircleDownloadImageView view;
   final boolean fadeIn;

   AvatarLoadTask(CircleDownloadImageView view, boolean fadeIn) {
      super();
      this.view = view;
      this.fadeIn = fadeIn;
   }

   protected Bitmap doInBackground(String... urls) {
      return this.decodeAvatar(urls);
   }

   protected void onPostExecute(Bitmap bitmap) {
      this.applyBitmap(bitmap);
   }

   protected Bitmap decodeAvatar(String... urls) {
      Bitmap result = null;
      // Only the first URL is read, so the caller passes exactly one.
      String imageUrl = urls[0];
      Bitmap decoded = null;
      // The cached file is named after the URL's hash code.
      String cachePath = PathConstants.PICTURE_DIR + imageUrl.hashCode();
      File cacheFile = new File(cachePath);
      // An existing cache file skips the download. Otherwise decoding goes ahead only when
      // downloadFile returns 0, and any other result makes the task return null.
      if(cacheFile.exists() || PluginUtil.downloadFile(imageUrl, cachePath) == 0) {
         try {
            // Running out of memory while decoding is caught. This leaves decoded null, so the
            // task returns null and reports failure.
            decoded = BitmapFactory.decodeFile(cachePath);
         } catch (OutOfMemoryError error) {
            error.printStackTrace();
         }

         if(decoded != null) {
            // The side of the square is 40 times zoomLevel, truncated, so a zoom of 1.5 gives 60
            // by 60. A non-square source is stretched to fit.
            int size = (int)(40.0F * PathConstants.zoomLevel);
            return Bitmap.createScaledBitmap(decoded, size, size, true);
         }
      }

      return result;
   }

   protected void applyBitmap(Bitmap bitmap) {
      if(bitmap != null) {
         if(!this.fadeIn) {
            this.view.setImageBitmap(bitmap);
         } else {
            BitmapDrawable newDrawable = new BitmapDrawable(this.view.context.getResources(), bitmap);
            Drawable current = this.view.getDrawable();
            // With no current drawable there is nothing to fade from, so the bitmap is set
            // directly.
            if(current == null) {
               this.view.setImageBitmap(bitmap);
               return;
            }
            // Fades from the old image to the new one over 200 ms. The view's onDraw re-renders
            // each frame of the transition into its circle.
            TransitionDrawable transition = new TransitionDrawable(new Drawable[]{current, newDrawable});
            this.view.setImageDrawable(transition);
            transition.startTransition(200);
         }
      } else if(this.view.listener != null) {
         this.view.listener.onLoadFailed();
      }

   }
}
