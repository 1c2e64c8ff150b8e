/*
 * Builds the song-request panel in code as a close button above a ListView fed by SongListAdapter.
 * A tap on a song's request button reaches onOperate, which finds the song by id in the current
 * list and opens a confirm dialog whose button carries a SongChoiceClickListener with the id,
 * price and dialog. Coupon state comes in through setRedPacketCounts, and refresh lets other
 * threads redraw the list.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.room.struct.SongItem;
import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间点歌面板：主播的歌单和点歌确认。有点歌券（红包券）时免费点，否则按价格扣秀币，余额不够时提示充值。
 * 点歌消息交给 callback 发到房间。
 */
public class ChoiceSongLayout extends LinearLayout implements SongListAdapter.OnOperateListener {

    /**
     * Package-private so listeners in this package, such as RechargeClickListener, can start
     * activities from it.
     */
    final Context context;

    StringCallback callback;

    /**
     * True when at least one coupon tier has a count above zero, as computed by
     * setRedPacketCounts.
     */
    boolean freeMode;

    int payMode = -1;

    long pendingPrice;

    int pendingSongId;

    private final SongListAdapter adapter;

    /**
     * Starts empty, so onOperate finds nothing until setSongs is called.
     */
    private List<SongItem> songs = new ArrayList<SongItem>();

    private Dismissable contentListener;

    public ChoiceSongLayout(Context context, StringCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        setOrientation(VERTICAL);
        adapter = new SongListAdapter(context, this);
        adapter.setOperateListener(this);
        // 关闭：收起点歌面板，公聊换回来（showContentListener）
        Button close = new Button(context);
        close.setText(R.string.kk_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (contentListener != null) {
                    contentListener.dismiss();
                }
            }
        });
        addView(close);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        addView(list);
    }

    public void setShowContentListener(Dismissable listener) {
        this.contentListener = listener;
    }

    /**
     * The same list object goes to the adapter, so onOperate searches exactly the songs the
     * adapter shows.
     */
    public void setSongs(List<SongItem> songs) {
        this.songs = songs;
        adapter.setSongs(songs);
    }

    /**
     * 点了一首歌的点歌按钮：弹出确认，确认后按券或价格点歌（SongChoiceClickListener）。
     */
    @Override
    public void onOperate(String songId) {
        // Ids are compared with equals and the search stops at the first match; an id not in the
        // list opens no dialog.
        for (SongItem song : songs) {
            if (song.getSongId().equals(songId)) {
                Dialog dialog = new Dialog(context);
                Button confirm = new Button(context);
                confirm.setText(context.getString(R.string.kk_room_choice_song) + " " + song.getSongName());
                // The listener receives the dialog as well as the song's id and price.
                confirm.setOnClickListener(new SongChoiceClickListener(this, songId, song.getPrice(), dialog));
                dialog.setContentView(confirm);
                dialog.show();
                return;
            }
        }
    }

    /**
     * 点歌结果从房间 socket 的线程回来，列表在界面线程刷新。
     */
    public void refresh() {
        // post queues the work on this view's message queue, so callers on other threads never
        // touch the adapter directly.
        post(new Runnable() {
            @Override
            public void run() {
                adapter.refresh();
            }
        });
    }

    /**
     * 上一首点歌的方式：1 用券免费，0 付费，-1 还没有点过。
     */
    public int getLastSongPay() {
        return payMode;
    }

    /**
     * 三档点歌券的张数；有任何一档就免费点。
     */
    public void setRedPacketCounts(int tier1, int tier2, int tier3) {
        // Example: counts 0, 0, 1 sum to 1, so freeMode becomes true; 0, 0, 0 turns it off again.
        freeMode = tier1 + tier2 + tier3 > 0;
    }

    /**
     * 列表底部说明文字的高度。
     */
    public int getInfoTextHeight() {
        // 40 dp goes through CommonUtils.dpToPx, so the height follows screen density.
        return CommonUtils.dpToPx(context, 40);
    }

    /**
     * 余额不够点歌时提示去充值。
     */
    public void showRechargeDialog() {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setMessage(R.string.kk_room_guard_money_low);
        // OK opens the payment page through RechargeClickListener; Cancel has no listener of its
        // own.
        builder.setPositiveButton(R.string.kk_ok, new RechargeClickListener(this));
        builder.setNegativeButton(R.string.kk_cancel, null);
        builder.create().show();
    }
}
