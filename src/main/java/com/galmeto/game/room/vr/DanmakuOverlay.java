/*
 * Feeds chat and gift messages as scrolling danmaku into two DanmakuView instances, one primary
 * and one secondary, that share one configured context and parser. Each message becomes a danmaku
 * item in createDanmaku, gets its colour and a start time, and then goes to mHandler as message
 * code 1 with the item in obj. Pause, resume, start and stop act on both views together. release
 * detaches both views and drops pending messages. After that the view fields are null, so
 * pauseDanmaku, resumeDanmaku and the add methods, which do not check for null, must run before
 * release.
 */
package com.galmeto.game.room.vr;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;

import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;

import java.io.InputStream;
import java.util.HashMap;

import master.flame.danmaku.ui.widget.DanmakuView;

public class DanmakuOverlay {

    private String tag = DanmakuOverlay.class.getSimpleName();
    private Context mContext;
    /**
     * Package-visible so the view callbacks can reach them; releaseViews sets both to null.
     */
    DanmakuView primaryView;
    DanmakuView secondaryView;

    //弹幕高亮颜色
    private static final int highlightColor = Color.parseColor("#ffc63d");
    /**
     * Built once in the constructor and given to both views; createDanmaku also takes new items
     * from its t field.
     */
    private master.flame.danmaku.b.b.a.c danmakuContext;
    private master.flame.danmaku.b.c.a_2 parser;
    /**
     * Gets message code 1 carrying a danmaku in obj; clearMessages and release empty its queue.
     */
    private Handler mHandler = new DanmakuMessageHandler(this);

    /**
     * Registered on danmakuContext in the constructor.
     */
    private master.flame.danmaku.b.b.a.b_2.a_2 eventCallback = new DanmakuEventListener(this);
    private SpannableStringBuilder chatBuilder = new SpannableStringBuilder();
    private SpannableStringBuilder giftBuilder = new SpannableStringBuilder();
    private SpannableStringBuilder tempBuilder = new SpannableStringBuilder();
    /**
     * Passed as the click listener when addRichChat builds its spannable text.
     */
    private RoomDialogUtil.OnUserClickListener imageCache;

    public DanmakuOverlay(Context context, DanmakuView primaryDanmakuView, DanmakuView secondaryDanmakuView) {
        mContext = context;
        primaryView = primaryDanmakuView;
        secondaryView = secondaryDanmakuView;

        danmakuContext = master.flame.danmaku.b.b.a.c.a();
        HashMap<Integer, Boolean> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, true);
        maxLinesPair.put(5, true);
        // One configured context goes to both views below, so their display settings always match.
        danmakuContext.a(2, new float[]{3f})
                .a(false)
                .a(1.2f)
                .a(maxLinesPair)
                .a(new master.flame.danmaku.b.b.a.j(), eventCallback);

        // With a null stream this is always the empty parser, so danmaku come only from the add
        // methods at runtime.
        parser = createParser(null);
        primaryView.setCallback(new PrimaryViewCallback(this));
        secondaryView.setCallback(new SecondaryViewCallback(this));
        primaryView.a(parser, danmakuContext);
        primaryView.a(true);
        secondaryView.a(parser, danmakuContext);
        secondaryView.a(true);
    }

    /**
     * A null stream gives an EmptyDanmakuParser. Otherwise the stream is loaded and fed to a new
     * parser, and a load exception is only printed, so parsing goes on with whatever the loader
     * holds.
     */
    private master.flame.danmaku.b.c.a_2 createParser(InputStream stream) {
        master.flame.danmaku.b.c.a_2 parser;
        if (stream == null) {
            parser = new EmptyDanmakuParser(this);
        } else {
            master.flame.danmaku.b.a.a_2 loader = master.flame.danmaku.b.a.a.c.a(master.flame.danmaku.b.a.a.c.a);
            try {
                loader.a(stream);
            } catch (master.flame.danmaku.b.a.b_2 e) {
                e.printStackTrace();
            }
            parser = new master.flame.danmaku.b.c.a.b_2();
            parser.a(loader.a());
        }
        return parser;
    }

    /**
     * Drops every queued message, including danmaku posted but not yet handled.
     */
    public void clearMessages() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void pauseDanmaku() {
        primaryView.n();
        secondaryView.n();
    }

    public void resumeDanmaku() {
        primaryView.m();
        secondaryView.m();
    }


    /**
     * 弹幕类型
     */
    public enum DanmakuType {
        /**
         * 礼物
         */
        GIFT,
        /**
         * 弹幕
         */
        CHAT
    }


    /**
     * 聊天
     */
    public void addChatMessage(long userId, String username, String content) {
        // Goes through addDanmaku, so the same visibility and null checks apply.
        addDanmaku(userId, username, content, DanmakuType.CHAT);
    }

    /**
     * Adds a danmaku of the given type, only while both views are shown.
     *
     * @param content
     */
    private void addDanmaku(long userId, String username, String content, DanmakuType danmakuType) {
        // Messages that arrive while either view is hidden are dropped, not queued for later.
        if (content == null || !primaryView.isShown() || !secondaryView.isShown()) {
            return;
        }
        // If no item can be obtained, the message is silently lost.
        master.flame.danmaku.b.b.c danmaku = createDanmaku(userId, danmakuType);
        if (danmaku != null) {
            danmaku.c = content;
            postDanmaku(danmaku);
        }
    }

    /**
     * Unlike addDanmaku, this does not check whether the views are shown. A null builder or a null
     * message drops the danmaku, and me must be non-null because its user id is read.
     */
    public void addRichChat(RoomMember me, RoomMember target, String message) {
        SpannableStringBuilder builder = RoomDialogUtil.buildDanmaMessage(mContext, me, target, message, imageCache);
        if (builder != null && message != null) {
            master.flame.danmaku.b.b.c danmaku = createDanmaku(me.getUserId(), DanmakuType.CHAT);
            if (danmaku != null) {
                danmaku.c = builder;
                Message msg = mHandler.obtainMessage(1);
                msg.obj = danmaku;
                mHandler.sendMessage(msg);
            }
        }
    }


    /**
     * Gift items get the gift text colour, and no username is passed.
     */
    public void addGiftMessage(long uid, String message) {
        addDanmaku(uid, null, message, DanmakuType.GIFT);
    }


    /**
     * The handler decides how the queued item reaches the views.
     */
    private void postDanmaku(master.flame.danmaku.b.b.c danmaku) {
        if (danmaku != null) {
            Message msg = mHandler.obtainMessage(1);
            msg.obj = danmaku;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 创建弹幕实例
     */
    private master.flame.danmaku.b.b.c createDanmaku(long uid, DanmakuType danmakuType) {

        master.flame.danmaku.b.b.c danmaku = danmakuContext.t.a(1);
        if (danmaku == null) {
            return null;
        }
        // The colour is chosen by type, and a null type leaves the colour unset.
        if (danmakuType == DanmakuType.CHAT) {
            danmaku.f = mContext.getResources().getColor(R.color.kk_background_white);
        } else if (danmakuType == DanmakuType.GIFT) {
            danmaku.f = mContext.getResources().getColor(R.color.kk_danma_game_gift_text_color);
        }

        danmaku.m = 10;
        danmaku.n = 1;

        // Scheduled 1200 ms past the primary view's clock, so a current time of 5000 gives 6200.
        // The secondary view's time is not read.
        danmaku.a = primaryView.getCurrentTime() + 1200;

        danmaku.v = true;
        danmaku.k = CommonUtils.spToPx(mContext, 10F);
        danmaku.i = mContext.getResources().getColor(R.color.kk_danma_my_text_alpha);
        danmaku.l = 0;
        return danmaku;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Views are released first and then the queue is cleared, so no message handled later
        // finds live views.
        releaseViews();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 释放弹幕引用
     */
    private void releaseViews() {
        // The null checks let repeated calls do nothing once both fields are cleared.
        if (primaryView != null) {
            primaryView.e();
            primaryView = null;
        }

        if (secondaryView != null) {
            secondaryView.e();
            secondaryView = null;
        }
    }

    /**
     * Each view is started only when g() reports true, and views that were released are skipped.
     */
    public void startDanmaku() {
        if (primaryView != null) {
            if (primaryView.g()) {
                primaryView.h();
            }
        }
        if (secondaryView != null) {
            if (secondaryView.g()) {
                secondaryView.h();
            }
        }
    }

    /**
     * A view is stopped only when both g() and j() report true.
     */
    public void stopDanmaku() {
        if (primaryView != null) {
            if (primaryView.g()) {
                if (primaryView.j()) {
                    primaryView.i();
                }
            }
        }

        if (secondaryView != null) {
            if (secondaryView.g()) {
                if (secondaryView.j()) {
                    secondaryView.i();
                }
            }
        }
    }

}
