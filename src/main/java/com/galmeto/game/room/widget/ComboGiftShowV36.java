/*
 * A combo gift panel that changes its look as the combo count grows. onFinishInflate binds the
 * children and reads four count thresholds from integer resources. setData and showGift post code
 * 16 and code 1 messages with a PlayGift to a ComboGiftShowV36Handler. applyComboBackground picks
 * a background drawable and a text gradient by count tier, with cross-fade transitions at 30, 70
 * and 120 and fixed images at 520 and 1314. playAnimation starts a combo animation and, when
 * effects are enabled, schedules a particle burst or heart effect timed to the animation's end.
 */
package com.galmeto.game.room.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.mode.PlayGift;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.StrokeTextView;

public class ComboGiftShowV36 extends RelativeLayout {
	private String TAG = ComboGiftShowV36.class.getSimpleName();
	/**
	 * Listener for the end of the combo animation.
	 */
	public interface AnimationEndListener {
		
	};
	
	Context context;
	CircleImageView portrait;
	TextView messageText;
	TextView nicknameView;
	ImageView giftThumb;
	private View comboBackground;
	StrokeTextView comboText;
	ImageView comboContinueImage;
	ImageView shadowImage;

	/**
	 * These four values are read from integer resources when the views are bound.
	 */
	private int threshold66;
	private int threshold100;
	private int threshold520;
	private int threshold1314;

	private AnimationEndListener animationEndListener;


	boolean animateEnabled = true;
	private Handler handler = new ComboGiftShowV36Handler(this);
	private boolean showView = true;

	public ComboGiftShowV36(Context context) {
		super(context);
		this.context = context;
	}

	public ComboGiftShowV36(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ComboGiftShowV36(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	final void applyComboBackground(int c) {

		// The checks are independent ifs, not else-if, and all but the last two cover disjoint
		// ranges. At 520, the over-120 branch sets background 4 and a gradient that shows the
		// text, then the 520 branch hides the text and shows the count image. That second branch
		// has to come last. A negative count matches no branch and changes nothing.
		if(c >= 0 && c<= 29) {


			Drawable gd = context.getResources().getDrawable(R.drawable.kk_room_gift_combo_bg_1);
			setBackgroundCompat(comboBackground, gd);
			setComboGradient(Color.parseColor("#ffc816"), Color.parseColor("#a8521b"));
			
		}
		if(c == 30) {
			// The cast needs this resource to be a TransitionDrawable. startTransition cross-fades
			// from its first layer to its second over 1000 ms, only at the exact tier counts.
			TransitionDrawable gd = (TransitionDrawable)context.getResources().getDrawable(R.drawable.kk_room_gift_bg1);
			setBackgroundCompat(comboBackground, gd);
		    gd.startTransition(1000);
		    setComboGradient(Color.parseColor("#41bbac"), Color.parseColor("#47ff83"));
		}
	    if(c > 30 && c < 70) {
	    	Drawable gd = context.getResources().getDrawable(R.drawable.kk_room_gift_combo_bg_2);
			setBackgroundCompat(comboBackground, gd);
			setComboGradient(Color.parseColor("#41bbac"), Color.parseColor("#47ff83"));
		}
	    if(c == 70) {
	    	TransitionDrawable gd = (TransitionDrawable)context.getResources().getDrawable(R.drawable.kk_room_gift_bg2);
	    	setBackgroundCompat(comboBackground, gd);
		    gd.startTransition(1000);
		    setComboGradient(Color.parseColor("#ffbb0d"), Color.parseColor("#fffa39"));
		}
	    if(c > 70 && c < 120) {
	    	Drawable gd = context.getResources().getDrawable(R.drawable.kk_room_gift_combo_bg_3);
	    	setBackgroundCompat(comboBackground, gd);
			setComboGradient(Color.parseColor("#ffbb0d"), Color.parseColor("#fffa39"));
		}
	    if(c == 120) {
	    	TransitionDrawable gd = (TransitionDrawable)context.getResources().getDrawable(R.drawable.kk_room_gift_bg3);
	    	setBackgroundCompat(comboBackground, gd);
		    gd.startTransition(1000);
		    setComboGradient(Color.parseColor("#f930de"), Color.parseColor("#ffc1ff"));
		}
	    if(c > 120) {
	    	Drawable gd = context.getResources().getDrawable(R.drawable.kk_room_gift_combo_bg_4);
	    	setBackgroundCompat(comboBackground, gd);
			setComboGradient(Color.parseColor("#f930de"), Color.parseColor("#ffc1ff"));
		}
	    if (c == 520) {
	    	setCountImageRes(R.drawable.gift_count_520);
	    }
	    if (c == 1314) {
	    	setCountImageRes(R.drawable.gift_count_1314);
	    }
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setBackgroundCompat(View view, Drawable gd) {
		// Below API 16, setBackground is unavailable, so the older setBackgroundDrawable call is
		// used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
	        view.setBackgroundDrawable(gd);
	    } else {
	        view.setBackground(gd);
	    }
	}

	private void setCountImageRes(int resourceId) {
    	// Any running animation on the text is stopped before the text is swapped for the count
    	// image.
    	comboText.clearAnimation();
    	comboText.setVisibility(View.INVISIBLE);
    	comboContinueImage.setVisibility(View.VISIBLE);
    	comboContinueImage.setImageResource(resourceId);
	}

	private void setComboGradient(int start, int end) {
		// The text is shown again and the count image is hidden and its animation stopped. The two
		// views are never visible together after either helper runs.
		comboText.setVisibility(View.VISIBLE);
		comboContinueImage.clearAnimation();
		comboContinueImage.setVisibility(View.INVISIBLE);
		comboText.setColors(start, end);
	}

	/**
	 * Plays the animation.
	 */
	void playAnimation(PlayGift gift, View v) {

		// The effect is delayed by the animation's own duration, so it begins as the combo
		// animation ends.
		Animation animation = AnimationUtils.loadAnimation(
				context, R.anim.kk_bang_combo_anim);
		
        v.setAnimation(animation);
        
        // With effects turned off, the combo animation still plays but no burst or heart is
        // scheduled.
        if (showView) {
        	playEffect(gift, v, animation.getDuration());
        }
        animation.start();
	}

	public void setAnimationEndListener(AnimationEndListener listener) {
		animationEndListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			initViews();
		}
	}

	public void clearImages() {
		portrait.setImageBitmap(null);
		giftThumb.setImageBitmap(null);
	}

	private void initViews() {
		LogUtils2.verbose(TAG, "init");
		portrait = (CircleImageView) findViewById(R.id.port);
		portrait.setBorderWidth(0);
		portrait.setDrawBackground(false);
		messageText = (TextView) findViewById(R.id.txt);
		giftThumb = (ImageView) findViewById(R.id.gift_thumb);
		comboBackground = findViewById(R.id.combo_bg);
		nicknameView = (TextView) findViewById(R.id.nickname);
		comboText = (StrokeTextView) findViewById(R.id.combo);
		comboContinueImage = (ImageView) findViewById(R.id.combo_continue);
		shadowImage = (ImageView) findViewById(R.id.shadow);
		loadThresholds();
	}

	private void loadThresholds() {
		threshold66 = context.getResources()
				.getInteger(R.integer.gift_continue_count_66);
		threshold100 = context.getResources()
				.getInteger(R.integer.gift_continue_count_100);
		threshold520 = context.getResources()
				.getInteger(R.integer.gift_continue_count_520);

		threshold1314 = context.getResources().getInteger(
				R.integer.gift_continue_count_1314);
	}

	public void setData(PlayGift data) {
		// obtainMessage takes a pooled message with this handler already set as its target. Code
		// 16 carries the PlayGift in obj.
		final Message message = handler.obtainMessage(16);
		message.obj = data;
		handler.sendMessage(message);
	}

	public void showGift(PlayGift gift) {
		// Code 1 carries the gift to show and is sent without delay.
		final Message message = handler.obtainMessage(1);
		message.obj = gift;
		handler.sendMessage(message);
	}

	/**
	 * Builds the padded "x count" text, with the count drawn larger than the prefix.
	 */
	public SpannableString buildCountText(int count) {
		// The padding grows as the digit count shrinks, so short and long counts take similar
		// widths. For 5 the text is "   x 5   ", with "   x" at 1.6× and the rest at 2.5×. For 250
		// it is "  x 250  " with the split at 3, and for 1314 it is " x 1314 " with the split at
		// 2.
		String pattern = "x ";
		String whiteSpace = " ";
		int endIndex = 2;
		if (count < 10) {
			whiteSpace = "   ";
			endIndex = 4;
		} else if (count < 1000) {
			whiteSpace = "  ";
			endIndex = 3;
		}
		String sb = whiteSpace + pattern + String.valueOf(count) + whiteSpace;
		SpannableString ss = new SpannableString(sb);
		ss.setSpan(new RelativeSizeSpan(1.6f), 0, endIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new RelativeSizeSpan(2.5f), endIndex, ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	public void setShowView(boolean isShow) {
		showView = isShow;
	}

	public void playEffect(PlayGift gift, View v, long duration) {
		// Effects run only for a selected gift. Counts below 70 get a green burst and counts below
		// 120 a star burst. Higher counts get a heart burst when the gift's initial count is 66 or
		// 100; otherwise the heart runnable runs on v. For example, count 150 with initial count 1
		// takes the last branch.
		if (gift.selected) {
			if (gift.count < 70) {
				postParticle(giftThumb, R.drawable.kk_bang_room_gift_particle_green, duration);
			} else if (gift.count < 120) {
				postParticle(giftThumb, R.drawable.kk_bang_room_gift_particle_star, duration);
			} else if (gift.getInitialCount() == 66 || gift.getInitialCount() == 100) {
				postParticle(giftThumb, R.drawable.kk_bang_room_gift_particle_heart, duration);
			} else {
				postAnimation(v, duration);
			}
		}
	}
	
	private void postParticle(View v, int resId, long duration) {
		// Bursts are always posted on giftThumb. The runnable runs on the handler's thread after
		// the given delay.
		handler.postDelayed(new ComboGiftBurstRunnable(this, resId, v), duration);
	}
	
	public void postAnimation(final View v, long duration) {
		handler.postDelayed(new ComboGiftHeartRunnable(this, v), duration);
	}
}
