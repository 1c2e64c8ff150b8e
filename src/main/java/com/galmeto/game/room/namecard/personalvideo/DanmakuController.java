/*
 * Keeps a scrolling comment (danmaku) overlay in step with video playback. Comments come from two
 * sources: the list given to addDanmakuList, and a MessageCenter message carrying a PageResult
 * labelled with the local nickname. Both are built through danmakuContext and stored in
 * danmakuList. Playback positions pass through scheduleTimeUpdate to DanmakuTimeHandler, which
 * formats them to whole seconds. When the second changes, the handler calls showDanmakuAt, which
 * adds every stored comment stamped with that second to the view. The constructor registers a
 * MessageCenter listener that only release removes.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.model.VideoChatInfo;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.api.HttpManager;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import master.flame.danmaku.ui.widget.DanmakuView;

public class DanmakuController implements MessageCenter.MessageListener2 {
    final String tag = DanmakuController.class.getSimpleName();
    DanmakuView danmakuView;

    private ArrayList<master.flame.danmaku.b.b.c> danmakuList = new ArrayList<master.flame.danmaku.b.b.c>();
    private int newsId;
    private master.flame.danmaku.b.b.a.c danmakuContext;
    private String listenerKey;
    private master.flame.danmaku.b.c.a_2 parser;
    private Context context;
    private int currentTime;
    /**
     * Last second that was dispatched to showDanmakuAt; DanmakuTimeHandler compares against it so
     * each second is dispatched once. resetDanmaku leaves it unchanged.
     */
    String lastTimeText = null;

    /**
     * Built on the constructing thread, so time messages run on that thread's looper.
     */
    private Handler timeHandler = new DanmakuTimeHandler(this);

    static void dispatchTimeText(DanmakuController controller, String timeText) {
        controller.showDanmakuAt(timeText);
    }

    /**
     * The parser is created and the callback set before the final call hands the parser and
     * context to the view. onMsg can fire as soon as the listener is added.
     */
    public DanmakuController(Context baseActivity, DanmakuView danmakuView) {
        context = baseActivity;
        this.danmakuView = danmakuView;
        danmakuContext = master.flame.danmaku.b.b.a.c.a();
        listenerKey = MessageCenter.getInstance().addListener(this);
        danmakuContext.a(2, new float[]{3f}).a(false)
                .a(Color.WHITE).a(2.5f);
        danmakuView.a(true);
        parser = createParser();
        danmakuView.setCallback(new DanmakuCallback(this));
        danmakuView.a(parser, danmakuContext);
    }

    /**
     * Drops sub-second parts and returns mm:ss, or h:mm:ss once hours appear. Example: 65,000 ms
     * gives 65 s, minutes 1, seconds 5, so "01:05". 3,725,000 ms gives hours 1, minutes 2, seconds
     * 5, so "1:02:05".
     */
    protected static String formatTime(int millisSeconds) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds = millisSeconds / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        final String timeStr = hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter
                .format("%02d:%02d", minutes, seconds).toString();

        return timeStr;
    }

    /**
     * Always resets first. It requests comments for n when the id changed, clearing the old list
     * first, or when the list is still empty. A repeat call with the same id and a filled list
     * sends no request.
     */
    public void loadDanmaku(int n) {
        LogUtils2.verbose(tag, "getDanmu : " + n + " , and this newsId = " + newsId);
        boolean changed = newsId != n;
        newsId = n;
        resetDanmaku();
        if (changed) {
            danmakuList.clear();
        }
        if (changed || danmakuList.size() <= 0) {
            HttpManager.getInstance().requestGameVideoBarrage(newsId);
        }
    }

    /**
     * Schedules showing the danmaku that belong to the given playback time.
     *
     * @param time playback position in milliseconds
     */
    public void scheduleTimeUpdate(int time) {
        // At most one time message is queued; while one is pending, newer positions are dropped
        // rather than queued.
        if (!timeHandler.hasMessages(1)) {
            Message timeMsg = timeHandler.obtainMessage(1);
            timeMsg.arg2 = time;
            timeHandler.sendMessage(timeMsg);
        }
    }

    /**
     * Clears queued time messages and, when parser.d() returns an object, calls a(0L) on it. The
     * stored list is kept.
     */
    public void resetDanmaku() {
        timeHandler.removeCallbacksAndMessages(null);
        if (parser.d() != null)
            parser.d().a(0L);
        currentTime = 0;
    }

    private master.flame.danmaku.b.c.a_2 createParser() {
        return new DanmakuRetainerFactory(this);
    }

    @Override
    public void onMsg(AppMessage msg) {
        LogUtils2.verbose(tag, "onMsg : " + msg);
        switch (msg.getMessageType()) {
            case 20020066:
                if (msg.getResultCode() == 0 && msg.getIntParam() == newsId) {

                }
                break;
            // A successful message becomes one danmaku that is shown at once and also stored, so
            // it shows again when playback reaches that second. Text example: nickname "nick",
            // message "hi", time 65,000 gives "nick:hi：01:05".
            case 80015004:
                if (msg.getResultCode() == 0) {
                    PageResult result = (PageResult) msg.getData();
                    long time = result.getTime();
                    String barrageStr = GamePreferences.getInstance().getNickname() + ":" + result.getMessage() + "：" + formatTime((int) time);
                    master.flame.danmaku.b.b.c danmaku = danmakuContext.t.a(1);
                    if (null != danmaku) {
                        danmaku.f = context.getResources().getColor(R.color.kk_indicator_line_color);
                        danmaku.c = barrageStr;
                        danmaku.b = time;
                        danmaku.m = 15;
                        danmaku.v = false;
                        danmaku.n = 1;
                        danmaku.a = time;
                        danmaku.k = CommonUtils.spToPx(context, 18.0F);
                        danmaku.i = context.getResources().getColor(R.color.kk_danma_my_text_alpha);
                        danmaku.l = 0;
                        danmakuView.a(danmaku);
                        danmakuList.add(danmaku);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the stored comments; a null or empty list keeps the old ones. The local user's
     * entries get the indicator colour and all others get white. Nothing is drawn here. A null
     * from the factory ends the loop, keeping the entries built so far.
     */
    public void addDanmakuList(List<VideoChatInfo> barrageList) {
        if (barrageList == null || barrageList.isEmpty())
            return;
        danmakuList.clear();
        for (VideoChatInfo info : barrageList) {
            master.flame.danmaku.b.b.c danmaku = danmakuContext.t.a(1);
            if (null != danmaku) {
                if (info.getUserId() == GamePreferences.getInstance().getUserId()) {
                    danmaku.f = context.getResources().getColor(R.color.kk_indicator_line_color);
                } else {
                    danmaku.f = context.getResources().getColor(R.color.kk_white);
                }
                danmaku.c = info.getNickname() + ":" + info.getMsg() + ":" + formatTime((int) info.getTime());
                danmaku.m = 15;
                danmaku.v = false;
                danmaku.n = 1;
                danmaku.a = info.getTime();
                danmaku.k = CommonUtils.dpToPx(context, 17.0F);
                danmaku.i = context.getResources().getColor(R.color.kk_background_black);
                danmaku.l = 0;
                danmakuList.add(danmaku);
            } else {
                return;
            }
        }
    }

    /**
     * Scans the whole list and re-adds every match on each call, so comments at 65,000 and 65,999
     * ms both show for "01:05".
     */
    private void showDanmakuAt(String timeText) {
        for (master.flame.danmaku.b.b.c danmaku : danmakuList) {
            if (formatTime((int) danmaku.a).equals(timeText)) {
                LogUtils2.debug(tag, "danmu time:" + formatTime((int) danmaku.a));
                danmakuView.a(danmaku);
            }
        }
    }

    /**
     * Nulling listenerKey makes a second call skip the removal.
     */
    public void release() {
        pause();
        releaseDanmaku();
        timeHandler.removeCallbacksAndMessages(null);
        if (listenerKey != null) {
            MessageCenter.getInstance().removeListener(listenerKey);
        }
        listenerKey = null;
        danmakuList.clear();
    }

    private void releaseDanmaku() {
        if (danmakuView != null) {
            danmakuView.h();
            danmakuView.c();
        }
        if (parser != null) {
            parser.g();
        }
    }

    public void pause() {
        pauseDanmaku();
    }

    public void resume() {
        resumeDanmaku();
    }

    private void resumeDanmaku() {
        if (danmakuView != null) {
            danmakuView.m();
        }
    }

    private void pauseDanmaku() {
        if (danmakuView != null) {
            danmakuView.n();
        }
    }

    public void hideDanmaku() {
        if (danmakuView != null && danmakuView.g()) {
            danmakuView.h();
        }
    }

    public void showDanmaku() {
        if (danmakuView != null && danmakuView.g()) {
            if (danmakuView.j()) {
                danmakuView.i();
            }
        }
    }

    public void seekTo(long ms) {
        if (danmakuView != null) {
            danmakuView.a(Long.valueOf(ms));
        }
    }

}
