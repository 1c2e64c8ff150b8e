/*
 * Shows queued chat messages in two stacked rows inflated from the same layout. After inflation
 * the view stacks the rows vertically, hides them and starts a Timer that hands this view to a
 * BarragePollTask every 500 ms. enqueue adds messages to the queue that the poll task reads.
 * onLayout sizes both rows once, to one and a half times the view width and half its height.
 * release stops the timer, handler messages and animators, and drops the queue and the context.
 */
package com.galmeto.game.room.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.game.model.DanamInfo;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CircleImageView;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.Queue;
import java.util.Timer;

public class BarrageView extends LinearLayout {

    /**
     * Defaults to the screen width in pixels from the display metrics. setAnimationWidth can
     * replace it.
     */
    int animationWidth;
    Context context;

    RelativeLayout firstRow, secondRow;
    LinearLayout firstTopLayout, secondTopLayout;
    TextView firstContent, secondContent;
    CircleImageView firstHead, secondHead;
    TextView firstName, secondName;
    LevelImageView firstLevel, secondLevel;
    RelativeLayout firstLayoutTop, secondLayoutTop;
    ObjectAnimator enterAnimator, exitAnimator;
    /**
     * The queue is unbounded, so offer never refuses an element. It does reject null, so
     * enqueue(null) throws a NullPointerException.
     */
    Queue<DanamInfo> messageQueue = new ConcurrentLinkedQueue<>();
    boolean firstRowActive = true;
    boolean secondRowActive = true;
    Handler handler = new BarrageViewHandler(this);
    private Timer timer;
    private LayoutParams rowLayoutParams;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        animationWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The orientation is set before the rows are added, so they stack one above the other.
        setOrientation(VERTICAL);
        initViews();
    }

    public void setAnimationWidth(int animationWidth) {
        this.animationWidth = animationWidth;
    }

    private void initViews() {
        // Each row is a separate inflation with the same ids, which is why every later lookup goes
        // through a specific row instead of this view.
        firstRow = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_barrage, null);
        secondRow = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_barrage, null);

        firstLayoutTop = (RelativeLayout) firstRow.findViewById(R.id.layout_top);
        secondLayoutTop = (RelativeLayout) secondRow.findViewById(R.id.layout_top);
        firstTopLayout = (LinearLayout) firstRow.findViewById(R.id.top_layout);
        secondTopLayout = (LinearLayout) secondRow.findViewById(R.id.top_layout);
        // Measuring the top layouts with UNSPECIFIED gives them measured sizes before they are
        // attached or laid out.
        firstTopLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        secondTopLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        firstContent = (TextView) firstRow.findViewById(R.id.content);
        secondContent = (TextView) secondRow.findViewById(R.id.content);
        firstName = (TextView) firstRow.findViewById(R.id.name_view);
        secondName = (TextView) secondRow.findViewById(R.id.name_view);
        firstLevel = (LevelImageView) firstRow.findViewById(R.id.level_view);
        secondLevel = (LevelImageView) secondRow.findViewById(R.id.level_view);
        firstLevel.setVisibility(View.GONE);
        secondLevel.setVisibility(View.GONE);
        firstHead = (CircleImageView) firstRow.findViewById(R.id.head_view);
        secondHead = (CircleImageView) secondRow.findViewById(R.id.head_view);
        firstHead.setDrawBackground(false);
        secondHead.setDrawBackground(false);
        // Both rows start invisible and hold no message until the handler or poll task fills them.
        firstRow.setVisibility(View.INVISIBLE);
        secondRow.setVisibility(View.INVISIBLE);
        addView(firstRow);
        addView(secondRow);

        timer = new Timer();
        // The first run comes 500 ms after inflation and then every 500 ms on the Timer's own
        // thread. The timer keeps running until release cancels it.
        timer.schedule(new BarragePollTask(this), 500, 500);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The row sizes are set only once, at the first layout with a nonzero height, so later
        // size changes do not resize the rows. A 720 × 200 view gives rows of 1080 × 100.
        if (getHeight() > 0 && rowLayoutParams == null) {
            rowLayoutParams =
                    new LayoutParams((int) (getWidth() * 1.5), getHeight() / 2);
            LogUtils2.info("BarrageView", "getHeight = " + getHeight());
            firstRow.setLayoutParams(rowLayoutParams);
            secondRow.setLayoutParams(rowLayoutParams);
        }
    }

    public void enqueue(DanamInfo danamInfo) {
        // The queue is thread-safe; enqueue and the timer task share this queue.
        messageQueue.offer(danamInfo);
    }

    public int getQueueSize() {
        // The size of a ConcurrentLinkedQueue is found by walking it, and the result can already
        // be out of date while the poll task runs.
        return messageQueue.size();
    }

    /**
     * Drops the queued messages; unlike release the view stays usable.
     */
    public void clear() {
        if (messageQueue != null)
            messageQueue.clear();
    }

    public void release() {
        // The steps are guarded by null checks and nulling, so a second release does nothing
        // harmful. The timer cannot be restarted afterwards.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (messageQueue != null)
            messageQueue.clear();
        if (context != null)
            context = null;

        if (enterAnimator != null) {
            enterAnimator.cancel();
            enterAnimator = null;
        }
        if (exitAnimator != null) {
            exitAnimator.cancel();
            exitAnimator = null;
        }
    }
}
