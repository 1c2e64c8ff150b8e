/*
 * Schedules gift-combo messages onto a capped list of GiftComboLayout slots, serving higher base
 * levels first. addComboMessage places a message directly only when no higher level is waiting;
 * otherwise the message joins the queue for its base level. The layouts call back through
 * ComboListener. onComboEnd and onComboStart pull the next waiting message from the highest
 * non-empty level, and onLevelChanged plays a number animation for levels 6 and up.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.meshow.room.widget.GiftComboLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GiftComboManager implements GiftComboLayout.ComboListener {
    private int comboSize = 2;
    List<GiftComboLayout> comboLayouts = new ArrayList<GiftComboLayout>();
    /**
     * One FIFO queue per base level, created on first use by addComboMessage, so lookups for other
     * levels return null.
     */
    HashMap<Integer, LinkedList<GiftLevelMessage>> waitingQueues = new HashMap<Integer, LinkedList<GiftLevelMessage>>();
    ImageView comboNumberView;
    AnimationDrawable numberAnimation;
    Thread animationThread;
    private boolean running = true;
    private Context context;

    public GiftComboManager(Context context) {
        this.context = context;
    }

    public GiftComboManager addComboLayout(GiftComboLayout layout) {
        // Throws a RuntimeException once comboSize layouts are added; otherwise registers this
        // manager as the layout's listener.
        if (comboLayouts.size() >= comboSize)
            throw new RuntimeException("cant greater than comboSize");
        comboLayouts.add(layout);
        layout.setListener(this);
        return this;
    }

    public GiftComboManager setNumberView(ImageView comboNumberView) {
        this.comboNumberView = comboNumberView;
        return this;
    }

    @Override
    public void onComboEnd(GiftComboLayout layout) {
        // Moves at most one waiting message: the head of the highest non-empty level, tried on a
        // layout's enqueue and then its offerMsg. If neither takes it, the next lower level's head
        // is tried.
        for (int i = GiftLevelMessage.levelCount; i >= 0; --i) {
            LinkedList<GiftLevelMessage> waitingQueue = waitingQueues.get(i);
            if (waitingQueue == null || waitingQueue.size() == 0)
                continue;
            GiftLevelMessage message = waitingQueue.peek();
            if (waitingQueue != null) {
                if (tryShowOnLayouts(message)) {
                    waitingQueues.get(i).remove(message);
                    return;
                }
                if (tryQueueOnLayouts(message)) {
                    waitingQueues.get(i).remove(message);
                    return;
                }
            }
        }
    }

    @Override
    public boolean onComboStart(GiftComboLayout layout, GiftLevelMessage message) {

        boolean result = false;
        // Offers waiting messages to this layout only, highest level first and in queue order, and
        // the first one accepted is removed. Returning right after queue.remove ends the for-each
        // before it steps over the changed list.
        for (int i = GiftLevelMessage.levelCount; i >= 0; --i) {
            LinkedList<GiftLevelMessage> queue = waitingQueues.get(i);
            if (queue == null || queue.size() == 0)
                continue;
            for (GiftLevelMessage levelMsg : queue) {
                if (layout.enqueue(levelMsg)) {
                    queue.remove(levelMsg);
                    return true;
                }
            }
        }
        return result;
    }

    @Override
    public void onLevelChanged(int newLevel) {
        // Levels below 6 play no number animation, and none starts while the previous one runs or
        // when no number view is set.
        if (newLevel < 6)
            return;
        if (comboNumberView == null || (numberAnimation != null && numberAnimation.isRunning()))
            return;
        numberAnimation = (AnimationDrawable) ResourceUtils.getDrawableByName("kk_combo_number_bg_level_" + newLevel);
        // duration holds the frame count, and StopAndHideRunnable is posted (frames - 1) * 50 ms
        // later, so 11 frames give 500 ms.
        int duration = numberAnimation.getNumberOfFrames();
        comboNumberView.setBackgroundDrawable(numberAnimation);
        comboNumberView.setVisibility(View.VISIBLE);
        numberAnimation.start();
        Handler handler = new Handler(context.getMainLooper());
        handler.postDelayed(new StopAndHideRunnable(this), (duration - 1) * 50);
    }

    public GiftComboManager setComboSize(int size) {
        this.comboSize = size;
        return this;
    }

    public GiftComboManager addComboMessage(GiftLevelMessage message) {
        LogUtils2.debug("hsw ", "729===addmsg " + message.isMaxLevel());
        if (waitingQueues.get(message.baseLevel) == null) {
            waitingQueues.put(message.baseLevel, new LinkedList<GiftLevelMessage>());
        }
        // A message skips the layouts whenever a higher level has a waiting message. Example: base
        // level 2 with level 4 waiting goes straight to queue 2. With nothing higher waiting, it
        // is tried by enqueue, then offerMsg, and queued only if both refuse.
        for (int i = GiftLevelMessage.levelCount; i > message.baseLevel; --i) {
            if (waitingQueues.get(i) != null
                    && waitingQueues.get(i).size() > 0) {
                waitingQueues.get(message.baseLevel).add(message);
                return this;
            }
        }
        if (tryShowOnLayouts(message))
            return this;
        if (tryQueueOnLayouts(message))
            return this;
        waitingQueues.get(message.baseLevel).add(message);
        return this;
    }

    private boolean tryShowOnLayouts(GiftLevelMessage message) {
        int size = comboLayouts.size();
        // Layouts are tried in the order they were added, and the first whose enqueue accepts
        // wins.
        for (int i = 0; i < size; ++i) {
            if (comboLayouts.get(i).enqueue(message)) {
                return true;
            }
        }
        return false;
    }

    private boolean tryQueueOnLayouts(GiftLevelMessage message) {
        int size = comboLayouts.size();
        for (int i = 0; i < size; ++i) {
            if (comboLayouts.get(i).offerMsg(message)) {
                return true;
            }
        }
        return false;
    }

    public void release() {
        if (animationThread != null) {
            running = false;
            animationThread = null;
        }
        for (int i = 0; i < comboLayouts.size(); i++) {
            comboLayouts.get(i).clear();
        }
    }

    /**
     * Returns nothing. It stops at the first busy layout whose containsMsg matches, or else at the
     * first waiting message whose checkHit matches, scanning levels levelCount down to 1; any
     * effect lies in those calls.
     */
    public void handleGiftWin(String detail, int level, int giftCount) {
        LogUtils2.debug("hsw", "isGiftWin " + detail);
        for (int x = 0; x < comboLayouts.size(); x++) {
            GiftComboLayout layout = comboLayouts.get(x);
            if (!layout.isIdle() && layout.containsMsg(detail, level, giftCount)) {
                return;
            }
        }
        for (int i = GiftLevelMessage.levelCount; i > 0; --i) {
            LinkedList<GiftLevelMessage> msgs = waitingQueues.get(i);
            if (msgs == null)
                continue;
            for (int j = 0; j < msgs.size(); j++) {
                if (msgs.get(j).checkHit(detail, level, giftCount)) {
                    return;
                }
            }
        }
    }

}
