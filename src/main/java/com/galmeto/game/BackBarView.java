/*
 * A title bar that inflates its own layout into itself: a left back button, a title text kept
 * hidden until a title is set, and a right image button. Both constructors run initViews, so the
 * child fields exist before any setter is called. A tap on the back button goes to
 * BackClickListener, which reads the backListener field set through setBackListener and, with no
 * listener, finishes the hosting Activity.
 */
package com.galmeto.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;

public class BackBarView extends LinearLayout {

    private TextView titleText;
    private ImageView rightButton;
    public interface BackCallback {
        void onBack();
    }

    /**
     * This constructor inflates the same children as the attribute constructor, so the setters
     * work on instances created in code.
     */
    public BackBarView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Package-visible so BackClickListener can read it on each tap; null selects the default of
     * finishing the Activity.
     */
    BackBarView.BackCallback backListener;

    public void setBackListener(BackBarView.BackCallback listener) {
        backListener = listener;
    }

    public BackBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        final Context context = getContext();
        LayoutInflater.from(context).inflate(R.layout.kk_bang_title_bar, this, true);

        findViewById(R.id.left_bt).setOnClickListener(new BackClickListener(this));

        titleText = (TextView) findViewById(R.id.kk_title_text);
        // Stays hidden until one of the setTitle overloads makes it visible.
        titleText.setVisibility(GONE);

        rightButton = (ImageView) findViewById(R.id.right_bt);
    }

    public void setRightBtnRes(int res) {
        rightButton.setImageResource(res);
        // Giving the button an image also shows it; setRightBtnVisibility can hide it again.
        rightButton.setVisibility(VISIBLE);
    }

    public void setRightBtnClick(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setTitle(int resid) {
        // A resid of 0 or less keeps the current text but still shows the title.
        if (resid > 0 && titleText != null) {
            titleText.setText(resid);
        }
        titleText.setVisibility(VISIBLE);
    }

    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
        titleText.setVisibility(VISIBLE);
    }
    public void setRightBtnVisibility(int visibility) {
    	rightButton.setVisibility(visibility);
    }
}
