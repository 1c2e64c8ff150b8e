/*
 * A banner view that inflates its own layout, starts hidden and turns every display change into a
 * runnable posted to a handler on the main looper. setNews is the entry point: it stores the item,
 * posts an image task when the item's order differs from the current one, and then posts either a
 * show task (type 1) or a hide task. release clears the current item and drops every task still
 * queued on that handler, so call it before discarding the view.
 */
package com.galmeto.meshow.room.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.meshow.room.BreakingNewsMgr;
import com.tencent.tmgp.meshow.R;

public class BreakingNewsLayout extends FrameLayout {
    Context context;
    ImageView backgroundView;
    TextView firstLineView, secondLineView;
    ImageView cornerView;
    BreakingNewsMgr.NewsItem news;
    View flowView;
    Handler handler;

    ObjectAnimator fadeInAnimator, fadeOutAnimator, flowAnimator;

    public BreakingNewsLayout(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets context, handler and the child views; the one-argument
     * constructor leaves them all null.
     */
    public BreakingNewsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        handler = new Handler(context.getMainLooper());
        LayoutInflater.from(context).inflate(R.layout.kk_breaking_news_layout, this);
        backgroundView = (ImageView) findViewById(R.id.root_bg);
        firstLineView = (TextView) findViewById(R.id.first_line);
        secondLineView = (TextView) findViewById(R.id.second_line);
        cornerView = (ImageView) findViewById(R.id.left_top_corner);
        flowView = findViewById(R.id.breaking_news_flow);
        setVisibility(GONE);
        setOnClickListener(new BreakingNewsClickListener(this));
    }

    /**
     * Picks the background and corner drawables by name, e.g. level 3 looks up
     * "kk_breaking_news_bg_3" and "kk_breaking_news_corner_3".
     */
    public BreakingNewsLayout setBackgroundLevel(int level) {
        int resId = ResourceUtils.getDrawableResId("kk_breaking_news_bg_" + level);
        backgroundView.setImageResource(resId);
        cornerView.setImageResource(ResourceUtils.getDrawableResId("kk_breaking_news_corner_" + level));
        return this;
    }

    BreakingNewsMgr.GiftNewsItem.BuildCallback newsListener = new BreakingNewsCallback(this);

    /**
     * 设置新的新闻,并显示,如果相同不需要重置
     */
    public BreakingNewsLayout setNews(BreakingNewsMgr.NewsItem newsItem) {
        // The check reads the previous item before it is replaced, so passing an item with the
        // same order again skips the image task.
        if (news == null || news.order != newsItem.order) {
            handler.post(new BreakingNewsImageRunnable(this, newsItem));
        }
        news = newsItem;
        if (news.type == 1) {
            startShowing();
        } else {
            hideNews();
        }
        return this;
    }

    private void hideNews() {
        // onShow runs at once on the calling thread, before the hide task is queued.
        news.onShow(context);
        handler.post(new BreakingNewsHideRunnable(this));
    }

    /**
     * 出入场动画
     */
    private void startShowing() {
        LogUtils2.debug("hsw", "823=== call from initssb()");
        handler.post(new BreakingNewsShowRunnable(this));
    }

    /**
     * 开始背景流光效果
     */
    final void startFlowAnimation() {
        if (flowView != null) {
            handler.post(new BreakingNewsFlowRunnable(this));
        }
    }

    /**
     * 开始从左划入动画
     *
     * @return 返回自身
     */
    public BreakingNewsLayout startEnterAnimation() {
        handler.post(new FadeInRunnable(this));
        return this;
    }

    /**
     * 开始从右划出的动画
     *
     * @return 返回自身
     */
    public BreakingNewsLayout dismiss() {
        LogUtils2.debug("hsw", "breakingnews dismiss");
        // handler is null when the view was built with the one-argument constructor.
        if (handler != null) {
            handler.post(new FadeOutRunnable(this));
        }
        return this;
    }

    private void clearNews() {
        news = null;
    }

    public void release() {
        clearNews();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
