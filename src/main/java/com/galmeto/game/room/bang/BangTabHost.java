/*
 * Tab bar with a cursor image that slides under the selected tab, plus two refresh buttons that
 * start hidden. setup must run before addTab, resetCursor or the visibility setters, since it
 * finds the child views and clears the tab container. currentIndex is the only record of the
 * selected tab. Clicks and selectTab both go through animateTo, which moves the cursor from the
 * old tab's offset to the new one, and clicks also report the index to tabListener.
 */
package com.galmeto.game.room.bang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.config.AppSettings;

public class BangTabHost extends RelativeLayout {
    private ViewGroup tabLayout;
    private ImageView cursor;
    TabChangeListener tabListener;
    private int currentIndex = 0;
    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the tab's child index, set in addTab.
            int i = (Integer) v.getTag();
            animateTo(i);
            if (tabListener != null)
                tabListener.onTabSelected(i);
        }
    };
    private RelativeLayout contactView;
    private ImageView rightContactView;

    public void setTabOnChangedListener(TabChangeListener tabChangedListener) {
        this.tabListener = tabChangedListener;
    }

    public BangTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup() {
        tabLayout = (ViewGroup) findViewById(R.id.tab_layout);
        tabLayout.removeAllViews();
        cursor = (ImageView) findViewById(R.id.cursor);
        contactView = (RelativeLayout) findViewById(R.id.contact_view);
        // Either refresh button reports onTabRefreshed to the listener.
        contactView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabListener != null)
                    tabListener.onTabRefreshed();
            }
        });
        contactView.setVisibility(GONE);
        rightContactView = (ImageView) findViewById(R.id.right_contact_view);
        rightContactView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabListener != null)
                    tabListener.onTabRefreshed();
            }
        });
        rightContactView.setVisibility(GONE);
    }

    /**
     * Posting to the cursor's queue lets pending layout finish first, so cursorOffset reads
     * measured widths and positions rather than zeros.
     */
    public void resetCursor() {
        cursor.post(new Runnable() {
            @Override
            public void run() {
                moveCursor();
            }
        });
    }

    public void addTab(View tab) {
        if (tabLayout != null) {
            tabLayout.addView(tab);
            tab.setOnClickListener(tabClickListener);
            // The tag is set after addView, so it equals the tab's position in tabLayout.
            tab.setTag(tabLayout.indexOfChild(tab));
        }
    }

    /**
     * A zero-length animation kept after it ends jumps the cursor to currentIndex with no visible
     * slide.
     */
    final void moveCursor() {
        float offsetX = cursorOffset(currentIndex);
        TranslateAnimation anim = new TranslateAnimation(0f, offsetX, 0, 0f);
        anim.setFillAfter(true);
        anim.setDuration(0);
        cursor.startAnimation(anim);
    }

    /**
     * Gives the x offset that centres the cursor under tab i: tab x minus half the width
     * difference. Example: a tab at x 100 that is 80 wide, with a 40-wide cursor, gives 100 - (40
     * - 80) / 2 = 120. An index outside the tabs gives 0.
     */
    private float cursorOffset(int i) {
        float tx = 0f;
        if (i >= 0 && i <= tabLayout.getChildCount() - 1) {
            float cw = cursor.getWidth();
            float tw = tabLayout.getChildAt(i).getWidth();
            float tl = tabLayout.getChildAt(i).getX();

            tx = tl - (cw - tw) / 2;
        }
        return tx;
    }

    /**
     * Indexes outside the tab range are ignored. currentIndex is updated before the 300 ms slide
     * starts, so a second call made during the slide starts from the new tab.
     */
    private void animateTo(int i) {
        if (i >= 0 && i <= tabLayout.getChildCount() - 1) {
            float fx = cursorOffset(currentIndex);
            float tx = cursorOffset(i);
            currentIndex = i;
            TranslateAnimation anim = new TranslateAnimation(fx, tx, 0, 0);
            anim.setFillAfter(true);
            anim.setDuration(300);
            cursor.startAnimation(anim);
        }
    }

    public interface TabChangeListener {
        void onTabSelected(int index);

        void onTabRefreshed();
    }

    /**
     * Selecting the tab that is already current does nothing.
     */
    public void selectTab(int i) {
        if (i != currentIndex) {
            animateTo(i);
        }
    }

    public void setContactVisible(int visiable) {
        // In environment 1 the left refresh button keeps its current visibility.
        if (AppSettings.environment != 1) {
            contactView.setVisibility(visiable);
        }
    }

    public void setRightContactVisible(int visiable) {
        rightContactView.setVisibility(visiable);
    }
}
