/*
 * Builds danmaku items from the library context and posts them to a handler bound to this
 * controller, as message 1; every public add or show method goes through createDanmaku and post.
 * The enabled flag gates both addDanmaku and post, and hide also drops queued messages, so nothing
 * posted while hidden reaches the view. release drops queued messages and clears view, after which
 * createDanmaku and post return early.
 */
package com.galmeto.game.room;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;

import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Live-room danmaku: chat, gift and win lines scroll over the video on one DanmakuView. Items are
 * built here and handed to the view on the handler; the viewer's own lines are highlighted.
 */
public class DanmakuController {

    /**
     * Log tag, used by release.
     */
    final String tag = DanmakuController.class.getSimpleName();
    DanmakuView view;

    //弹幕高亮颜色
    private static final int highlightColor = Color.parseColor("#ffc63d");
    private Context context;
    private master.flame.danmaku.b.b.a.c danmakuContext;
    private master.flame.danmaku.b.c.a_2 parser;
    /**
     * Holds a reference to this controller; hide and release remove its queued messages.
     */
    private Handler handler = new DanmakuHandler(this);
    private RoomDialogUtil.OnUserClickListener callback;
    private boolean enabled = true;

    public DanmakuController(Context context, DanmakuView danmakuView) {
        this.context = context;
        view = danmakuView;
        danmakuContext = master.flame.danmaku.b.b.a.c.a();
        danmakuContext.a(2, new float[]{3f})
                .a(false)
                .a(1.2f)
                .a(new master.flame.danmaku.b.b.a.j(), new DanmakuCallbackAdapter(this));
        parser = new DanmakuDrawerFactory(this);
        view.setCallback(new DanmakuEventHandler(this));
        view.a(parser, danmakuContext);
        view.a(true);
    }

    public void setCallback(RoomDialogUtil.OnUserClickListener callback) {
        this.callback = callback;
    }

    public void addChatDanmaku(long userId, String name, String text) {
        // A null name sends the text alone; otherwise the two are joined with no separator, e.g.
        // "Ann:" and "hi" give "Ann:hi".
        addDanmaku(userId, name == null ? text : name + text, false);
    }

    public void addGiftDanmaku(long userId, String text) {
        addDanmaku(userId, text, true);
    }

    /**
     * A big win: the three parts are shown as one highlighted line.
     */
    public void addWinDanmaku(String title, String tip, String end) {
        // Only post checks enabled here, so the item is built even while hidden and then dropped.
        master.flame.danmaku.b.b.c danmaku = createDanmaku(highlightColor);
        if (danmaku != null) {
            danmaku.c = title + tip + end;
            post(danmaku);
        }
    }

    public void showMessage(long userId, String text) {
        // Colored as a gift line, unlike the three-argument form.
        addDanmaku(userId, text, true);
    }

    public void showMessage(long userId, String name, String text) {
        addChatDanmaku(userId, name, text);
    }

    /**
     * A chat line with the sender and target names and their badges, as the room chat shows it.
     */
    public void showMessage(RoomMember sender, RoomMember target, String text) {
        // A null target is still passed on to buildDanmaMessage; only a null sender or text stops
        // the line.
        if (sender == null || text == null) {
            return;
        }
        SpannableStringBuilder builder = RoomDialogUtil.buildDanmaMessage(context, sender, target, text, callback);
        // The color is chosen by the sender's id with gift false, so the viewer's own lines are
        // highlighted.
        master.flame.danmaku.b.b.c danmaku = createDanmaku(colorFor(sender.getUserId(), false));
        if (builder != null && danmaku != null) {
            danmaku.c = builder;
            post(danmaku);
        }
    }

    private void addDanmaku(long userId, String text, boolean gift) {
        if (text == null || !enabled) {
            return;
        }
        master.flame.danmaku.b.b.c danmaku = createDanmaku(colorFor(userId, gift));
        if (danmaku != null) {
            danmaku.c = text;
            post(danmaku);
        }
    }

    private int colorFor(long userId, boolean gift) {
        // E.g. the viewer's own id gets highlightColor for both chat and gifts; another user's
        // gift gets kk_danma_game_gift_text_color and their chat gets kk_background_white.
        if (userId == GamePreferences.getInstance().getUserId()) {
            return highlightColor;
        }
        return context.getResources().getColor(gift ? R.color.kk_danma_game_gift_text_color : R.color.kk_background_white);
    }

    private master.flame.danmaku.b.b.c createDanmaku(int color) {
        master.flame.danmaku.b.b.c danmaku = danmakuContext.t.a(1);
        // After release view is null, so no item is built; a null from the factory also ends here.
        if (danmaku == null || view == null) {
            return null;
        }
        danmaku.f = color;
        danmaku.m = 10;
        danmaku.n = 1;
        // Reads the view's current time, which is why view is checked first.
        danmaku.a = view.getCurrentTime() + 1200;
        danmaku.v = true;
        danmaku.k = CommonUtils.spToPx(context, 15F);
        danmaku.i = context.getResources().getColor(R.color.kk_danma_my_text_alpha);
        danmaku.l = 0;
        return danmaku;
    }

    private void post(master.flame.danmaku.b.b.c danmaku) {
        // Checked again here because addWinDanmaku and the RoomMember form never pass through the
        // check in addDanmaku.
        if (!enabled || view == null) {
            return;
        }
        Message msg = handler.obtainMessage(1);
        msg.obj = danmaku;
        handler.sendMessage(msg);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void show() {
        enabled = true;
        if (view != null && view.g() && view.j()) {
            view.i();
        }
    }

    public void hide() {
        enabled = false;
        // Drops items already queued, so they are not shown after hiding.
        handler.removeCallbacksAndMessages(null);
        if (view != null && view.g()) {
            view.h();
        }
    }

    public void pause() {
        if (view != null) {
            view.n();
        }
    }

    public void resume() {
        if (view != null) {
            view.m();
        }
    }

    public void release() {
        LogUtils2.verbose(tag, "release");
        handler.removeCallbacksAndMessages(null);
        if (view != null) {
            view.e();
            // Cleared so that later pause, resume, show and hide calls do nothing and a second
            // release skips this block.
            view = null;
        }
    }
}
