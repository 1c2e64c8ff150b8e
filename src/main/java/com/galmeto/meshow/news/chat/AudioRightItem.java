/*
 * Renders an outgoing voice message using AudioLeftItem's binding and playback logic with the
 * right-hand layout and animation. It passes no message store, disables read-flag updates, and
 * turns on the send-state icon.
 */
package com.galmeto.meshow.news.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.meshow.room.mode.AudioLengthView;
import com.tencent.tmgp.meshow.R;

public class AudioRightItem extends AudioLeftItem {

    AudioRightItem(Context context, long selfId, ContactManager.ContactLoadListener msgManager,
            AudioPlayer audioPlayer, ImageCache imageLoader) {
        // Null store: the parent's updateReadedFlag would skip it anyway, and it is also
        // overridden to do nothing here.
        super(context, selfId, msgManager, null, audioPlayer, imageLoader);
        logTag = AudioRightItem.class.getSimpleName();

        // Replaces the left animation the parent constructor loaded, so the left drawable is
        // loaded and then discarded.
        playAnim = (AnimationDrawable) context.getResources().getDrawable(
                R.drawable.kk_im_chat_audio_play_anim_right);
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView() {
        View v = LayoutInflater.from(context).inflate(R.layout.kk_im_chat_item_audio_right, null);
        // No name view is looked up here, so nameView stays null and the base bindMessage skips
        // the sender name.
        timeView = (TextView) v.findViewById(R.id.time);
        avatarView = (ImageView) v.findViewById(R.id.portital);
        avatarView.setOnClickListener(clickListener);
        audioView = (AudioLengthView) v.findViewById(R.id.audiolayout);

        // set max audio view width
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        audioView.setMaxWidth((int) (width - 130 * AppStorage.scaleFactor));

        playIcon = (ImageView) v.findViewById(R.id.audio_icon);
        loadingBar = (ProgressBar) v.findViewById(R.id.play_load_progress);
        durationView = (TextView) v.findViewById(R.id.audio_dura);
        // stateIcon enables the send-state display in ChatMessageItem.bindMessage; unreadTag is
        // left null, so the unread indicator is skipped.
        stateIcon = (ImageView) v.findViewById(R.id.state_icon);

        return v;
    }

    @Override
    protected void updateReadedFlag(String fileKey) {
    }

    @Override
    protected boolean hasSendState() {
        return true;
    }

}
