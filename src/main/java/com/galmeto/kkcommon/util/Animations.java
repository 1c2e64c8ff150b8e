/*
 * Factory methods that each build a platform animation, set its duration and fill-after, and
 * return it unstarted; callers attach it to a view themselves.
 */
package com.galmeto.kkcommon.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Ready-made view animations with a duration in milliseconds.
 */
public class Animations {

    /** Scales about the view's centre. */
    public static ScaleAnimation scaleAnimation(int duration, float fromX, float toX, float fromY, float toY) {
        ScaleAnimation a = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        a.setDuration(duration);
        // With fillAfter the view stays at the end state when the animation finishes, instead of
        // snapping back.
        a.setFillAfter(true);
        return a;
    }

    public static AlphaAnimation alphaAnimation(int duration, float from, float to) {
        AlphaAnimation a = new AlphaAnimation(from, to);
        a.setDuration(duration);
        a.setFillAfter(true);
        return a;
    }

    /** Moves by pixel deltas. */
    public static TranslateAnimation translateAnimation(int duration, float fromX, float toX, float fromY, float toY) {
        TranslateAnimation a = new TranslateAnimation(fromX, toX, fromY, toY);
        a.setDuration(duration);
        a.setFillAfter(true);
        return a;
    }

    public static TranslateAnimation translate(int duration, int fromX, int toX, int fromY, int toY) {
        // The int arguments widen to float and are passed to translateAnimation, so both methods
        // give the same pixel deltas.
        return translateAnimation(duration, fromX, toX, fromY, toY);
    }
}
