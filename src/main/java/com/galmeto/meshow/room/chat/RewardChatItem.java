/*
 * Builds two texts for a reward notice when it is constructed: a styled one for the anchor view
 * and a system-prefixed one for the chat list. setAnchorView and setItem push those texts into the
 * views; setTime puts a time prefix on the styled text only, and reset empties both texts. checked
 * is the only state isActive reports, and the listener set by setSource is stored but not used by
 * the methods shown.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.chat.ChatItemView;
import com.galmeto.kkcommon.room.chat.TimeFormatter;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

/**
 * 充值奖励通知：“{昵称}{from}{to}”。昵称是当前用户时显示“你”。styledText（无前缀）给主播视图，
 * plainText（带系统前缀、青色）给聊天列表。giftId 和 rechargeGiftLevel 随条目保存。
 */
public class RewardChatItem implements ChatItemListener<ChatItemHolder> {

    private Context context;
    /**
     * Set by setSource and only stored here.
     */
    NameClickListener listener;
    /**
     * System prefix, nickname, from and to in one teal span; shown in the chat list holder.
     */
    private final SpannableStringBuilder plainText = new SpannableStringBuilder();
    /**
     * Nickname in pink followed by from and to with no prefix; shown in the anchor's ChatItemView
     * and given a time prefix by setTime.
     */
    private final SpannableStringBuilder styledText = new SpannableStringBuilder();
    /**
     * null when the last anchor passed in was not a ChatItemView.
     */
    private ChatItemView itemView;
    private long time;
    private boolean checked;
    final long userId;
    String nickname;
    final int giftId;
    /**
     * giftId and rechargeGiftLevel are kept as given; the text building here does not read them.
     */
    final int rechargeGiftLevel;

    public RewardChatItem(Context context, long userId, String nickname, int giftId, String from,
            String to, int rechargeGiftLevel) {
        this.context = context;
        this.userId = userId;
        // A null nickname becomes "" so append and length below never see null.
        this.nickname = nickname == null ? "" : nickname;
        this.giftId = giftId;
        this.rechargeGiftLevel = rechargeGiftLevel;
        // The current user's own reward is shown as the localized "you" string in place of the
        // server nickname.
        if (userId == AppSettings.getInstance().getUserId()) {
            this.nickname = context.getString(R.string.kk_you);
        }
        // Null from or to is treated as empty, so a missing part adds no text.
        String head = from == null ? "" : from;
        String tail = to == null ? "" : to;

        styledText.append(this.nickname);
        // The pink span covers only the nickname: for nickname "N", from "F", to "T", styledText
        // is "NFT" with pink on [0,1); an empty nickname adds no span.
        if (!TextUtils.isEmpty(this.nickname)) {
            styledText.setSpan(new ForegroundColorSpan(
                    context.getResources().getColor(R.color.kk_standard_pink)), 0,
                    this.nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        styledText.append(head).append(tail);

        // plainText is the system prefix plus the same three parts, and the teal span runs over
        // its whole length, prefix included.
        plainText.append(context.getText(R.string.kk_chat_system));
        plainText.append(this.nickname).append(head).append(tail);
        plainText.setSpan(new ForegroundColorSpan(colorTeal), 0, plainText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void setAnchorView(View anchorView) {
        // Any other view type drops the reference, so a later call never writes into a stale view.
        if (anchorView instanceof ChatItemView) {
            itemView = (ChatItemView) anchorView;
            itemView.setText(styledText);
        } else {
            itemView = null;
        }
    }

    @Override
    public void setItem(ChatItemHolder item) {
        if (item != null) {
            // The avatar slot always gets the fixed bottom-info drawable, loaded as a bitmap
            // through Glide.
            Glide.with(context)
                    .load(R.drawable.kk_room_bottom_info)
                    .asBitmap()
                    .into(item.avatar);
            // The message view is made non-clickable so the system text reacts to no tap.
            item.messageView.setClickable(false);
            item.messageView.setText(plainText);
        }
    }

    @Override
    public void reset() {
        // Empties both builders; after this the item shows nothing until it is built again.
        styledText.clear();
        plainText.clear();
    }

    @Override
    public void setTime(long time) {
        this.time = time;
        // A time of zero or less is stored but adds no prefix. The time text goes at index 0 of
        // styledText, in front of the nickname.
        if (time > 0) {
            styledText.insert(0, TimeFormatter.formatTime(time));
        }
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void setSource(NameClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isActive() {
        // Reports the flag last given to setChecked; it stays false until setChecked(true) is
        // called.
        return checked;
    }
}
