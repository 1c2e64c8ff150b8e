/*
 * Floats small gift images up from the bottom-right corner of this layout. addHeart adds an
 * ImageView with a random drawable and keeps its sway state in a HeartState stored in the view's
 * tag. It then plays a 200 ms pop-in that rises 10 dp while scaling from 0 to 1, and attaches a
 * HeartFloatEndListener to it. HeartBounceListener swings a view left and right, and scaleSpeed
 * turns each swing's distance into its duration.
 */
package com.galmeto.game.room;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.bangim.im.util.IMLogger;
import com.galmeto.kkcommon.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.Random;

public class HeartFlowLayout extends RelativeLayout {

	/**
	 * Half the screen height, kept in dp; updateSize turns it back into pixels.
	 */
	int height = 0;
	private int width = 90;
	Context context;
	static final Random random = new Random();
	private int[] directions = {-1, 1};
	/**
	 * Milliseconds of animation per pixel travelled, used by scaleSpeed.
	 */
	private float speedFactor = 10;
	
	public HeartFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	// 初始化
	private void initialize(Context context) {
		this.context = context;
		speedFactor = 10;
		
		height = CommonUtils.pxToDp(this.context, (float) (this.context.getResources().getDisplayMetrics().heightPixels / 2));				
		width = 90;
	}
	
	public void updateSize() {
		// The params are changed in place, so this view must already sit in a RelativeLayout with
		// its params set.
		LayoutParams params = (LayoutParams) getLayoutParams();
		params.height = CommonUtils.dpToPx(this.context, height);
		params.width =  CommonUtils.dpToPx(this.context, width);
		invalidate();
	}
	
	private int randomDirection() {
		// Returns an index into directions, 0 or 1, not the direction itself.
		return random.nextInt(directions.length);
	}
	
	public void addHeart(int color) {
		final ImageView heartView = new ImageView(context);
		// 随机选取一张图片
		int resid = (int) (Math.random() * 6);
		int mResource = context.getResources().getIdentifier("kk_free_gift_"+ resid , "drawable", context.getPackageName());
		IMLogger.log("gift", "resid = " + resid);
		heartView.setBackgroundResource(mResource);			
    
		final LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.rightMargin = CommonUtils.dpToPx(this.context, 12f);
		addView(heartView, lp);
		heartView.invalidate();
		
		final HeartState state = new HeartState();
		// Direction -1 gets a speed of 5 dp plus up to 30 dp, while direction 1 gets only 5 dp
		// plus up to 10 dp, so swings one way are wider. At density 2, direction -1 gives 10 to 69
		// px.
		state.direction = directions[randomDirection()];
		if (state.direction < 0) {
			state.speed = CommonUtils.dpToPx(this.context, 5f) + random.nextInt(CommonUtils.dpToPx(this.context, 30f)); 
		} else {
			state.speed = CommonUtils.dpToPx(this.context, 5f) + random.nextInt(CommonUtils.dpToPx(this.context, 10f));
		}
		// The state travels in the view's tag so the bounce listener can read and update it.
		heartView.setTag(state);
		
		// Negative because moving up means a negative translationY.
		final float distance = -CommonUtils.dpToPx(context, 10f);
		ObjectAnimator translation = ObjectAnimator.ofFloat(heartView, "translationY", 0, distance);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(heartView, "scaleX", 0, 1);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(heartView, "scaleY", 0, 1);
		
		final AnimatorSet showAnim = new AnimatorSet();
		showAnim.setDuration(200);
		showAnim.play(translation).with(scaleX).with(scaleY);
		showAnim.start();
		
		showAnim.addListener(new HeartFloatEndListener(this, heartView, distance));
	}
	
	/**
	 * Duration for a distance: its absolute value times speedFactor, so -30 px gives 300 ms.
	 */
	long scaleSpeed(long dis) {
		long distance = dis;
		if (distance < 0) {
			distance *= -1;
		}
		return (long)(distance * speedFactor);
	}	
	
	public class HeartState {
		float speed;
		int direction;
	}
	
	/**
	 * Provides no-op start, cancel and repeat callbacks, so subclasses only supply onAnimationEnd.
	 */
	public abstract class SimpleAnimatorListener implements Animator.AnimatorListener {

		@Override
		public void onAnimationStart(Animator animation) {}
		@Override
		public void onAnimationCancel(Animator animation) {}
		@Override
		public void onAnimationRepeat(Animator animation) {}
	}
	
	/**
	 * Chains translationX swings on one heart. Each end flips the direction, draws a new speed and
	 * starts the next swing with this same listener.
	 */
	class HeartBounceListener extends SimpleAnimatorListener {

		/**
		 * Weak, so a running chain doesn't keep alive a heart that was removed from the layout.
		 */
		private WeakReference<ImageView> viewRef = null;
		private int bounceCount = 0;
		private int maxBounces = 0;
		public HeartBounceListener(final ImageView view) {
			viewRef = new WeakReference<ImageView>(view);
			// Allows between 1 and 7 swings.
			maxBounces = random.nextInt(7) + 1;
		}
		
		@Override
		public void onAnimationEnd(Animator animation) {
			bounceCount++;
			// Counts the end that triggered this call; once the count exceeds maxBounces the chain
			// stops and the view stays where it is.
			if (bounceCount > maxBounces) {
				return;
			}
			
			if (viewRef != null && viewRef.get() != null) {
				final ImageView movingView = viewRef.get();
				HeartState state = (HeartState)movingView.getTag();
				// Example: direction -1 with speed 20 starts at -20; flipping to 1 with speed 15
				// ends at 15, a 35 px swing lasting 350 ms.
				float startValue = state.direction * state.speed;
				state.direction = -state.direction;
				if (state.direction < 0) {
					state.speed = CommonUtils.dpToPx(context, 5f) + random.nextInt(CommonUtils.dpToPx(context, 30f));
				} else {
					state.speed = CommonUtils.dpToPx(context, 5f) + random.nextInt(CommonUtils.dpToPx(context, 10f));
				}
				float endValue = state.direction * state.speed;
				
				movingView.setTag(state);
				ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(movingView, "translationX", startValue, endValue);
				translationAnimator.setDuration(scaleSpeed((long) (endValue - startValue)));
				translationAnimator.addListener(this);
				translationAnimator.start();
			}
		}
	}

}
