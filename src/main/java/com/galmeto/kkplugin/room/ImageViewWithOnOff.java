/*
 * An ImageView that switches between an "on" and an "off" pair of background and image drawables
 * according to a boolean state. Only the two-argument constructor reads the four drawables and the
 * starting state from styled attributes, and it applies them through setState. The other
 * constructors leave every drawable null, so setState then changes only the enabled flag and the
 * stored state. The two disable methods put a caller-supplied image in place and turn the view
 * off.
 */
package com.galmeto.kkplugin.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.kkplugin.R;

public class ImageViewWithOnOff extends ImageView {

	/**
	 * Either background may be null; setState then leaves the current background in place.
	 */
	private Drawable onBackground, offBackground;

	private Drawable onImage, offImage;

	private boolean state = true;

	public ImageViewWithOnOff(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageViewWithOnOff(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ImageViewWithOnOff);

		// The attribute indices are 1 and 2 for the backgrounds and 3 and 4 for the images. Index
		// 0 gives the starting state, which defaults to true.
		onBackground = a.getDrawable(1);
		offBackground = a.getDrawable(2);

		onImage = a.getDrawable(3);
		offImage = a.getDrawable(4);

		setState(a.getBoolean(0, true));

		// The TypedArray must not be read after it is recycled, so every value is taken out first.
		a.recycle();

	}

	public ImageViewWithOnOff(Context context) {
		super(context);
	}

	/**
	 * setEnabled(false) has to come last, because setState always re-enables the view.
	 */
	public void setDisableResource(int resId) {
		setState(false);
		setImageResource(resId);
		setEnabled(false);
	}

	/**
	 * Unlike setDisableResource, this leaves the stored state alone, so getState still returns the
	 * earlier value.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void setCarmerDisableResource(int resId) {
		if (null != offBackground)
			if (Build.VERSION.SDK_INT < 16) {
				setBackgroundDrawable(offBackground);
			} else {
				setBackground(offBackground);
			}
		setImageResource(resId);
		setEnabled(false);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void setState(boolean state) {
		// Re-enabling here undoes either disable method.
		setEnabled(true);

		if (state) {

			if (null != onBackground)
				if (Build.VERSION.SDK_INT < 16) {
					setBackgroundDrawable(onBackground);
				} else {
					setBackground(onBackground);
				}
			if (null != onImage)
				setImageDrawable(onImage);
		} else {

			if (null != offBackground)
				if (Build.VERSION.SDK_INT < 16) {
					setBackgroundDrawable(offBackground);
				} else {
					setBackground(offBackground);
				}
			if (null != offImage)
				setImageDrawable(offImage);

		}

		// The state is stored even when the matching drawables are null.
		this.state = state;
	}

	public boolean getState() {
		return state;
	}

}
