/*
 * A horizontal bar whose width grows with a voice clip's length and whose text shows the rounded
 * seconds. The width is computed only once setMaxWidth has supplied a positive maximum; until then
 * setAudioDuration updates only the label.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 语音消息的长度条：宽度随时长增加（最长 60 秒时占满 setMaxWidth 给的宽度），右侧显示秒数。
 */
public class AudioLengthView extends LinearLayout {
    /**
     * Clips of this many seconds or longer get the full width.
     */
    private static final int MAX_SECONDS = 60;

    private final TextView durationText;
    private int maxWidth;
    /**
     * Fixed at 60 dp converted with the display density, so even a one-second clip has a visible
     * bar.
     */
    private int minWidth;
    private long durationMs;

    public AudioLengthView(Context context) {
        this(context, null);
    }

    public AudioLengthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minWidth = (int) (60 * context.getResources().getDisplayMetrics().density);
        durationText = new TextView(context);
        addView(durationText);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        applyWidth();
    }

    /** 时长，毫秒。 */
    public void setAudioDuration(long durationMs) {
        this.durationMs = durationMs;
        // The label rounds to the nearest second and shows at least 1: 1499 ms gives 1", 1500 ms
        // gives 2", and 0 ms still shows 1".
        long seconds = Math.max(1, (durationMs + 500) / 1000);
        durationText.setText(seconds + "\"");
        applyWidth();
    }

    private void applyWidth() {
        // A zero or negative maximum means no width is known yet, so the layout is left unchanged.
        if (maxWidth <= 0) {
            return;
        }
        // Unlike the label, the width truncates to whole seconds and is clamped to 1 through 60.
        long seconds = Math.min(MAX_SECONDS, Math.max(1, durationMs / 1000));
        // Linear between the minimum and the maximum: with minWidth 120 px, maxWidth 420 px and 30
        // s, the width is 120 + 300 * 30 / 60 = 270 px.
        int width = (int) (minWidth + (maxWidth - minWidth) * seconds / (float) MAX_SECONDS);
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            // The result is clamped again, so a maxWidth below minWidth still yields minWidth.
            lp.width = Math.max(minWidth, Math.min(maxWidth, width));
            setLayoutParams(lp);
        } else {
            // Before layout params exist, only a minimum width can be set; it takes the same
            // clamped value.
            setMinimumWidth(Math.max(minWidth, Math.min(maxWidth, width)));
        }
    }
}
