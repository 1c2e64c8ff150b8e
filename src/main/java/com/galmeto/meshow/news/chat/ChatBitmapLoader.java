/*
 * Turns a picture message into a thumbnail shaped like a chat bubble. processBitmap decodes the
 * thumb path as a local file and, failing that, the image cache file for that path. It then scales
 * the result for screen density and masks it with the left or right bubble nine-patch, chosen by
 * whether the current user sent the message. onLoadResult passes a bitmap on to the base worker,
 * or shows an error image on the sender's side when no bitmap was produced. loadThumb sets the
 * placeholder before starting the load, so each request uses its own placeholder.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.ImageView;

import com.galmeto.kkcommon.event.model.PictureMessage;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.kkcommon.util.image.ImageWorker;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

import java.io.File;

/**
 * Loads chat pictures and masks them with the chat bubble shape.
 */
public class ChatBitmapLoader extends ImageWorker {
	private static final String logTag = ChatBitmapLoader.class
			.getSimpleName();

	protected ChatBitmapLoader(Context ctx) {
		super(ctx);
	}

	/**
	 * Shows the picture message in the view; loadingId shows until the picture is ready.
	 */
	public void loadThumb(PictureMessage message, int loadingId, ImageView imageView) {
		setLoadingImage(loadingId);
		loadImage(message, imageView);
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		Bitmap bitmap = null;
		LogUtils2.verbose(logTag, "processBitmap " + data);
		if (data instanceof PictureMessage) {
			PictureMessage message = (PictureMessage) data;
			String filePath = message.getThumbUrl();
			if (filePath != null) {
				if (new File(filePath).exists()) {
					// load local file
					try {
						// A decode that runs out of memory is caught and leaves bitmap null, which
						// sends the load on to the cache fallback below.
						bitmap = BitmapFactory.decodeFile(filePath);
					} catch (OutOfMemoryError e1) {
						e1.printStackTrace();
					}
				}
				// Also reached when the local file exists but fails to decode.
				if (bitmap == null) {
					// try load image cache
					File imageCache = ImageCache.getCacheFile(context, filePath);
					if (imageCache != null) {
						try {
							bitmap = BitmapFactory.decodeFile(imageCache
									.getAbsolutePath());
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}
					}
				}
				if (bitmap != null) {
					bitmap = scaleBitmap(bitmap);
				}
				if (bitmap != null) {
					int resId = R.drawable.kk_im_msg_txtbg_left_normal;
					// Messages from the current user get the right bubble; all others get the
					// left.
					if (message.getFromId() == AppSettings.getInstance().getUserId()) {
						resId = R.drawable.kk_im_msg_txtbg_right_normal;
					}
					bitmap = applyBubbleBackground(context, bitmap, resId);
				}
			}

		}
		return bitmap;
	}

	private Bitmap scaleBitmap(Bitmap bitmap) {
		// Scale relative to a screen density of 2.0
		final float density = context.getResources().getDisplayMetrics().density;
		// Example: density 3.0 gives ratio 1.5, so a 200x100 bitmap becomes 300x150; at exactly
		// 2.0 the bitmap is returned as is.
		if (density != 2f) {
			float ratio = density / 2f;
			bitmap = Bitmap.createScaledBitmap(bitmap,
					(int) (bitmap.getWidth() * ratio),
					(int) (bitmap.getHeight() * ratio), false);
		}
		return bitmap;
	}

	@Override
	protected void onLoadResult(ImageView imageView, Bitmap bitmap, int imageSize,
			Object data, boolean isMainThread) {
		LogUtils2.verbose(logTag, "onLoadResult " + bitmap + " , data:" + data);
		if (imageView == null)
			return;
		if (bitmap != null)
			super.onLoadResult(imageView, bitmap, imageSize, data, isMainThread);
		else {
			// A null bitmap means both decodes failed or the mask bitmap could not be allocated;
			// data that is not a PictureMessage leaves the view unchanged.
			if (data instanceof PictureMessage) {
				if (((PictureMessage) data).getFromId() == AppSettings.getInstance()
						.getUserId())
					imageView
							.setImageResource(R.drawable.kk_im_right_thumb_error);
				else {
					imageView
							.setImageResource(R.drawable.kk_im_left_thumb_error);
				}
			}
		}
	}

	private Bitmap applyBubbleBackground(Context ctx, Bitmap bitmap,
			int backgoundResId) {
		// Get the nine patch drawable
		NinePatchDrawable patch = (NinePatchDrawable) ctx.getResources()
				.getDrawable(backgoundResId);

		final int newWidth = bitmap.getWidth();
		final int newHeight = bitmap.getHeight();
		LogUtils2.verbose(logTag, "original size :" + newWidth + " x "
				+ newHeight);

		// The bubble keeps only the part of the picture inside its shape
		patch.setBounds(0, 0, newWidth, newHeight);
		patch.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		// DST_IN keeps the picture already on the canvas only where the nine-patch is opaque, so
		// the bubble outline becomes the picture's edge.
		patch.getPaint().setXfermode(
				new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		Bitmap b = null;
		try {
			b = Bitmap.createBitmap(newWidth, newHeight,
					Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// A null result here reaches onLoadResult, which shows the error image.
			return null;
		}
		Canvas c = new Canvas(b);
		// The picture must be drawn before the patch, because the patch acts as a mask on what is
		// already drawn.
		c.drawBitmap(bitmap, 0, 0, null);
		patch.draw(c);

		return b;
	}
}
