/*
 * Queues horn messages from any thread and shows them one by one in a TextView through a
 * HornDisplayThread, which must be started with startDisplay after construction. enqueue and
 * release signal that thread through notifyMessage on a shared lock, and waitForMessage is where
 * it blocks. buildHornText turns a message into the shown span, and release stops the loop and
 * drops pending posts.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.room.chat.EmoManager;
import com.galmeto.kkcommon.struct.SimpleRecord;

import java.util.concurrent.LinkedBlockingQueue;

public class HornMarquee {

    public interface OnHornClickListener {
        void onHornClick(SimpleRecord message);
    }

    private Context context;
    Handler handler;
    public TextView textView;
    LinkedBlockingQueue<SimpleRecord> normalQueue = new LinkedBlockingQueue<SimpleRecord>();
    LinkedBlockingQueue<SimpleRecord> priorityQueue = new LinkedBlockingQueue<SimpleRecord>();
    /**
     * Cleared only by release; the display thread checks it before and after each wait and exits
     * when it is false.
     */
    boolean running = true;
    /**
     * Visibility applied to the text view each time a message is shown; nothing in this class
     * assigns it, so it stays 0, which equals View.VISIBLE.
     */
    int visibility;

    // for concurrency of displayThread and message
    // receiver
    Object lock = new Object();
    Thread displayThread = new HornDisplayThread(this);

    OnHornClickListener callback;

    public HornMarquee(Context context, TextView v) {
        this.context = context;
        this.handler = new Handler(context.getMainLooper());
        this.textView = v;
    }

    public void enqueue(SimpleRecord message) {
        // Type 2 messages go to the priority queue, which the display thread polls first on every
        // pass.
        if (message.type == 2) {
            priorityQueue.add(message);
        } else {
            normalQueue.add(message);
        }

        notifyMessage();
    }

    public void startDisplay() {
        displayThread.start();
    }

    public void setCallback(OnHornClickListener callback) {
        this.callback = callback;
    }

    /**
     * Blocks until notifyMessage is called. The queues and running are checked under the lock that
     * notifyMessage takes, so a message enqueued (or a release) after the display thread's empty
     * poll is not missed. An interrupt is swallowed and treated as a wake-up.
     */
    public void waitForMessage() {
        synchronized (lock) {
            try {
                if (running && priorityQueue.isEmpty() && normalQueue.isEmpty())
                    lock.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    public void notifyMessage() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    final SpannableString buildHornText(final String msg, final int type) {

        // The first character is covered by the horn ImageSpan set on range 0 to 1, so the shown
        // text starts with the icon followed by a space.
        String txt = EmoManager.getStaticInstance(context).replaceEmoAliases((CharSequence) ("1 " + msg + context.getString(R.string.kk_room_onlookers))) + ">>";
        SpannableString text = new SpannableString(txt);
        Drawable horn = context.getResources().getDrawable(type == 2 ? R.drawable.kk_vert_full_horn_redpacket : R.drawable.kk_vert_full_horn);

        // An ImageSpan drawable with no bounds draws at zero size; the intrinsic size keeps the
        // icon at its natural dimensions.
        horn.setBounds(0, 0, horn.getIntrinsicWidth(), horn.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(horn);

        text.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return text;
    }

    public void release() {
        // With context nulled, buildHornText must not run after release; the handler purge removes
        // already-posted show and hide runnables so none reach the view later.
        context = null;
        handler.removeCallbacksAndMessages(null);
        normalQueue.clear();
        priorityQueue.clear();
        running = false;
        // Wakes a display thread blocked in waitForMessage so it sees running false and exits.
        notifyMessage();
    }
}
