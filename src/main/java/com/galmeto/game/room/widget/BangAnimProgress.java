/*
 * A horizontal layout that inflates a loading panel and switches it between a spinner state and a
 * retry state. Every constructor runs init, which outside the layout editor inflates the panel,
 * binds the progress bar, retry image and message text, and starts in the loading state. The retry
 * variants first hide the spinner and then show a message with a retry suffix appended. A click on
 * the retry image reaches whatever listener setRetryClickListener last attached.
 */
package com.galmeto.game.room.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.LogUtils2;

public class BangAnimProgress extends LinearLayout {
	
	private ProgressBar progressBar;
	private TextView loadingText;
	private ImageView retryImage;
	private final String TAG = BangAnimProgress.class.getSimpleName();
	
	private AnimationSet loadingAnimation;
	private View mLoadingView;
	private View.OnClickListener retryClickListener = null;
	private Context context;
	
	public BangAnimProgress(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public BangAnimProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	@SuppressLint("NewApi")
	public BangAnimProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context);
	}
	
	private void init(Context context) {
		
		// In the layout editor nothing is inflated and the child fields stay null, so the public
		// methods are only usable on a real device or emulator.
		if (!isInEditMode()) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent and then calling addView means the inflated root's own
			// layout_* attributes are not applied.
			mLoadingView = inflater.inflate(R.layout.kk_bang_anim_loading, null);
			addView(mLoadingView);
			// These lookups search the children of this layout, so they must come after addView.
			progressBar = (ProgressBar) findViewById(R.id.loading_image);
			retryImage = (ImageView) findViewById(R.id.loading_retry);
			retryImage.setImageResource(R.drawable.kk_loading_retry_selector);
			loadingText = (TextView) findViewById(R.id.laodint_text);
			loadingAnimation = createLoadingAnimation();
			// A new instance starts with the spinner visible and the retry image and text hidden.
			showLoadingView();
		}
	}
	
	/**
	 * Builds a 600 ms alpha pulse from half to full opacity that repeats forever, wrapped in an
	 * AnimationSet that does not share its interpolator. It is static, so it needs no instance.
	 */
	public static AnimationSet createLoadingAnimation() {
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.setRepeatMode(Animation.REVERSE);
		animationSet.setRepeatCount(Animation.INFINITE);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setDuration(600);
		animationSet.addAnimation(alphaAnimation);
		return animationSet;
	}
	
	private void resetState() {
	}

	private synchronized void stopLoading() {
		LogUtils2.verbose(TAG, "stop");
	}

	/**
	 * 设置文字
	 */
	private void setText(int textId) {
		// Resolves the string resource through the stored context, then uses the String overload
		// so both paths share one display rule.
		String text = context.getString(textId);
		setText(text);
	}

	private synchronized void setText(String text) {
		LogUtils2.verbose(TAG, "setText");
		loadingText.setVisibility(View.VISIBLE);
		// The retry suffix is always appended, so for a message "Load failed" the label reads
		// "Load failed" followed by the suffix string.
		loadingText.setText(text + context.getString(R.string.kk_please_retry));
	}

	/**
	 * 显示旋转页面
	 */
	public synchronized void showLoadingView() {
		LogUtils2.verbose(TAG, "setLoadingView");
		// Hidden views are set INVISIBLE rather than GONE, so they keep their space and the panel
		// does not change size.
		progressBar.setVisibility(View.VISIBLE);
		retryImage.setVisibility(View.INVISIBLE);
		loadingText.setVisibility(View.INVISIBLE);
		resetState();
	}
	
	/**
	 * 显示旋转页面
	 */
	public void setLoadingView(int textId) {
		showLoadingView();
	}

	/**
	 * 显示旋转页面
	 */
	public void setLoadingView(String loadingString) {
		showLoadingView();
	}

	/**
	 * 显示重试页面
	 */
	public void showRetryView() {
		LogUtils2.verbose(TAG, "setRetryView");
		stopLoading();
		// Here the spinner is GONE, so it gives up its space to the retry image, unlike the
		// loading state.
		progressBar.setVisibility(View.GONE);
		retryImage.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示重试页面
	 */
	public void setRetryView(int resId) {
		LogUtils2.verbose(TAG, "setRetryView : " + resId);
		// The order matters: showRetryView hides the text, and setText then makes it visible
		// again. Swapping the two calls would leave the message hidden.
		showRetryView();
		setText(resId);
	}

	/**
	 * 显示重试页面
	 */
	public void setRetryView(String str) {
		LogUtils2.verbose(TAG, "setRetryView : " + str);
		showRetryView();
		setText(str);
	}
	
	/**
	 * The listener is attached only to the retry image, not to the whole panel. It needs init to
	 * have run, because retryImage is null in edit mode.
	 */
	public void setRetryClickListener(View.OnClickListener onReloadClickListener) {
		retryClickListener = onReloadClickListener;
		retryImage.setOnClickListener(retryClickListener);
	}

}
