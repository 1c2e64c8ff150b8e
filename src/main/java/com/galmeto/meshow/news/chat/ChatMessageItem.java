/*
 * Base class for chat row renderers. A subclass's createView inflates a layout and fills the
 * protected view fields; bindMessage then fills the parts every row shares: the sender name and
 * avatar from the contact cache, the time label, and, for rows where hasSendState is true, the
 * send-state icon. Taps on the avatar open the sender's name card. Taps on a state icon carrying a
 * message go through MessageItemClickListener to the OnMsgClickListener given by setListener.
 * createView must run before bindMessage, because binding writes into those views.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.event.model.UserInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.tencent.tmgp.meshow.R;

public abstract class ChatMessageItem {
    private static final String logTag = ChatMessageItem.class.getSimpleName();
    protected TextView timeView;
    protected TextView nameView;
    protected ImageView avatarView;
    protected ImageView stateIcon;
    /**
     * Shared with subclasses, which attach it to their avatar view in createView.
     */
    protected UserClickListener clickListener = new UserClickListener();
    private View.OnClickListener resendListener = new MessageItemClickListener(this);
    protected Context context;
    protected long selfId;
    protected ContactManager.ContactLoadListener msgManager;
    protected ImageCache imageLoader;
    /**
     * Loaded only when hasSendState is true and a context is given; null otherwise.
     */
    private Animation stateAnim;
    private int stateIconRes;
    protected OnMsgClickListener listener;

    protected ChatMessageItem(Context context, long selfId, ImageCache imageLoader,
            ContactManager.ContactLoadListener msgManager) {
        this.context = context;
        this.selfId = selfId;
        this.imageLoader = imageLoader;
        this.msgManager = msgManager;
        if (context != null) {
            // hasSendState is called from this constructor before subclass fields are initialised,
            // so overrides must not read them.
            if (hasSendState()) {
                stateIconRes = R.drawable.kk_im_msg_state_sending;
                stateAnim = AnimationUtils.loadAnimation(context, R.anim.kk_im_msg_sending);
            }
        }
    }

    public void setListener(OnMsgClickListener listener) {
        this.listener = listener;
    }

    protected abstract View createView();

    protected abstract boolean hasSendState();

    protected void bindMessage(ChatMessage msg) {
        LogUtils2.verbose(logTag, "apply:" + msg.toString());

        long friend = msg.getFromId();
        clickListener.setMessageId(friend);

        UserInfo u = null;
        u = ContactManager.getInstance().getContact(friend, msgManager);
        // Unknown contacts show the raw id; for example, fromId 12345 with no cached contact gives
        // "12345".
        String name = u != null ? (u.getGroupNick(selfId)) : String.valueOf(friend);

        if (nameView != null) {
            nameView.setText(name);
        }

        // The avatar is left untouched when no ImageCache was given; when one is given, avatarView
        // must be non-null.
        if (imageLoader != null) {
            // A gender value other than 1 picks the women placeholder; a value of 1 or a missing
            // contact picks the men placeholder.
            int maleFaceRes = u != null && u.getGender() != 1 ? com.galmeto.bangim.R.drawable.kk_head_avatar_women
                    : com.galmeto.bangim.R.drawable.kk_head_avatar_men;
            if (u != null) {
                imageLoader.display(u.avatar, maleFaceRes, avatarView);
            } else {
                avatarView.setImageResource(maleFaceRes);
            }
        }

        if (timeView != null) {
            // A zero sort time hides the label even when isShowTime is true.
            if (msg.getSortTime() != 0 && msg.isShowTime()) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(CommonUtils.formatMessageTime(context, msg.getSortTime()));
            } else {
                timeView.setVisibility(View.GONE);
            }
        }

        if (hasSendState() && stateIcon != null) {
            int msgState = msg.getStatus();
            LogUtils2.verbose(logTag, "msgState = " + msgState);
            switch (msgState) {
                // still sending: animated indicator, not clickable
                case 1:
                case 4:
                    stateIcon.setAnimation(stateAnim);
                    stateIcon.setImageResource(stateIconRes);
                    stateIcon.setVisibility(View.VISIBLE);
                    stateAnim.start();

                    // Clearing the tag and listener makes the icon inert while sending.
                    stateIcon.setTag(null);
                    stateIcon.setOnClickListener(null);
                    break;
                // failed: show the failure icon
                case 2:
                case 3:
                case 5:
                    stateAnim.cancel();
                    stateIcon.setAnimation(null);
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.drawable.kk_im_msg_state_failed);

                    // The failed message rides on the icon's tag so resendListener can hand it to
                    // OnMsgClickListener.
                    stateIcon.setTag(msg);
                    stateIcon.setOnClickListener(resendListener);
                    break;
                // Status 6 and unlisted statuses hide the icon but keep the tag and listener; a
                // GONE view receives no taps.
                case 6:
                    stateAnim.cancel();
                    stateIcon.setAnimation(null);
                    stateIcon.setVisibility(View.GONE);

                    stateIcon.setTag(msg);
                    stateIcon.setOnClickListener(resendListener);
                    break;
                default:
                    stateAnim.cancel();
                    stateIcon.setAnimation(null);
                    stateIcon.setVisibility(View.GONE);

                    stateIcon.setTag(msg);
                    stateIcon.setOnClickListener(resendListener);
                    break;
            }
        }
    }

    private class UserClickListener implements View.OnClickListener {

        private long messageId;

        /**
         * Receives msg.getFromId(), so the name card opened is the sender's.
         */
        void setMessageId(long messageId) {
            this.messageId = messageId;
        }

        @Override
        public void onClick(View v) {
            CommonUtils.openNameCard(context, this.messageId, false, false);
        }
    }

    public interface OnMsgClickListener {

        public void onMsgClick(ChatMessage msg);
    }
}
