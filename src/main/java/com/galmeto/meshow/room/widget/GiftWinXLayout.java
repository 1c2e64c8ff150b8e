package com.galmeto.meshow.room.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 礼物连击中奖时的“X 倍”提示：setCombo 设倍数，show 弹出（放大回弹）并在 1.5 秒后淡出隐藏。
 */
public class GiftWinXLayout extends FrameLayout {
    private static final long SHOW_MILLIS = 1500;

    private final TextView textView;
    private int combo;
    private AnimatorSet animatorSet;
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public GiftWinXLayout(Context context) {
        this(context, null);
    }

    public GiftWinXLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#ffd200"));
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setVisibility(GONE);
    }

    public GiftWinXLayout setCombo(int combo) {
        this.combo = combo;
        textView.setText("X" + combo);
        return this;
    }

    public GiftWinXLayout show() {
        removeCallbacks(hideTask);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        setAlpha(1f);
        setVisibility(VISIBLE);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 2f, 0.9f, 1.1f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 2f, 0.9f, 1.1f, 1f));
        animatorSet.setDuration(300);
        animatorSet.start();
        postDelayed(hideTask, SHOW_MILLIS);
        return this;
    }

    void hide() {
        removeCallbacks(hideTask);
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        fade.setDuration(200);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                setAlpha(1f);
            }
        });
        fade.start();
    }
}
