/*
 * Top bar with three text tabs and a sliding indicator view. Clicks on each tab go to a separate
 * listener class that holds this view, and onFinishInflate posts a TopBarIndicatorLayoutRunnable
 * to run later on the UI queue. updateIndicator moves the indicator's left margin from a page
 * position and fractional offset, using tabWidth plus a 10 px inset scaled by
 * AppStorage.scaleFactor. selectTab marks one tab as selected and stores it in position, which is
 * saved and restored through a Bundle.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

/**
 * top bar
 */
public class TopBarIndicator extends FrameLayout {
    private static final String LOG_TAG = TopBarIndicator.class.getSimpleName();

    private TextView homeTab;
    private TextView hotTab;
    private TextView channelTab;
    View indicatorView;

    /**
     * updateIndicator returns early until these params are set, so the indicator does not move
     * before then.
     */
    LinearLayout.LayoutParams indicatorParams;
    boolean showChannel;

    /**
     * Last index passed to selectTab; it is the only field saved in the instance state.
     */
    int position;

    /**
     * Width of one tab in px; the indicator's left margin is a multiple of it plus the inset.
     */
    int tabWidth;

    OnTabClickListener tabClickCallback;

    private int lastPosition = 0;

    public TopBarIndicator(Context context) {
        this(context, null);
    }

    public TopBarIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    public interface OnTabClickListener {
        void onTabSelected(int position);
    }

    public void setTabClickCallBack(OnTabClickListener callback) {
        tabClickCallback = callback;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.kk_topbar_indicator, this, true);

        indicatorView = findViewById(R.id.indicator_view);
        homeTab = (TextView) findViewById(R.id.txt_home);
        hotTab = (TextView) findViewById(R.id.txt_hot);
        channelTab = (TextView) findViewById(R.id.txt_channel);

        homeTab.setOnClickListener(new TopBarFirstClickListener(this));
        hotTab.setOnClickListener(new TopBarSecondClickListener(this));
        channelTab.setOnClickListener(new TopBarThirdClickListener(this));
    }

    public void setShowChannel(boolean showChannel) {
        this.showChannel = showChannel;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Posted so the runnable runs after inflation has finished instead of inside it.
        post(new TopBarIndicatorLayoutRunnable(this));
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent state is nested under superState, so onRestoreInstanceState can unwrap it
        // before passing it on.
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putInt("position", position);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            position = bundle.getInt("position");
            LogUtils2.info(LOG_TAG, "onRestoreInstanceState pos = " + position);
            // The parent's own state is unwrapped because FrameLayout rejects a state object of
            // the wrong class, such as this Bundle.
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    public void updateIndicator(int position, float offset, int offsetPixels) {
        if (indicatorParams == null) {
            return;
        }

        switch (position) {
            case 0: {
                // Example: with tabWidth 200, scaleFactor 2 and offset 0.5, the margin is 100 + 20
                // = 120, halfway toward the second tab.
                int leftMargin = (int) (offset * tabWidth) + (int) (AppStorage.scaleFactor * 10.0F);

                indicatorParams.leftMargin = leftMargin;
                indicatorView.setLayoutParams(indicatorParams);
                break;
            }
            case 1:{
                int leftMargin = tabWidth + (int) (AppStorage.scaleFactor * 10.0F);

                // The same slide, starting one tab further: tabWidth 200, scale 2 and offset 0.5
                // give 100 + 200 + 20 = 320.
                indicatorParams.leftMargin = (int) (offset * tabWidth) + leftMargin;
                indicatorView.setLayoutParams(indicatorParams);
                break;
            }
            case 2: {
                // On the last tab the offset is not used, so the indicator stays fixed at two tab
                // widths plus the inset.
                int leftMargin = tabWidth * 2 + (int) (AppStorage.scaleFactor * 10.0F);
                indicatorParams.leftMargin = leftMargin;
                indicatorView.setLayoutParams(indicatorParams);
                break;
            }
            default:
                break;
        }
    }

    public void selectTab(int position) {
        // All three tabs are cleared first, so exactly one is selected for 0 to 2 and none for any
        // other value, which is still stored in position.
        homeTab.setSelected(false);
        hotTab.setSelected(false);
        channelTab.setSelected(false);

        switch (position) {
            case 0:
                homeTab.setSelected(true);
                break;
            case 1:
                hotTab.setSelected(true);
                break;
            case 2:
                channelTab.setSelected(true);
                break;
            default:
                break;

        }

        this.position = position;
    }
}
