/*
 * Glide transformation that turns a bitmap into a circular image: it takes the centred square of
 * the source and paints it through a shader onto a square ARGB_8888 bitmap, leaving the corners
 * unpainted.
 */
package com.galmeto.kkcommon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCropTransformation extends BitmapTransformation {

	public CircleCropTransformation(Context context){
		super(context);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		// outWidth and outHeight are ignored; the output side is the source's shorter side.
		return cropCircle(pool, toTransform);
	}
	
	/**
	 * Circle crop an image using the center of the original image.
	 */
	private static Bitmap cropCircle(BitmapPool pool, Bitmap source) {  
        if (source == null) return null;  
  
        int size = Math.min(source.getWidth(), source.getHeight());  
  
        // Example: a 300x200 source gives size 200, x 50 and y 0, keeping the middle 200x200
        // square.
        int x = (source.getWidth() - size) / 2;  
        int y = (source.getHeight() - size) / 2;  
  
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);  
  
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {  
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);  
        }  
  
        Canvas canvas = new Canvas(result);  
        Paint paint = new Paint();  
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));  
        paint.setAntiAlias(true);  
        float r = size / 2f;  
        canvas.drawCircle(r, r, r, paint);  
        return result;  
    }  
  
	/**
	 * Glide uses this id in cache keys, so every instance counts as the same transformation.
	 */
	@Override
	public String getId() {
		return getClass().getName();
	}  
}
