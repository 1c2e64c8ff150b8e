// Stand-in for DanmakuFlameMaster (obfuscated names as the app uses them): the view that scrolls comments right to left over the video.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.a.d;
import master.flame.danmaku.b.b.a.b_2;
import master.flame.danmaku.b.b.e;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DanmakuView extends View {
    /** How long a comment takes to cross the view at speed factor 1 (ms). */
    private static final long DURATION = 3800;

    private final List<master.flame.danmaku.b.b.c> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final e timer = new e();
    private d.a_2 callback;
    private master.flame.danmaku.b.b.a.c config;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean shown = true;
    private long startUptime;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(d.a_2 callback) {
        this.callback = callback;
    }

    /** enableDanmakuDrawingCache. */
    public void a(boolean enable) {
    }

    /** prepare: takes the parser's comments, then tells the callback it is prepared. */
    public void a(master.flame.danmaku.b.c.a_2 parser, master.flame.danmaku.b.b.a.c config) {
        this.config = config;
        // The returned comments are dropped, so only those given through addDanmaku are drawn;
        // DanmakuFlameMaster's prepare loads the parsed comments for display.
        parser.parse(timer);
        prepared = true;
        post(() -> {
            if (callback != null) {
                callback.b();
            }
        });
    }

    /** isPrepared. */
    public boolean g() {
        return prepared;
    }

    /** start. */
    public void l() {
        started = true;
        paused = false;
        startUptime = SystemClock.uptimeMillis();
        invalidate();
    }

    /** The play time (ms) since start. */
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startUptime;
    }

    /** seekTo. */
    public void a(Long ms) {
        startUptime = SystemClock.uptimeMillis() - ms;
        pausedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    /** addDanmaku. */
    public void a(master.flame.danmaku.b.b.c danmaku) {
        synchronized (items) {
            items.add(danmaku);
        }
        postInvalidate();
    }

    /** The comments the view holds now (a copy). */
    public List<master.flame.danmaku.b.b.c> getCurrentVisibleDanmakus() {
        synchronized (items) {
            // Includes comments not yet due or off screen; DanmakuFlameMaster returns only those
            // on screen at the current time.
            return new ArrayList<>(items);
        }
    }

    /** pause. */
    public void n() {
        if (!paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    /** resume. */
    public void m() {
        if (paused) {
            startUptime += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            invalidate();
        }
    }

    /** show. */
    public void i() {
        shown = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    /** hide. */
    public void h() {
        shown = false;
        setVisibility(INVISIBLE);
    }

    /** True while hidden or paused, when i() has something to bring back. */
    public boolean j() {
        return !shown || paused;
    }

    /** clearDanmakusOnScreen. */
    public void c() {
        synchronized (items) {
            items.clear();
        }
        invalidate();
    }

    /** release. */
    public void e() {
        c();
        started = false;
        prepared = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || !shown) {
            return;
        }
        long now = getCurrentTime();
        timer.a(now);
        float speed = config == null ? 1f : Math.max(0.1f, config.scrollSpeedFactorValue());
        long duration = (long) (DURATION * speed);
        int width = getWidth();
        float y = 0;
        synchronized (items) {
            Iterator<master.flame.danmaku.b.b.c> it = items.iterator();
            while (it.hasNext()) {
                master.flame.danmaku.b.b.c item = it.next();
                long age = now - item.a;
                if (age < 0) {
                    continue;
                }
                if (age > duration) {
                    it.remove();
                    b_2.a_2 proxy = config == null ? null : config.proxyValue();
                    if (proxy != null) {
                        proxy.a(item);
                    }
                    continue;
                }
                paint.setTextSize(item.k > 0 ? item.k : 36f);
                paint.setColor(item.f);
                String text = String.valueOf(item.c);
                float textWidth = paint.measureText(text);
                float x = width - (width + textWidth) * age / (float) duration;
                // Rows follow list order and wrap to the top when they pass the bottom, with no
                // overlap check; DanmakuFlameMaster places scrolling comments so that they do not
                // overlap.
                y += paint.getTextSize() + item.m;
                if (y > getHeight()) {
                    y = paint.getTextSize();
                }
                canvas.drawText(text, x, y, paint);
            }
            if (!items.isEmpty() && !paused) {
                postInvalidateOnAnimation();
            }
        }
    }
}
