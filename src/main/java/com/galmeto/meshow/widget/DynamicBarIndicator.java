/*
 * Draws a two-tab header with a "hot" text, an "attention" text and an indicator view that slides
 * under them as pages scroll. Construction inflates the layout and attaches a click listener to
 * each text. When inflation finishes, a runnable is posted. onPageScrolled moves the indicator by
 * changing its left margin, but only once indicatorParams has been assigned. setSelectedTab marks
 * one text as selected and records the index. That index survives instance-state save and restore.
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

import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

/**
 * 动态栏标题
 */
public class DynamicBarIndicator extends FrameLayout {

    private static final String TAG = DynamicBarIndicator.class.getSimpleName();

    private TextView hotText;
    private TextView attentionText;
    /**
     * Layout params of the indicator view. While this is null, onPageScrolled does nothing.
     */
    View indicatorView;
    LinearLayout.LayoutParams indicatorParams;

    /**
     * Width in pixels of one tab, which is the distance the indicator's left margin moves per
     * page.
     */
    int tabWidth;
    /**
     * Set through setTabClickCallBack, and null until then.
     */
    TabClickCallback clickCallback;
    /**
     * Index last given to setSelectedTab, saved and restored with the instance state.
     */
    int position;

    public DynamicBarIndicator(Context context) {
        this(context, null);
    }

    public DynamicBarIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicBarIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and two-argument constructors both chain here, so the layout is inflated
        // exactly once.
        initViews();
    }

    public void setTabClickCallBack(TabClickCallback tabClickCallback) {
        clickCallback = tabClickCallback;
    }

    private void initViews() {
        // Attaching to this view makes the inflated children its own, so the findViewById lookups
        // that follow can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.kk_dynamic_bar_indicator, this, true);
        indicatorView = findViewById(R.id.indicator_view);
        hotText = (TextView) findViewById(R.id.txt_hot);
        attentionText = (TextView) findViewById(R.id.txt_attention);
        hotText.setOnClickListener(new DynamicBarFirstClickListener(this));
        attentionText.setOnClickListener(new DynamicBarSecondClickListener(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor nothing is posted. Otherwise the runnable waits on the UI thread's
        // queue until after the current inflation step ends.
        if (isInEditMode()) {
        } else {
            post(new DynamicBarIndicatorLayoutRunnable(this));
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        //begin boilerplate code so parent classes can save state
        Parcelable superState = super.onSaveInstanceState();
        // The keys "superState" and "position" must match the ones read back in
        // onRestoreInstanceState.
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", superState);
        bundle.putInt("position", position);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        //begin boilerplate code that allows parent classes to restore state
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            position = bundle.getInt("position");
            LogUtils2.info(TAG, "onRestoreInstanceState pos = " + position);
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);

    }

    /**
     * The margin is computed from the page index and the offset. For example, with tabWidth 200:
     * page 0 at offset 0.5 gives 100, page 1 at offset 0.25 gives 250, and page 2 gives 400
     * whatever the offset. Any other page leaves the margin unchanged. The parameter hides the
     * position field.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int currentPoint;

        if (indicatorParams == null) {
            return;
        }

        switch (position) {
            case 0:
                currentPoint =  (int)(tabWidth * positionOffset);
                indicatorParams.leftMargin = currentPoint;
                indicatorView.setLayoutParams(indicatorParams);
                break;
            case 1:
                currentPoint = (int)(tabWidth * positionOffset) + tabWidth;
                indicatorParams.leftMargin = currentPoint;
                indicatorView.setLayoutParams(indicatorParams);
                break;
            case 2:
                currentPoint = 2 * tabWidth;
                indicatorParams.leftMargin = currentPoint;
                indicatorView.setLayoutParams(indicatorParams);
                break;
        }
    }

    /**
     * Both texts are cleared first, so exactly one is selected for index 0 or 1. Any other index
     * leaves neither selected but is still recorded.
     */
    public void setSelectedTab(int position) {
        // reset
        hotText.setSelected(false);
        attentionText.setSelected(false);

        switch (position) {
            case 0 :
                hotText.setSelected(true);
                break;
            case 1 :
                attentionText.setSelected(true);
                break;
        }
        this.position = position;
    }

    public interface TabClickCallback {
        void onTabClick(int position);
    }
}
