/*
 * GLSurfaceView that hosts one marquee renderer chosen by setMarqueeType: type 1 builds a
 * FlyWayRenderer and type 2 a MarqueeRenderer. Renderer events come back through
 * MarqueeEventForwarder. addItem both signals the UI handler and hands the item to the renderer,
 * so setMarqueeType has to run first for items to play. Visibility follows an optional
 * MarqueeChecker together with the renderer's queue, and release tears down the handler and the
 * renderer.
 */
package com.galmeto.kkcommon.room.flyway;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.LogUtils2;

public class MarqueeView extends GLSurfaceView {
	final String TAG = MarqueeView.class.getSimpleName();
	/**
	 * Fixed height in pixels; onMeasure uses it only when a width was set through setViewWidth.
	 */
	public static final float marqueeHeight = 29 * AppStorage.scaleFactor;
	Handler uiHandler = new MarqueeMessageHandler(this);
	public MarqueeListener listener;
	MarqueeChecker visibilityChecker;
	private float viewWidth;
	ImageView flowView;
	ObjectAnimator animator;
	private Context context;
	private MarqueeController renderer;
	private int bgAlphaValue = 8;
	boolean suspended;

	public MarqueeView(Context context) {
		super(context);
		this.context = context;
		initGlView();

	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView);
		setAlpha(array.getInt(R.styleable.MarqueeView_bg_alpha, 8));
		array.recycle();
		initGlView();

	}

	public void setShowByHoriOrVert(MarqueeChecker checker) {
		this.visibilityChecker = checker;
	}

	public void updateVisibility() {
		if (visibilityChecker != null) {
			if (visibilityChecker.canShow()) {
				// Shown when the checker allows it and either queued items remain or the view is
				// suspended; an empty queue while not suspended hides it. getItems counts only
				// queued items, not the one on screen.
				this.setVisibility(renderer.getItems().size() <= 0 && (!suspended) ? View.INVISIBLE : View.VISIBLE);
			} else {
				this.setVisibility(View.INVISIBLE);
			}

		} else {
			// Without a checker, the view is always made visible.
			this.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		this.setVisibility(View.INVISIBLE);
	}

	public void setBgAlpha(int bgAlpha) {
		bgAlphaValue = bgAlpha;
	}
	private void initGlView() {
		if (!isInEditMode()) {
			// 8 bits each for red, green and blue, alpha bits from bgAlphaValue, 16-bit depth and
			// no stencil. Together with the RGBA_8888 format and top z-order, transparent pixels
			// show the views underneath.
			setEGLConfigChooser(8, 8, 8, bgAlphaValue, 16, 0);
			getHolder().setFormat(PixelFormat.RGBA_8888);
			setZOrderOnTop(true);
		}
	}

	public void setViewWidth(int width) {
		viewWidth = width;
	}

	public void setMargueeListener(MarqueeListener listener) {
		this.listener = listener;
	}

	public void setMarqueeType(int type) {
		switch (type) {
		case 1:
			renderer = new FlyWayRenderer(context);
			break;
		case 2:
			renderer = new MarqueeRenderer(this, context);
			break;
		default:
			break;
		}

		// GLSurfaceView accepts setRenderer only once, so a second call to this method throws.
		renderer.setListener(new MarqueeEventForwarder(this));
		setRenderer(renderer);
	}

	final void postRefresh() {
		if (flowView != null) {
			// Posted only when a flow image is attached.
			uiHandler.post(new MarqueeStarter(this));
		}
	}

	public boolean hasItems() {
		// Counts only the items still queued in the renderer.
		return renderer != null && renderer.getItems() != null && renderer.getItems().size() != 0;
	}

	public boolean isSuspended() {
		return suspended;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LogUtils2.verbose(TAG, "onFinishInflate");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (viewWidth > 0) {
			// The width from setViewWidth and the fixed marquee height override the layout's
			// measure specs.
			setMeasuredDimension((int) viewWidth, (int) marqueeHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void addItem(MarqueeItem sprite, boolean withFlow) {
		if (sprite != null) {
			if (withFlow) {
				// Cancels a pending message of the other kind, so only the latest flow choice
				// reaches the handler.
				uiHandler.removeMessages(1);
				uiHandler.sendEmptyMessage(2);
			} else {
				uiHandler.removeMessages(2);
				uiHandler.sendEmptyMessage(1);
			}
			if (renderer != null) {
				renderer.appendItem(sprite);
			}
		}
	}

	public void clearItems() {
		if (renderer != null) {
			renderer.clear();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (renderer != null) {
			// On pause, the renderer's current item is asked to reload its GL state.
			renderer.reloadItems();
		}
	}
	public MarqueeItem getFlyWayMarqueeCurItem() {
		// Only FlyWayRenderer exposes the item on screen; other renderers give null.
		if (renderer == null || !(renderer instanceof FlyWayRenderer)) {
			return null;
		}
		return ((FlyWayRenderer) renderer).getCurrentItem();
	}

	public void setZOrder(boolean onTop) {
		this.setZOrderOnTop(onTop);
	}

	public static interface MarqueeListener {
		void onEnd();

		void onItemStart(MarqueeItem item);

		void onValueChanged(int value);

		void onFlowShow(MarqueeItem item);
	}

	public static interface MarqueeChecker {
		public boolean canShow();
	}

	public void setFlowView(ImageView iv) {
		flowView = iv;
	}

	public void release() {
		if (uiHandler != null) {
			// Drops every pending message and runnable before the handler reference is cleared.
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
		if (renderer != null) {
			renderer.clear();
			renderer = null;
		}
		context = null;
	}
}
