package com.galmeto.meshow.room.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 用户进场横条：身份图标（最多三个）、进场文字和座驾图标。shake() 从左侧弹入，slideOut() 停留
 * STAY_MILLIS 后向左滑出并隐藏。弹入到滑出结束之间 isShaking() 为 true；已开始滑出时
 * isSlidingOut() 为 true，cancelSlide() 取消尚未开始的滑出。
 */
public class UserInLayout extends LinearLayout {
    static final long STAY_MILLIS = 2000;
    static final long ANIM_MILLIS = 400;

    public final ImageView userIdentify1;
    public final ImageView userIdentify2;
    public final ImageView userIdentify3;
    public final TextView contentText;
    public final ImageView carIcon;

    private boolean shaking;
    private boolean slidingOut;
    private ObjectAnimator enterAnimator;
    private ObjectAnimator exitAnimator;

    private final Runnable slideOutTask = new Runnable() {
        @Override
        public void run() {
            startSlideOut();
        }
    };

    public UserInLayout(Context context) {
        this(context, null);
    }

    public UserInLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        userIdentify1 = new ImageView(context);
        userIdentify2 = new ImageView(context);
        userIdentify3 = new ImageView(context);
        contentText = new TextView(context);
        contentText.setTextColor(Color.WHITE);
        contentText.setSingleLine(true);
        carIcon = new ImageView(context);
        addView(userIdentify1);
        addView(userIdentify2);
        addView(userIdentify3);
        addView(contentText);
        addView(carIcon);
        setVisibility(GONE);
    }

    public boolean isShaking() {
        return shaking;
    }

    public boolean isSlidingOut() {
        return slidingOut;
    }

    /** 弹入。 */
    public void shake() {
        shaking = true;
        slidingOut = false;
        if (exitAnimator != null) {
            exitAnimator.cancel();
        }
        setVisibility(VISIBLE);
        float from = -(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
        enterAnimator = ObjectAnimator.ofFloat(this, "translationX", from, 20f, -10f, 0f);
        enterAnimator.setDuration(ANIM_MILLIS);
        enterAnimator.start();
    }

    /** 停留一段时间后滑出。 */
    public void slideOut() {
        removeCallbacks(slideOutTask);
        postDelayed(slideOutTask, STAY_MILLIS);
    }

    /** 取消还没开始的滑出，横条保持显示。 */
    public void cancelSlide() {
        removeCallbacks(slideOutTask);
    }

    private void startSlideOut() {
        slidingOut = true;
        float to = -(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
        exitAnimator = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), to);
        exitAnimator.setDuration(ANIM_MILLIS);
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                slidingOut = false;
                if (!cancelled) {
                    shaking = false;
                    setVisibility(GONE);
                    setTranslationX(0f);
                }
            }
        });
        exitAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(slideOutTask);
        super.onDetachedFromWindow();
    }
}
