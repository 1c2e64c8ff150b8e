/*
 * Shows queued room announcement records one at a time in a banner that slides in and out. enqueue
 * puts each record in a priority queue (type 2) or a normal queue and at once tries to dispatch.
 * pollNext prefers the priority queue and yields nothing while paused. dispatchNext posts the
 * record to a main-looper handler as message 1. showHorn puts the extracted name in the title,
 * tags the view with the record and animates it in. onHornClick checks a record's room id before
 * asking for confirmation.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.SimpleRecord;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CustomDialog;

import java.util.concurrent.LinkedBlockingQueue;

public class BangRedPacketFlyWay {

    BaseRoomFragment host;
    private TextView titleView;
    View view;

    private LinkedBlockingQueue<SimpleRecord> hornQueue = new LinkedBlockingQueue<SimpleRecord>();
    private LinkedBlockingQueue<SimpleRecord> priorityQueue = new LinkedBlockingQueue<SimpleRecord>();

    public BangRedPacketFlyWay(BaseRoomFragment host, View view) {
        this.host = host;
        this.view = view;
        initViews();
    }

    private TranslateAnimation inAnimation = null;
    private TranslateAnimation outAnimation = null;

    /**
     * The banner starts hidden until the first record animates in. Both animations are loaded once
     * and reused for every record.
     */
    private void initViews() {
        titleView = (TextView) view.findViewById(R.id.room_name);
        view.setVisibility(View.GONE);
        view.setOnClickListener(new HornItemClickListener2(this));
        inAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(host.getRoom(), R.anim.kk_bang_red_packet_horn_in);
        outAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(host.getRoom(), R.anim.kk_bang_red_packet_horn_out);
    }


    /**
     * While true, pollNext hands out nothing, so new records stay in their queues.
     */
    boolean paused=false;

    final void  hideHorn() {
        animateOut();
    }

    final void showHorn(SimpleRecord record) {
        LogUtils2.debug("BangRedPacketFlyWay", "horn show:" + record.toString());

        // Falls back to the record's roomName when content is empty or parsing throws.
        String text = record.roomName;
        try {
            if (!TextUtils.isEmpty(record.content)) {
                // Takes the text between the two markers. For example, content "A快来Bob的房间" gives
                // start 3 and end 6, so text is "Bob". If the end marker is missing, end is -1,
                // substring throws, and the catch keeps roomName.
                String lookfor = "快来";
                int start = record.content.indexOf(lookfor)
                        + lookfor.length();
                int end = record.content.indexOf("的房间");
                text = record.content.substring(start, end);
            }
        } catch (Exception e) {
        }

        if (record != null) {
            titleView.setText(text);
            view.setTag(record);
            animateIn();
        }
    }

    /**
     * Synchronized on this, like enqueue, so both queues are read and written under one lock.
     */
    private synchronized SimpleRecord pollNext() {
        if (paused) {
            return null;
        }
        // 优先playhorn
        SimpleRecord record = priorityQueue.poll();
        if (record == null) {
            record = hornQueue.poll();
        }
        return record;
    }


    private void animateIn() {
        view.setVisibility(View.VISIBLE);
        inAnimation.setAnimationListener(new HornAnimationListener(this));
        view.startAnimation(inAnimation);
    }

    private void animateOut() {
        outAnimation.setAnimationListener(new HornOutAnimationListener(this));
        view.startAnimation(outAnimation);
    }

    /**
     * Bound to the main looper, so messages are handled on the UI thread whatever thread calls
     * enqueue.
     */
    Handler handler = new HornMessageHandler(this, Looper.getMainLooper());

    /**
     * Posts at most one record per call; when paused or both queues are empty, nothing is sent.
     */
    final void dispatchNext() {
        SimpleRecord record = pollNext();
        if (record != null) {
            Message msg = Message.obtain(handler, 1);
            msg.obj = record;
            handler.sendMessage(msg);
        }
    }

    /**
     * Type 2 records go ahead of everything in hornQueue. Each call dispatches right away, so one
     * record is polled per enqueue unless paused.
     */
    public synchronized void enqueue(SimpleRecord record) {
        if (record.type == 2) {
            // 优先
            priorityQueue.add(record);
        } else {
            hornQueue.add(record);
        }
        dispatchNext();
    }

    public void onHornClick(SimpleRecord record) {
        if (host == null || view == null) {
            return;
        }



        long roomId = record.roomId;
        // Non-positive ids are treated as a room that does not exist and end here with a toast.
        if (roomId <= 0) {
            CommonUtils.showShortToast(host.getRoom(),
                    host.getResString(R.string.kk_room_not_exists));
            return;
        }

        // 判断 如果是自己房间，提示
        if (roomId == host.getRoomId()) {
            CommonUtils.showShortToastRes(host.getRoom(),
                    R.string.kk_room_current);
            return;
        }


        // Only a valid id for a different room reaches this dialog. The positive button gets the
        // room id and record; the negative one dismisses.
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(
                host.getRoom());
        builder.setTitle(ResourceUtils.getAppName());
        builder.setMessage(host.formatString(R.string.kk_bang_horn_to_room, host.getRoomOwner().getNickName()));
        builder.setPositiveButton(R.string.kk_in,
                new HornConfirmListener2(this, roomId, record));
        builder.setNegativeButton(R.string.kk_cancel, new DismissDialogListener(this));
        builder.create().show();

    }

    /**
     * Hides at once, with no out animation, unlike hideHorn.
     */
    public void hide() {
        view.setVisibility(View.GONE);
    }
}
