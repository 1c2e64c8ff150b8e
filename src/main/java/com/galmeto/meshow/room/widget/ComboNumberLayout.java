/*
 * A combo counter view that inflates a layout with a multiplier label, a number label and a
 * per-count label, colours the stroked labels by level and pops the number with a scale animation.
 * Colours come from two parallel six-entry tables indexed by the clamped level. A single
 * AnimatorSet is built lazily and shared by every play method, so whichever method ran last
 * decides its duration and start delay. The view starts GONE with level 0 colours.
 */
package com.galmeto.meshow.room.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.StrokeTextView;
import com.tencent.tmgp.meshow.R;

/**
 *
 * 连击数字显示的view，包括
 * "Xn"提示插击数的文本标记、
 * “数字”连击递增数、
 * "数字"起滴数表示多少赠送多少，默认为一。默认不显示
 *
 */
public class ComboNumberLayout extends FrameLayout {
    private StrokeTextView multiplierView, numberView;
    private TextView xPerCountView;
    private AnimatorSet animatorSet;
    private int level;

    /**
     * Fill colours per level; strokeColors holds the matching outline colour at the same index, so
     * both arrays must keep the same length.
     */
    public static int[] textColors = new int[]{
            Color.parseColor("#ffd200"),
            Color.parseColor("#3df7c4"),
            Color.parseColor("#56eff8"),
            Color.parseColor("#fe8501"),
            Color.parseColor("#fe1f1b"),
            Color.parseColor("#ff1b8c")
    };

    static int[] strokeColors = new int[]{
            Color.parseColor("#fffdb9"),
            Color.parseColor("#D7FFF4"),
            Color.parseColor("#a8fffc"),
            Color.parseColor("#FFE49C"),
            Color.parseColor("#FFD4BD"),
            Color.parseColor("#FFEBA7")
    };

    public ComboNumberLayout(Context context) {
        this(context, null);
    }

    public ComboNumberLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboNumberLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.kk_combo_number_layout, this);
        multiplierView = (StrokeTextView) findViewById(R.id.x);
        numberView = (StrokeTextView) findViewById(R.id.num);
        xPerCountView = (TextView) findViewById(R.id.x_per_count);
        setLevel(0);
        setVisibility(GONE);
    }

    public int getLevel() {
        return level;
    }

    public ComboNumberLayout setLevel(int level) {
        LogUtils2.debug("hsw", "number color level+" + level);
        this.level = level;
        // Only the upper bound is clamped: level 9 becomes index 5, the last entry.
        if (level >= textColors.length) {
            this.level = textColors.length - 1;
        }
        multiplierView.setColors(textColors[this.level], strokeColors[this.level]);
        numberView.setColors(textColors[this.level], strokeColors[this.level]);
        return this;
    }

    public int getNumWidth() {
        return numberView.getWidth();
    }

    /**
     * Space left of the number and multiplier labels, e.g. 300 - 80 - 40 = 180; all widths are 0
     * until the view has been laid out.
     */
    public int getNumRight() {
        return getWidth() - getNumWidth() - multiplierView.getWidth();
    }

    public ComboNumberLayout setComboCount(int count) {
        // A count of 1 or less hides the label with INVISIBLE, so it keeps its space; the text is
        // still updated, e.g. 3 gives "x3 ".
        if (count <= 1) {
            xPerCountView.setVisibility(INVISIBLE);
        } else {
            xPerCountView.setVisibility(VISIBLE);
        }
        xPerCountView.setText("x" + count + " ");
        return this;
    }

    public ComboNumberLayout setNumber(int count) {
        LogUtils2.debug("hsw", "set number +" + count);
        numberView.setText(count + " ");
        return this;
    }

    /**
     * 每次赠送的个数，显示在数字位上（GiftChatItem 绑定时调用）。
     */
    public ComboNumberLayout setGiftCount(int count) {
        return setNumber(count);
    }

    /**
     * 立即播放数字缩放动画，时长200ms
     */
    public void playAnimation() {
        playShort(0);
    }

    /**
     * Forces the duration back to 300 ms on the shared set, overriding a 200 ms value left by
     * playShort.
     */
    public AnimatorSet getAnimator() {
        initAnimator();
        animatorSet.setDuration(300);
        return animatorSet;
    }

    /**
     * 延时播放
     *
     * @param delay 延时毫秒数
     */
    public void playDelayed(int delay) {
        initAnimator();
        // A call made while the set is running is ignored, and the start delay stays on the set
        // for later starts.
        if (!animatorSet.isRunning()) {
            animatorSet.setStartDelay(delay);
            animatorSet.start();
        }
    }

    /**
     * 短动画时长
     *
     * @param delay 延时毫秒数
     */
    public void playShort(int delay) {
        initAnimator();
        animatorSet.setDuration(200);
        playDelayed(delay);
    }

    private void initAnimator() {
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            // Both axes go 2 to 0.9 to 1.1 to 1, so the number starts at double size, undershoots,
            // overshoots and settles.
            ObjectAnimator animX =
                    ObjectAnimator.ofFloat(numberView, "scaleX", 2f, 0.9f, 1.1f, 1f);
            ObjectAnimator animY =
                    ObjectAnimator.ofFloat(numberView, "scaleY", 2f, 0.9f, 1.1f, 1f);

            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.playTogether(animX, animY);
            animatorSet.addListener(new ComboNumberAnimListener(this));
        }
    }


}
