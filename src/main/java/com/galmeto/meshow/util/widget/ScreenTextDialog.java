/*
 * Text dialog that fades in on show and fades out on a tap or release. Shortly after construction,
 * ScrollableTextChecker measures the text and picks the gesture: a tap on the root for short text,
 * or the swipe-aware touch listener for text tall enough to scroll.
 */
package com.galmeto.meshow.util.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;

public class ScreenTextDialog extends Dialog {
    TextView textView;

    /**
     * Set by ScrollableTextChecker once the text height has been measured.
     */
    boolean scrollable = false;

    /**
     * Guards FadeOutClickListener so that a second tap cannot restart the fade-out.
     */
    boolean dismissing = false;

    View rootView;

    private AlphaAnimation fadeOutAnimation, fadeInAnimation;

    View.OnClickListener clickListener = new FadeOutClickListener(this);

    View.OnTouchListener touchListener = new SwipeDismissTouchListener(this);

    @SuppressLint("InflateParams")
    public ScreenTextDialog(Context context) {
        super(context, R.style.ScreenTextDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.kk_screen_text_dialog, null);
        setContentView(view);
        rootView = view.findViewById(com.galmeto.bangim.R.id.root);
        textView = (TextView) rootView.findViewById(com.galmeto.bangim.R.id.text);
        setCancelable(true);
        setCanceledOnTouchOutside(true);


        // The 50 ms delay gives the text view time to be laid out, so its height is known.
        textView.postDelayed(new ScrollableTextChecker(this, context), 50);

        // Set up dialog appearance animation.
        fadeInAnimation = createFadeAnimation(200, 0f, 1f);
        // Fill-after keeps the root fully opaque once the fade-in ends.
        fadeInAnimation.setFillAfter(true);

        fadeOutAnimation = createFadeAnimation(200, 1f, 0f);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(new FadeOutAnimationListener(this));
    }

    /**
     * Shows the given text in black in the content area.
     */
    public void setText(CharSequence text) {
        if (textView != null && text != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // The span covers the whole text, so every character is drawn black whatever the
            // view's default colour.
            ssb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(ssb);
        }
    }

    @Override
    public void show() {
        super.show();
        rootView.startAnimation(fadeInAnimation);
    }

    final void fadeOut() {
        rootView.startAnimation(fadeOutAnimation);
    }


    private AlphaAnimation createFadeAnimation(int duration, float from, float to) {
        AlphaAnimation result = new AlphaAnimation(from, to);
        result.setDuration(duration);
        result.setInterpolator(new AccelerateInterpolator());
        return result;
    }
}
