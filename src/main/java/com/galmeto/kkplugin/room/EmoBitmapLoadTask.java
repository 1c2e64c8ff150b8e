/*
 * Loads one emoticon image off the UI thread and then shows it in a grid cell. Background work
 * opens an asset file, decodes it and caches it under the cell's position. The result is then set
 * on the cell's ImageView on the UI thread. Any failure yields a null bitmap, which is still
 * passed to the ImageView.
 */
package com.galmeto.kkplugin.room;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;

class EmoBitmapLoadTask extends AsyncTask<String, Integer, Bitmap> {

	final int position;
	final RoomEmoView.EmoGridAdapter emoAdapter;
	final ImageView imageView;
	EmoBitmapLoadTask(RoomEmoView.EmoGridAdapter adapter, int p, ImageView image){
		emoAdapter = adapter;
		position = p;
		imageView = image;
	}
	@Override
	protected Bitmap doInBackground(String... filename) {
		return loadBitmap(filename);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}

	protected Bitmap loadBitmap(String... filename) {
		Bitmap bitmap = null;
		// Only the first argument is used as the asset path. An empty or null name returns null
		// without touching the assets.
		String name = filename[0];
		if(TextUtils.isEmpty(name)){
			return null;
		}
		try {
			InputStream input = emoAdapter.context.getAssets().open(
					name);
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
			// The cache is keyed by grid position, so a later load for the same position replaces
			// the earlier entry.
			emoAdapter.emoView.bitmapCache.put(position, bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	protected void showBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
}
