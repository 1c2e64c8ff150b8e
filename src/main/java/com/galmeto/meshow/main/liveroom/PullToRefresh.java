/*
 * A frame layout that shows a pull-down header above its content view and runs a six-step refresh
 * cycle from touch input. dispatchTouchEvent passes every event to a GestureDetector. Its onScroll
 * callback turns vertical drags at the top of a list or scroll view into a negative headerOffset,
 * and onLayout and updateHeader place the header and content from that offset. On release,
 * handleRelease starts AutoScroller, which moves the offset back to zero or to exactly one header
 * height through onPullMove. Reaching the header height in state 5 switches to refreshing and
 * calls the handler, and setDateAndReset later scrolls back to the top.
 */
package com.galmeto.meshow.main.liveroom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

/**
 * Child 0 must be the header added in initViews and child 1 the content view, because layout,
 * scrolling and header updates all read the children by these indexes.
 */
public class PullToRefresh extends FrameLayout implements OnGestureListener {

	private static final String TAG = PullToRefresh.class.getSimpleName();
	private GestureDetector gestureDetector;
	private AutoScroller autoScroller;
	// 1 idle, 2 pulling, 3 released while pulling, 4 release to refresh,
	// 5 released beyond the header, 6 refreshing
	private int state;
	/**
	 * Set while AutoScroller is moving the offset. In the idle state, onPullMove applies scroll
	 * steps only while this is true, and dispatchTouchEvent returns it when the refreshing state
	 * skips normal dispatch.
	 */
	private boolean headerTracking;
	// HeaderAttribute
	private final int headerHeight = (int) (66 * AppStorage.scaleFactor);
	/**
	 * Pull distance in pixels: zero at rest and negative while the header is pulled down. The
	 * content sits at -headerOffset and the header sits just above it.
	 */
	private int headerOffset;
	private RotateAnimation rotateDown, rotateUp;
	private ImageView ivArrow;
	private ProgressBar progressBar;
	/**
	 * Tracks which way the arrow was last rotated, so each rotate animation starts once per switch
	 * between the pull text and the release text.
	 */
	private boolean arrowPointsDown = true;
	private boolean animationPaused = false;
	/**
	 * Set by the release branch of updateHeader and cleared by the pull branch. While it is set,
	 * state 5 leaves the header animations running.
	 */
	private boolean releasePending = false;
	private UpdateHandler updateHandler;
	private FrameLayout ivContent;
	private TextView tvTitle;
	private ImageView animImage;
	private String updateDate;
	private AnimationDrawable animationDrawable;
	private AnimationDrawable animationDrawableRight;
	
	public PullToRefresh(Context context, AttributeSet atts, int defStyle) {
		super(context, atts, defStyle);
		initViews();
		initScroller();
	}

	public PullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		initScroller();
	}

	public PullToRefresh(Context context) {
		super(context);
		initViews();
		initScroller();
	}

	/**
	 * Every event goes to the gesture detector first, so onScroll can move the header before the
	 * children see the event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = headerTracking;
		gestureDetector.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		// Lifting the finger turns a pull into its released form (2 to 3, 4 to 5) before
		// handleRelease decides where to scroll.
		case MotionEvent.ACTION_POINTER_2_UP:
			if (state == 2)
				state = 3;
			if (state == 4)
				state = 5;
			handleRelease();
			break;
		case MotionEvent.ACTION_MOVE: {
			if (getChildCount() > 1 && getChildAt(1).getTop() != 0) {
				updateHeader();
			}
			break;
		}
		default:
			break;
		}
		
		// While refreshing, the children receive no touch events.
		if (state != 6)
			ret = super.dispatchTouchEvent(ev);
		// While the content is displaced, the event is sent again to the children as a cancel, so
		// they don't also scroll or press. This changes the action on the caller's event object.
		if (getChildCount() > 1 && getChildAt(1).getTop() != 0) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(ev);
			updateHeader();
		}
		return ret;
	}

	/**
	 * Long press is off, so a finger held still before dragging does not cut off scroll callbacks.
	 */
	private void initScroller() {
		gestureDetector = new GestureDetector(this);
		autoScroller = new AutoScroller();
		state = 1;
		gestureDetector.setIsLongpressEnabled(false);
	}

	/**
	 * Sets the header and content positions from headerOffset, then the text, arrow and animations
	 * for the current state. It is called on each drag step, each AutoScroller frame and from
	 * touch dispatch.
	 */
	private void updateHeader() {
		View header = getChildAt(0);
		View content = getChildAt(1);
		if (this.updateDate == null) {
			this.updateDate = "";
		}

		// Case 1 falls through into the pull case and case 5 into the release case, so each shares
		// the positioning code after it.
		switch (state) { // update header view, state by state
		case 1:
			if (header.getVisibility() != View.INVISIBLE)
				header.setVisibility(View.INVISIBLE);
			if (animationDrawable != null && animationDrawable.isRunning()) {
				// 旋转右上角图标
				animationDrawable.stop();
				LogUtils2.debug(TAG, "animationDrawable.stop()");
			}
			if (animationDrawableRight != null && animationDrawableRight.isRunning() ) {
				animationDrawableRight.stop();
				LogUtils2.debug(TAG, "animationDrawableRight.stop()");
			}
			// Marking the animations paused stops the pull branch, reached by fall-through, from
			// restarting them on this pass. That branch then clears the flag.
			animationPaused = true;

		case 2:
		case 3:
			// STATE_PULL_TO_REFRESH
			int top = content.getTop();
			// header
			content.offsetTopAndBottom(-headerOffset - top);
			if (header.getVisibility() != View.VISIBLE)
				header.setVisibility(View.VISIBLE);
			top = header.getTop();
			// The content top becomes -headerOffset, and the header top becomes -headerHeight -
			// headerOffset, so its bottom meets the content. Example: with headerHeight 66,
			// headerOffset -40 and header top 0, the header moves by -26 and spans -26 to 40.
			header.offsetTopAndBottom(-headerHeight - headerOffset - top);
			tvTitle.setText(getContext().getResources().getString(
					R.string.pull_to_refresh));
			this.progressBar.setVisibility(View.INVISIBLE);
			this.ivArrow.setVisibility(View.VISIBLE);
			animImage.setVisibility(View.VISIBLE);
			// 旋转右上角图标
			if(animationDrawable != null && !animationDrawable.isRunning()  && !animationPaused){
				animationDrawable.start();
				LogUtils2.debug(TAG, "animationDrawable.start()");
			}
			if(animationDrawableRight != null && !animationDrawableRight.isRunning()  && !animationPaused){
				animationDrawableRight.start();
				LogUtils2.debug(TAG, "animationDrawableRight.start()");
			}
			animationPaused = false;
			releasePending = false;
			if (!arrowPointsDown) {
				arrowPointsDown = true;
				ivArrow.setAnimation(rotateUp);
				rotateUp.start();
			}
			break;
		// The animations are stopped here only if the release branch has not run since the last
		// pull. The case then falls through to the release positioning.
		case 5:
			// 旋转右上角图标
			if (animationDrawable != null && animationDrawable.isRunning() && !releasePending ) {
					animationDrawable.stop();
					LogUtils2.debug(TAG, "animationDrawable.stop()");
			}
			if (animationDrawableRight != null && animationDrawableRight.isRunning() && !releasePending ) {
					animationDrawableRight.stop();
					LogUtils2.debug(TAG, "animationDrawableRight.stop()");
			}
		case 4:
			// STATE_RELEASE_TO_REFRESH
			top = content.getTop();
			// content
			content.offsetTopAndBottom(-headerOffset - top);
			// header
			if (header.getVisibility() != View.VISIBLE)
				header.setVisibility(View.VISIBLE);
			top = header.getTop();
			header.offsetTopAndBottom(-headerHeight - headerOffset - top);
			tvTitle.setText(getResources().getString(R.string.release_to_refresh));
			this.progressBar.setVisibility(View.INVISIBLE);
			this.ivArrow.setVisibility(View.VISIBLE);

			if (arrowPointsDown) {
				arrowPointsDown = false;
				ivArrow.setAnimation(rotateDown);
				rotateDown.start();
			}
			releasePending = true;
			break;
		// Content and header keep their offset positions, the progress bar replaces the arrow, and
		// the arrow's rotation is cleared.
		case 6:
			// STATE_REFRESHING
			top = content.getTop();
			// content
			content.offsetTopAndBottom(-headerOffset - top);
			top = header.getTop();
			if (this.progressBar.getVisibility() != View.VISIBLE)
				this.progressBar.setVisibility(View.VISIBLE);
			if (ivArrow.getVisibility() != View.INVISIBLE)
				ivArrow.setVisibility(View.INVISIBLE);
			tvTitle.setText(getResources().getString(
					R.string.kk_refreshing));
			// header
			header.offsetTopAndBottom(-headerHeight - headerOffset - top);

			if (header.getVisibility() != View.VISIBLE)
				header.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			ivArrow.setVisibility(View.GONE);
			this.ivArrow.clearAnimation();
			break;
		}
		invalidate();
	}

	/**
	 * Returns early in the layout editor, so no views or animations exist there. onLayout skips
	 * its work for the same reason.
	 */
	@SuppressLint("InflateParams")
	private void initViews() {
		if (isInEditMode())
			return;
		Context context = getContext();
		// Both rotations pivot on the arrow's centre and last 200 ms. Fill-after keeps the arrow
		// at its end angle between flips.
		rotateDown = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setInterpolator(new LinearInterpolator());
		rotateDown.setDuration(200);
		rotateDown.setFillAfter(true);
		rotateUp = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setInterpolator(new LinearInterpolator());
		rotateUp.setDuration(200);
		rotateUp.setFillAfter(true);
		// header inflate
		View header = LayoutInflater.from(context).inflate(com.tencent.tmgp.meshow.R.layout.kk_room_update_bar, null);
		
		header.setVisibility(View.INVISIBLE);
		// Added during construction, so children declared in layout XML are added after it and the
		// content becomes index 1.
		addView(header);
		ivArrow = new ImageView(context);
		LayoutParams params2 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		ivArrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ivArrow.setLayoutParams(params2);
		ivArrow.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_room_update_arrow_down);
		ivArrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		// getChildAt(0) is the header just added, and the animation image goes inside its content
		// frame.
		ivContent = (FrameLayout) getChildAt(0).findViewById(com.tencent.tmgp.meshow.R.id.iv_content);
		
		ivContent.setBackgroundColor(getResources().getColor(
				R.color.kk_group_grey));

		// Custom Progress Bar
		LayoutParams paramsFW = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		paramsFW.gravity = Gravity.CENTER_VERTICAL;
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleLargeInverse);
		// progressBar setpadding
		int pad = (int) (12 * AppStorage.scaleFactor);
		progressBar.setPadding(pad, pad, pad, pad);
		progressBar.setLayoutParams(paramsFW);

		// arrowAnimation
		this.animImage = new ImageView(context);
		ivContent.addView(animImage);
		LayoutParams animLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		animLayoutParams.topMargin = CommonUtils.dpToPx(getContext(), 10.0F);
		animImage.setLayoutParams(animLayoutParams);
		animImage.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_room_update_anim);
		// The drawable resource must be an animation list or this cast fails; the same holds for
		// the right-hand image below.
		animationDrawable = (AnimationDrawable) animImage.getDrawable();
		animImage.setVisibility(View.VISIBLE);
		
		// Searches this layout's tree, which at this point holds only the header.
		ImageView rightImage = (ImageView) findViewById(com.tencent.tmgp.meshow.R.id.right_content);
		animationDrawableRight = (AnimationDrawable) rightImage.getDrawable();
	
		tvTitle = (TextView) findViewById(com.tencent.tmgp.meshow.R.id.tv_title);
	}

	/**
	 * Ignores the given bounds and places both children from headerOffset. Example at scale factor
	 * 1: headerHeight 66 and headerOffset -40 put the header from -26 to 40 and the content from
	 * 40 to the measured height plus 40.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (isInEditMode()) {
			return;
		}
		getChildAt(0).layout(0, -headerHeight - headerOffset, getMeasuredWidth(),
				-headerOffset);
		getChildAt(1).layout(0, -headerOffset, getMeasuredWidth(),
				getMeasuredHeight() - headerOffset);
	}

	/**
	 * When the header is still pulled, returns to idle and scrolls the offset back to zero, which
	 * also calls onScrollBack.
	 */
	public void setDateAndReset(String updateDate) {
		this.updateDate = updateDate;
		if (headerOffset != 0) {
			state = 1;
			scrollToTop();
		}
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Runs on each drag step. It always returns false, so the detector never consumes events and
	 * dispatchTouchEvent decides what the children get.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// check whether firstVisibleItem==0
		View content = getChildAt(1);
		if (getChildCount() == 0)
			return false;
		if (content instanceof AbsListView)  {
			// get the listView
			if(((AbsListView) content).getChildAt(0) != null){
				int top = ((AbsListView) content).getChildAt(0).getTop();
				// the zoom
				if ((top == 0)
						&& (Math.abs(distanceX) > Math.abs(distanceY))) {
					return false;
				}
	
				// refresh header view, state by state
				if (top == 0 && ((AbsListView) content).getChildAt(0) != null && 
						((AbsListView) content).getChildAt(0).getTop() == 0
						&& ((AbsListView) content).getFirstVisiblePosition() == 0) {
					// update headerOffset
					headerOffset += distanceY / 2;
					// distanceY is the previous position minus the current one, so a downward drag
					// is negative and half of it is added. The int compound assignment truncates
					// toward zero: offset 0 with distanceY -7 gives -3. An upward drag past zero
					// is clamped to 0.
					if (headerOffset > 0)
						headerOffset = 0;
	
					// Up to one header height is pull-to-refresh, and beyond it is
					// release-to-refresh. With headerHeight 66, -66 gives state 2 and -67 gives
					// state 4.
					if (Math.abs(headerOffset) <= headerHeight)
						state = 2;// STATE_PULL_TO_REFRESH;
					else
						state = 4;// STATE_RELEASE_TO_REFRESH;
					// For lists, onPull fires only while the header is out. The scroll-view branch
					// calls it on every step at the top, including at offset 0.
					if (headerOffset < 0 && updateHandler != null)
						updateHandler.onPull();
					updateHeader();
				}
			}
			
		} else if (content instanceof ScrollView) {
			
			// A scroll view counts as at the top when its scroll position is 0.
			int top = ((ScrollView) content).getScrollY();
			
			// the zoom
			if ((top == 0)
					&& (Math.abs(distanceX) > Math.abs(distanceY))) {
				return false;
			}
			
			if (top == 0 && ((ScrollView) content).getChildAt(0) != null && 
					((ScrollView) content).getScrollY() == 0) {
				// update headerOffset
				headerOffset += distanceY / 2;
				if (headerOffset > 0)
					headerOffset = 0;
				
				if (Math.abs(headerOffset) <= headerHeight)
					state = 2;// STATE_PULL_TO_REFRESH;
				else
					state = 4;// STATE_RELEASE_TO_REFRESH;
				if (updateHandler != null)
					updateHandler.onPull();
				updateHeader();
			}
		}
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Picks the scroll that follows a release. The returned flag is true only when the offset is
	 * already zero or more, and nothing scrolls in that case.
	 */
	private boolean handleRelease() {
		boolean refreshing = false;
		if (headerOffset >= 0) {
			refreshing = true;
		} else {
			switch (state) {
			case 3:
				// Below one header height, state 3 goes idle. At exactly one header height it
				// stays in state 3. Both cases scroll back to zero.
				if (Math.abs(headerOffset) < headerHeight)
					state = 1;
				scrollToTop();
				break;
			// A release beyond the header scrolls back only to one header height, where
			// AutoScroller turns state 5 into refreshing.
			case 5:
				state = 5;
				scrollToHeader();
				break;
			}
		}
		return refreshing;
	}

	/**
	 * Scrolls so the offset ends at 0 over 700 ms. Example: an offset of -100 scrolls 100 pixels.
	 */
	private void scrollToTop() {
		autoScroller.startAutoScroll(-headerOffset, 700);
		if (updateHandler != null)
			updateHandler.onScrollBack();
	}

	/**
	 * Scrolls so the offset ends at -headerHeight. Example: offset -100 with headerHeight 66
	 * scrolls 34 pixels.
	 */
	private void scrollToHeader() {
		autoScroller.startAutoScroll(-headerOffset - headerHeight, 700);
	}

	/**
	 * Moves headerOffset by posting itself on this view each frame. The Scroller's x value serves
	 * only as a counter running from 0 to minus the requested length.
	 */
	class AutoScroller implements Runnable {

		private Scroller scroller;
		private int lastX = 0;

		public AutoScroller() {
			Context context = getContext();
			this.scroller = new Scroller(context);
		}

		private void cancelScroll() {
			removeCallbacks(this);
		}

		public void run() {
			
				// Computed before this frame's move. Once the offset sits exactly at one header
				// height, this is false, and onPullMove switches state 5 to refreshing.
				boolean pulling = true;
				if (Math.abs(headerOffset) == headerHeight)
					pulling = false;

				Scroller scroller = this.scroller;
				boolean more = scroller.computeScrollOffset();
				int newX = scroller.getCurrX();
				// Each frame passes the change since the last frame, and these changes add up to
				// the requested length. Example: lenY 34 runs x from 0 to -34, and the positive
				// steps total 34.
				onPullMove(lastX - newX, pulling);
				updateHeader();
				if (more) {
					lastX = newX;
					post(this);
				} else {
					// Tracking stays on at the end only if the last frame started away from the
					// header height.
					headerTracking = pulling;
					removeCallbacks(this);
				}
		
		}

		public void startAutoScroll(int lenY, int duration) {
			// A zero length becomes -1, so the scroll always has a length of one pixel.
			if (lenY == 0)
				lenY = lenY - 1;
			// Cancels any scroll in progress, so two runnables never step the offset at the same
			// time.
			cancelScroll();
			lastX = 0;
			scroller.startScroll(0, 0, -lenY, 0, duration);
			headerTracking = true;
			post(this);
		}
	}

	/**
	 * Applies one AutoScroller step. The offset moves in states 3 and 5, moves in state 1 only
	 * while tracking, and stays put in states 2, 4 and 6. Reaching the header height in state 5
	 * enters refreshing and calls onRefresh.
	 */
	public void onPullMove(float f, boolean inheader) {
		if (state != 1) { // not the 1st state
			if (!inheader && state == 5) {
				state = 6;// STATE_REFRESHING;
				if (updateHandler != null)
					updateHandler.onRefresh();
			}
			if (state == 5 || state == 3)
				headerOffset += f; // offset change
		} else { // 1st state
			if (headerTracking)
				headerOffset += f; // change offset
		}
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdateHandle(UpdateHandler updateHandler) {
		this.updateHandler = updateHandler;
	}

	/**
	 * onPull fires on drag steps at the top, onRefresh when refreshing begins, and onScrollBack
	 * when a scroll back to zero starts.
	 */
	public interface UpdateHandler {
		public void onRefresh();

		public void onPull();

		public void onScrollBack();
	}
}
