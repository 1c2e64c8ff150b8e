/*
 * Passes clicks on an image in NineGridlayout to its item listener, together with the whole image
 * list and the clicked image's index.
 */
package com.galmeto.meshow.widget;

import android.view.View;

/**
 * 图片九宫列表点击监听
 */
class NineGridLayoutClickListener implements View.OnClickListener {

	final NineGridlayout gridLayout;

	NineGridLayoutClickListener(NineGridlayout layout) {
		gridLayout = layout;
	}

	@Override
	public void onClick(View v) {

		// Every image view needs an Integer tag holding its index; a missing tag makes the
		// unboxing throw a NullPointerException.
		int num = (Integer) v.getTag();

		if (gridLayout.itemClickListener != null) {
			gridLayout.itemClickListener.onImageClick(gridLayout.images, num);
		}
	}

}
