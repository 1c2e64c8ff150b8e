/*
 * One panel with three looks: the spinner (optionally with a text), a tappable failure text, or
 * just a text. The loading flag records which look is showing. Taps on the text reach the retry
 * listener only when not loading, so a tap during a reload is ignored. Several public methods are
 * aliases of showLoading, setRetryView and hideLoading.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading panel of a list or page: a spinner with a text while loading, a retry text that
 * can be tapped after a failure, or an empty-list text.
 */
public class AnimProgressBar extends LinearLayout {

    private final ProgressBar spinner;
    private final TextView text;
    private OnClickListener retryListener;
    /**
     * True from showLoading until setRetryView or hideLoading; it gates the retry tap.
     */
    private boolean loading;

    public AnimProgressBar(Context context) {
        this(context, null);
    }

    public AnimProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        spinner = new ProgressBar(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading && retryListener != null) {
                    retryListener.onClick(AnimProgressBar.this);
                }
            }
        });
    }

    public void setRetryClickListener(OnClickListener listener) {
        this.retryListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Shows the spinner alone. */
    public void showLoading() {
        // Also unhides the whole panel, which hideLoading sets to GONE.
        loading = true;
        setVisibility(VISIBLE);
        spinner.setVisibility(VISIBLE);
        text.setVisibility(GONE);
    }

    public void startLoading() {
        showLoading();
    }

    public void show() {
        showLoading();
    }

    /** Shows the spinner with a text. */
    public void setLoadingView(int textRes) {
        showLoading();
        // The text is set after showLoading because showLoading hides it.
        text.setText(textRes);
        text.setVisibility(VISIBLE);
    }

    /** Shows a failure text; tapping it calls the retry listener. */
    public void setRetryView(String message) {
        loading = false;
        setVisibility(VISIBLE);
        spinner.setVisibility(GONE);
        text.setText(message);
        text.setVisibility(VISIBLE);
    }

    public void setRetryView(int textRes) {
        setRetryView(getContext().getString(textRes));
    }

    public void showRetry() {
        // Switches to the retry look while keeping whatever text is currently set.
        setRetryView(text.getText().toString());
    }

    /** Shows a text for an empty list (no retry). */
    public void showEmptyView(int textRes) {
        // Goes through setRetryView, so loading is cleared and a tap on the text still calls the
        // retry listener if one is set.
        setRetryView(textRes);
    }

    /** Stops and hides the panel. */
    public void hideLoading() {
        loading = false;
        // Only the panel is hidden; the spinner and text keep their own visibility until the next
        // show call.
        setVisibility(GONE);
    }

    public void stopLoading() {
        hideLoading();
    }

    public void hide() {
        hideLoading();
    }

    public void hideLoadingView() {
        hideLoading();
    }
}
