/*
 * GridView that always measures with a very large AT_MOST height, so it takes the full height of
 * its rows, and can report taps on empty space to an optional listener.
 */
package com.galmeto.meshow.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class PropsGridView extends GridView {
	private OnTouchBlankPositionListener touchListener;

	public PropsGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PropsGridView(Context context) {
		super(context);
	}

	public PropsGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Unlike CustomGridView, even an exact parent height is replaced.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnTouchBlankPositionListener(
			OnTouchBlankPositionListener listener) {
		touchListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (null == touchListener) {
			return super.onTouchEvent(event);
		}

		// A disabled view still consumes the event if it is clickable or long-clickable.
		if (!isEnabled()) {
			return isClickable() || isLongClickable();
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_UP: {
			final int motionPosition = pointToPosition((int) event.getX(),
					(int) event.getY());
			// The listener's return value becomes the result, so it decides whether the tap is
			// consumed.
			if (motionPosition == -1) { // 触点为空白位置
				return touchListener.onTouchBlank();
			}
		}
		}

		// Other actions, and ACTION_UP on an item, go to the normal GridView handling.
		return super.onTouchEvent(event);
	}

	/** 触摸空白区域监听器 */
	public interface OnTouchBlankPositionListener {
		/**
		 * 是否消费触摸消息
		 */
		boolean onTouchBlank();
	}

}
