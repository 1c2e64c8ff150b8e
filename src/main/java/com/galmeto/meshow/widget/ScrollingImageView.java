/*
 * Horizontally scrolling strip of bitmaps that redraws itself every frame while running. The
 * constructor reads the ParallaxView attributes: a single drawable or a typed array of drawables,
 * optional per-image repeat counts, the speed and the length of a random display order. onDraw
 * walks that order from mCurrentIndex and tiles bitmaps until the clip width is filled. It then
 * shifts mScrollOffset by the speed and invalidates to request the next frame. start, stop and
 * setSpeed only change state and ask for a redraw.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * An horizontal scrolling image view.
 */
public class ScrollingImageView extends View {

	/**
	 * Bitmap pool; an image with a repeat count of N appears N times here, which raises its share
	 * of the random order.
	 */
	private List<Bitmap> mBitmaps;
	/**
	 * Random sequence of indexes into mBitmaps; its length sets how long the strip runs before the
	 * order repeats.
	 */
	private int[] mBitmapOrder;
	/**
	 * Position in mBitmapOrder of the leftmost visible bitmap.
	 */
	private int mCurrentIndex = 0;
	private int mMaxHeight = 0;
	private boolean mRunning;
	private float mSpeed;
	private Rect mClipRect = new Rect();
	/**
	 * Left edge of the leftmost bitmap, 0 or negative; it drops by the absolute speed each frame.
	 */
	private float mScrollOffset = 0;

	public ScrollingImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                R.styleable.ParallaxView, 0, 0);
		// An autoPlay value of 0 starts scrolling at the end of the constructor; any other value
		// leaves the view stopped until start is called.
		int autoPlay;
		try {
			// attribute indices within R.styleable.ParallaxView
			autoPlay          = styledAttributes.getInt(4, 0);
			mSpeed    = styledAttributes.getDimension(0, 10);
			int maxRandIndex  = styledAttributes.getInt(2, 1000);
			int repeatBmpId   = styledAttributes.getResourceId (3, 0);
			int[] repeatCount = new int[0];
			// The repeat array is optional; without one, every image gets a single slot.
			if (repeatBmpId > 0) {
	            repeatCount       = getResources().getIntArray(repeatBmpId);
            }

			final int type;
			if (isInEditMode())
				type = TypedValue.TYPE_STRING;
			else  type = styledAttributes.peekValue(1).type;

			// A reference value means the attribute names an array of drawables, while a string
			// value is decoded as a single drawable.
			if (type == TypedValue.TYPE_REFERENCE) {
				//Multiple bitmaps
				int bitmapArray    = styledAttributes.getResourceId(1, 0);
				TypedArray Bitmaps = getResources().obtainTypedArray(bitmapArray);
				try {
					//Calculate maximum index
					int maxIndex = 0;
					for (int rep : repeatCount) {
						maxIndex += rep;
					}
					mBitmaps  = new ArrayList<Bitmap>(Math.max(Bitmaps.length(), maxIndex));
					//Populate Bitmap list
					for (int index = 0; index < Bitmaps.length(); index++) {
						//Handle repeat pattern
						int repeat = 1;
						// Indexes past the end of repeatCount and values below 1 both count as 1;
						// for example, repeats {3, 0} over three images give 3 + 1 + 1 = 5 slots.
						if (repeatCount.length > 0 && index < repeatCount.length) {
							repeat = Math.max(1, repeatCount[index]);
						}

						Bitmap imgBitmap = BitmapFactory.decodeResource(getResources(), Bitmaps.getResourceId(index, 0));
						for (int j = 0; j < repeat; j++) {
							mBitmaps.add(imgBitmap);
						}
						// mMaxHeight ends as the tallest bitmap's height, which onMeasure uses as
						// the view height.
						mMaxHeight = Math.max(imgBitmap.getHeight(), mMaxHeight);
					}

					final Random rnd  = new Random();
					//Generate random indexes for bitmaps
					mBitmapOrder   = new int[maxRandIndex];
					for (int i = 0; i < mBitmapOrder.length; i++) {
						// Each slot is drawn uniformly from the pool, so with repeats {3, 1} image
						// 0 is picked about three times in four.
						mBitmapOrder[i] = rnd.nextInt(mBitmaps.size());
					}
				} finally {
					Bitmaps.recycle();
				}
			} else if (type == TypedValue.TYPE_STRING){
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), styledAttributes.getResourceId(1, 0));
				if (bmp != null) {
					mBitmaps = Collections.singletonList (bmp);
					mBitmapOrder = new int[]{0};
					mMaxHeight = mBitmaps.get(0).getHeight();
				} else {
					// With no decodable bitmap the list is empty and mBitmapOrder stays null;
					// onDraw checks for an empty list before it indexes anything.
					mBitmaps = Collections.emptyList();
				}
			}
		} finally {
			styledAttributes.recycle();
		}

		//Start animation
		if (autoPlay == 0)
			start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width takes whatever size the parent offers, and the height is fixed to the tallest
		// bitmap, ignoring the height spec.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mMaxHeight);
	}

	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (canvas != null && !mBitmaps.isEmpty()) {
			canvas.getClipBounds (mClipRect);

			//Skip over bitmaps that are not visible - offset greater than view width
			while (mScrollOffset <= -getBitmap(mCurrentIndex).getWidth()) {
				// Each pass drops a bitmap that has scrolled fully past the left edge; for
				// example, offset -130 over a 100 px bitmap becomes -30, and mCurrentIndex moves
				// on one place, wrapping at the end of mBitmapOrder.
				mScrollOffset += getBitmap(mCurrentIndex).getWidth();
				mCurrentIndex = (mCurrentIndex + 1) % mBitmapOrder.length;
			}

			float accumulator = mScrollOffset;
			// Bitmaps are drawn left to right from the offset until their summed widths reach the
			// clip width; a 300 px clip with offset -30 and 100 px bitmaps draws four, at -30, 70,
			// 170 and 270.
			for (int idx = 0; accumulator < mClipRect.width(); idx++) {
				final Bitmap bitmap = getBitmap ((mCurrentIndex + idx) % mBitmapOrder.length);
				canvas.drawBitmap(bitmap, getDrawX(bitmap.getWidth(), accumulator), 0, null);
				accumulator += bitmap.getWidth();
			}

			if (mRunning && mSpeed != 0) {
				// Only the size of the speed moves the offset; getDrawX applies the sign by
				// mirroring positions.
				mScrollOffset -= Math.abs(mSpeed);
				// Calling invalidate from onDraw requests another frame, so scrolling goes on
				// until stop clears mRunning or the speed is 0.
				invalidate();
			}
		}
	}

	private Bitmap getBitmap(int index) {
		return mBitmaps.get (mBitmapOrder[index]);
	}

	/**
	 * For a negative speed, x is mirrored: a 100 px bitmap at left 0 in a 300 px clip is drawn at
	 * 200, and as left falls x grows, so the strip moves right.
	 */
	private float getDrawX (float width, float left) {
		// Handle negative speed
		return mSpeed < 0 ? mClipRect.width() - width - left : left;
	}

	/**
	 * Starts scrolling
	 */
	public void start() {
		if (mRunning != true) {
			mRunning = true;
			// Only a state change causes a redraw, and that invalidate is what restarts the frame
			// loop in onDraw.
			invalidate();
		}
	}

	/**
	 * Stops scrolling
	 */
	public void stop() {
		if (mRunning != false) {
			mRunning = false;
			invalidate();
		}
	}

	/**
	 * Sets scrolling speed
	 * @param speed In pixels
	 */
	public void setSpeed (final float speed) {
		mSpeed = speed;
		if (mRunning) {
			// A stopped view is not redrawn here; it uses the new speed once start runs again.
			invalidate();
		}
	}
}
