/*
 * Renders an incoming voice message and reflects the shared AudioPlayer's state in its row.
 * createView inflates the layout and caps the bubble width. bindMessage then sets the duration,
 * the tap target and the play icon, and picks the icon, loading bar and animation from the player
 * state and from whether the player's URL is this message's. Playing an unread message marks it
 * read in memory and asks the message store to persist the flag. Taps go to AudioClickListener,
 * which starts, switches or stops playback depending on the player state.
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
import com.galmeto.kkcommon.contact.cache.MultichatMessageStore;
import com.galmeto.kkcommon.event.model.AudioMessage;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.meshow.room.mode.AudioLengthView;
import com.tencent.tmgp.meshow.R;

public class AudioLeftItem extends ChatMessageItem {

    protected String logTag = AudioLeftItem.class.getSimpleName();
    /**
     * One listener per item; bindMessage overwrites its path, so it targets the message bound
     * last.
     */
    AudioClickListener audioClickListener = new AudioClickListener();
    protected AudioLengthView audioView;
    protected ImageView playIcon;
    protected ProgressBar loadingBar;
    protected ImageView unreadTag;
    protected TextView durationView;
    private AudioPlayer audioPlayer;
    protected MultichatMessageStore messageStore;
    /**
     * Loaded in the constructor; AudioRightItem replaces it with the right-side animation after
     * this constructor returns.
     */
    protected AnimationDrawable playAnim;

    AudioLeftItem(Context context, long selfId, ContactManager.ContactLoadListener msgManager,
            MultichatMessageStore cursorManager, AudioPlayer audioPlayer, ImageCache imageLoader) {
        super(context, selfId, imageLoader, msgManager);
        this.audioPlayer = audioPlayer;
        this.messageStore =  cursorManager;
        playAnim = (AnimationDrawable) context.getResources().getDrawable(
                R.drawable.kk_im_chat_audio_play_anim_left);
    }

    @Override
    public void bindMessage(ChatMessage message) {
        if (!(message instanceof AudioMessage)) {
            LogUtils2.error(logTag, "illegal msg:" + message.toString());
        } else {
            super.bindMessage(message);
            AudioMessage audioMsg = (AudioMessage) message;

            audioView.setAudioDuration(audioMsg.getDuration());
            // The audio URL serves as the key compared against AudioPlayer.getUrl(), both here and
            // on click.
            audioClickListener.setAudioPath(audioMsg.getAudioUrl());
            audioView.setOnClickListener(audioClickListener);

            // The same AnimationDrawable is set on every bind; the switch below decides whether it
            // runs.
            playIcon.setImageDrawable(playAnim);
            durationView.setText(CommonUtils.formatDuration(audioMsg.getDuration()));

            AudioPlayer.PlayState state = audioPlayer.getState();
            LogUtils2.info(logTag, "state = " + state);
            // Only the row whose URL equals the player's current URL shows playing or loading; a
            // null player URL matches no row.
            boolean isCurrent = audioPlayer.getUrl() != null
                    && (audioPlayer.getUrl().equals(audioMsg.getAudioUrl()));
            switch (state) {
                // Idle states show the still icon at frame index 3 with the animation stopped.
                case READY:
                case ERROR:
                case COMPLETE:
                    playIcon.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                    playAnim.stop();
                    playAnim.selectDrawable(3);
                    break;
                case PLAYING:
                    if (isCurrent) {
                        loadingBar.setVisibility(View.GONE);
                        playIcon.setVisibility(View.VISIBLE);
                        playAnim.start();
                        // Marking the message read here, before the unread-tag check below, lets
                        // that check hide the tag in the same bind.
                        if (!message.isRead()) {
                            LogUtils2.verbose(logTag, " PLAYING and set readed");
                            message.setRead(true);
                            // Passes the message id as the key for the store update.
                            updateReadedFlag(audioMsg.getMsgId());
                        }
                    } else {
                        playIcon.setVisibility(View.VISIBLE);
                        loadingBar.setVisibility(View.GONE);
                        playAnim.stop();
                        playAnim.selectDrawable(3);
                    }
                    break;
                // While the player prepares this message's audio, the loading bar replaces the
                // play icon.
                case PREPARING:
                    if (isCurrent) {
                        loadingBar.setVisibility(View.VISIBLE);
                        playIcon.setVisibility(View.GONE);
                        playAnim.stop();
                        playAnim.selectDrawable(3);
                    } else {
                        playIcon.setVisibility(View.VISIBLE);
                        loadingBar.setVisibility(View.GONE);
                        playAnim.stop();
                        playAnim.selectDrawable(3);
                    }
                    break;
                // Any other state leaves the icon, loading bar and animation as they were.
                default:
                    break;
            }

            // unreadTag is null when the layout came from AudioRightItem, which never looks it up.
            if (unreadTag != null) {
                if (message.isRead()) {
                    unreadTag.setVisibility(View.GONE);
                } else {
                    unreadTag.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Persists the read flag asynchronously; this is skipped when no store was given, as
     * AudioRightItem passes null.
     */
    protected void updateReadedFlag(String fileKey) {
        LogUtils2.verbose(logTag, "updateDbReadedFalg");
        if (messageStore != null)
            messageStore.asyncUpdateReadFlag(fileKey, true);
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView() {
        View v = LayoutInflater.from(context).inflate(R.layout.kk_im_chat_item_audio_left, null);
        nameView = (TextView) v.findViewById(com.galmeto.bangim.R.id.name);
        timeView = (TextView) v.findViewById(R.id.time);
        avatarView = (ImageView) v.findViewById(R.id.portital);
        avatarView.setOnClickListener(clickListener);
        audioView = (AudioLengthView) v.findViewById(R.id.audiolayout);

        // get max width according to the screen.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Worked example: a 1080-pixel-wide screen with scaleFactor 3 caps the bubble at 1080 -
        // 390 = 690 pixels.
        audioView.setMaxWidth((int) (width - 130 * AppStorage.scaleFactor));

        playIcon = (ImageView) v.findViewById(R.id.audio_icon);
        loadingBar = (ProgressBar) v.findViewById(R.id.play_load_progress);
        durationView = (TextView) v.findViewById(R.id.audio_dura);

        unreadTag = (ImageView) v.findViewById(R.id.audio_tag);
        return v;
    }

    @Override
    protected boolean hasSendState() {
        return false;
    }

    private class AudioClickListener implements View.OnClickListener {

        private String audioPath;

        public void setAudioPath(String path) {
            audioPath = path;
        }

        @Override
        public void onClick(View v) {
            if (audioPlayer != null) {
                AudioPlayer.PlayState state = audioPlayer.getState();
                String currentPath = audioPlayer.getUrl();
                // The decision uses the player's state at tap time: idle states start this audio,
                // and PLAYING stops it if it is this audio and otherwise switches to it.
                switch (state) {
                    case READY:
                    case ERROR:
                    case COMPLETE:
                        audioPlayer.play(audioPath);
                        break;
                    case PLAYING:
                        if (currentPath != null && currentPath.equals(audioPath))
                            audioPlayer.stop();
                        else
                            audioPlayer.play(audioPath);
                        break;
                    // Taps during PREPARING or any other state are ignored.
                    default:
                        break;
                }
            }
        }
    }

}
