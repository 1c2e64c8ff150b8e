/*
 * Builds one gift chat entry in one of two forms: a single spannable line with clickable sender
 * and receiver names and the gift image drawn over its suffix (first constructor, image mode), or
 * a holder row with avatar, truncated names, medal badges, combo level and a left icon (second
 * constructor). The gift image is started by ImageLoadTask on the main looper and comes back
 * through ImageLoadTarget to onDownloadComplete, which either patches the spannable or stores the
 * bitmap and fills the bound holder's icon. Level and progress come from the superclass thresholds
 * using giftCount, unitPrice and hitCount. The level listener is called only when isMaxLevel
 * holds. checkHit records whether an incoming hit matches this item's hitId and hit count, and
 * shows the win layout at once if a holder is bound or else at the next setItem.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.room.chat.BitmapImageSpan;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.chat.ChatItemView;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.util.RoomUtils;

import java.util.ArrayList;

public class GiftChatItem extends GiftLevelMessage {

    private static final String TAG = GiftChatItem.class.getSimpleName();

    Context context;

    /**
     * Single-line text for image mode; its spans index into it, and buildNameText, setTime, reset
     * and onDownloadComplete all edit it in place.
     */
    private SpannableStringBuilder content = new SpannableStringBuilder();

    private final String imageUrl;

    private int giftCount;
    public long unitPrice;
    private final String giftName;
    private String giftSuffix;
    private long senderId;
    private ChatItemView chatView;
    /**
     * Last bitmap downloaded outside image mode, kept so that setItem can show it on a holder
     * bound after the download finished.
     */
    private Bitmap pendingBitmap;

    /**
     * True only for the first constructor; onDownloadComplete uses it to choose between an inline
     * span and the left icon.
     */
    private boolean isImageMode;

    GiftLevelMessage.GiftViewHolder holder;
    private ArrayList<UserMedal> medals;

    /**
     * Set by checkHit; while true, each setItem shows the win layout with the stored combo.
     */
    boolean hit = false;
    private int combo;
    private boolean isStealth;
    private String senderText;
    private String receiverText;
    /**
     * Groups items of one hit: isSameHit compares it, and checkHit can match only when it is
     * non-null.
     */
    public String hitId;

    NameClickListener nameClickListener;
    RoomMember sender;

    public long userId;
    private String avatarUrl;
    private int userLevel;
    private int wealthLevel;
    private GiftLevelMessage.LevelChangeListener listener;

    private long time;
    /**
     * Stored by setChecked and returned by isActive; nothing else here reads it.
     */
    private boolean flag;

    /**
     * other must be a GiftChatItem, or the cast throws ClassCastException.
     */
    @Override
    public boolean isValidHit(Object other) {
        return isSameHit((GiftChatItem) other);
    }

    /**
     * A null holder only clears the stored reference; otherwise every view in the holder is
     * rewritten from this item's fields.
     */
    @Override
    public void setItem(GiftLevelMessage.GiftViewHolder holder) {
        super.setItem(holder);
        this.holder = holder;
        if (holder != null) {
            ChatItemListener.AvatarBinder binder = new ChatItemListener.AvatarBinder(sender);
            binder.bindAvatar(holder.avatar);
            if (!TextUtils.isEmpty(avatarUrl)) {
                // The avatar is first bound from sender, then replaced by a Glide load when
                // avatarUrl is non-empty.
                Glide.with(context).load(avatarUrl).asBitmap().into(holder.avatar);
            }
            holder.textTop.setText(senderText);
            holder.textTop.setOnClickListener(new ChatItemClickListener(this));
            holder.avatar.setOnClickListener(new AvatarClickListener(this));

            holder.textBottom.setClickable(false);
            holder.textBottom.setText(receiverText);

            int currentLevel = getLevel();
            // The level is pushed to comboLayout only on the first hit or when the layout shows a
            // different level; combo and gift counts are set on every bind.
            if (isFirstHit() || holder.comboLayout.getLevel() != currentLevel) {
                holder.comboLayout.setLevel(currentLevel);
            }
            holder.comboLayout.setComboCount(hitCount);
            holder.comboLayout.setGiftCount(giftCount);

            // The icon stays hidden unless a bitmap is already stored; a download that finishes
            // while the holder is bound shows it through onDownloadComplete instead.
            holder.iconLeft.setVisibility(View.GONE);
            if (pendingBitmap != null) {
                holder.iconLeft.setVisibility(View.VISIBLE);
                holder.iconLeft.setImageBitmap(pendingBitmap);
            }

            // A stealth sender shows only the stealth icon in badge slot 0; otherwise badge i
            // shows medal i, with any type-2 medal first as ordered by filterMedals.
            if (isStealth) {
                ImageView badgeView = holder.getBadge(0);
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setImageResource(R.drawable.kk_room_stealth_v_icon);
            } else {
                for (int i = 0; i < medals.size(); i++) {
                    UserMedal medal = medals.get(i);
                    ImageView badgeView = holder.getBadge(i);
                    badgeView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(medal.getIconUrl()).asBitmap().into(badgeView);
                }
            }
            // Replays a hit that checkHit recorded before this holder was bound.
            if (hit) {
                holder.winLayout.setCombo(combo).show();
            }

        }
    }

    /**
     * Image-mode item: builds content at once, and leaves holder fields such as sender, avatarUrl
     * and userId unset.
     */
    public GiftChatItem(Context context, RoomMember sender, RoomMember receiver,
            int giftCount, String giftName, String postfix, String imageUrl) {
        this.isImageMode = true;
        this.context = context;
        this.giftName = giftName;
        this.giftCount = giftCount;
        this.giftSuffix = postfix;
        this.imageUrl = imageUrl;
        buildNameText(sender, receiver);
    }

    /**
     * Holder-mode item; senderId, unitPrice, hitCount and listener are read by updateGiftState, so
     * they must be assigned before it runs.
     */
    public GiftChatItem(Context context,LevelChangeListener listener, long senderId, RoomMember sender, RoomMember receiver, int giftCount,
                        long unitPrice, final String giftName, String postfix, final String imageUrl,
                        final String hitId, int hitTimes) {
        this.context = context;
        this.giftCount = giftCount;
        this.giftSuffix = postfix;
        this.senderId = senderId;
        this.giftName = giftName;
        this.unitPrice = unitPrice;
        this.imageUrl = imageUrl;
        this.hitId = hitId;
        LogUtils2.debug("hsw","isGiftWin mHtiId="+hitId+"============= send gift");
        this.hitCount = hitTimes;
        this.sender= sender;
        this.userId = sender.getUserId();
        this.avatarUrl = sender.getAvatarUrl();
        this.userLevel = sender.getUserLevel();
        this.wealthLevel = sender.getWealthLevel();
        this.isStealth = sender.isStealth();
        this.listener = listener;

        updateGiftState(sender, receiver, giftCount,giftName, postfix);

    }
    private void updateGiftState(RoomMember sender, RoomMember receiver, int giftCount, String giftName, String postfix) {
        // The int giftCount times the long unitPrice is computed as a long; for example, 10 gifts
        // at 30 give 300.
        final long consume = giftCount * unitPrice;

        if (!sender.isStealth()) {
            medals = filterMedals(sender.getMedals());
        }
        // baseLevel comes from the single-send amount; updateLevel then weighs in the combo count as
        // well.
        baseLevel= countLevelsBelow(consume);

        updateLevel(hitCount, consume);
        LogUtils2.debug("hsw","level="+baseLevel+" amount="+consume);
        // isMaxLevel is true only when the signed-in user sent this gift, so only then is the
        // level pinned to levelCount and the listener told.
        if (isMaxLevel()) {
            baseLevel = levelCount;

            LogUtils2.debug("hsw","sendgift lvup = "+computeProgress());
            if (listener!= null)
                listener.onLevelChanged(getLevel(),computeProgress());
        }
        // The sender name limit is 9 characters less one per kept medal: with 2 medals it is 4 - 2
        // + 5 = 7. A stealth sender has no medals and gets 9.
        final int receiveMedalCount = medals != null ? medals.size() : 0;
        int max = 4;
        senderText = ChatItemListener.TextTruncator.ellipsize(sender.getNickName(), max - receiveMedalCount + 5);
        loadImage(imageUrl);
        // When the sender gives to himself the receiver name is left out; otherwise the receiver
        // nickname is cut to 5 characters and placed between the give and give-out strings.
        if (receiver.getUserId() == senderId) {
            receiverText = ResourceUtils.getString2(R.string.kk_give_out) + giftSuffix;
        } else {
            max = 5;
            String receiverNickName = ChatItemListener.TextTruncator.ellipsize(receiver.getNickName(), max);
            receiverText = ResourceUtils.getString2(R.string.kk_give) + receiverNickName + ResourceUtils.getString2(R.string.kk_give_out) + giftSuffix;
        }
    }

    /**
     * Gives the percent of the way from the previous threshold to the current one, or 100 at or
     * past the last threshold or at a MAX_VALUE threshold. With hitThresholds[0]=100,
     * hitThresholds[1]=500, current level 1 differing from the level field, and amount 300:
     * (300-100)*100/(500-100) = 50.
     */
    private int computeProgress() {
            int curLevel= getLevel();
            int progress;
            // The int cast can wrap when giftCount*hitCount*unitPrice goes past
            // Integer.MAX_VALUE.
            int amount=(int) (giftCount*hitCount*unitPrice);

            if (getLevel() >= hitThresholds.length || hitThresholds[getLevel()] == Integer.MAX_VALUE) {
                progress = 100;
            } else {
                int preLevelMax = 0;
                if(curLevel!=level){
                    preLevelMax = hitThresholds[curLevel-1];
                }
                progress = (amount - preLevelMax) * 100 / (hitThresholds[curLevel] - preLevelMax);
            }
            return progress;

    }

    /**
     * Returns a new list, never null. It holds the types 3, 4 and 5 with state 1 in input order,
     * plus the last type-2 medal whatever its state. For example, [3/1, 2, 5/0, 4/1] gives [2, 3,
     * 4].
     */
    private ArrayList<UserMedal> filterMedals(ArrayList<UserMedal> medals) {
        ArrayList<UserMedal> userMedals = new ArrayList<UserMedal>();
        UserMedal resultMedal = null;
        if (medals != null) {
            for(int i = 0; i < medals.size(); i++) {
                UserMedal medal = medals.get(i);
                if(medal.getType() == 2) {
                    LogUtils2.debug("hsw","721medal= first ");
                    resultMedal = medal;

                }
                if((medal.getType() == 3 ||
                        medal.getType() == 4 ||
                        medal.getType() == 5) &&
                        medal.getState() == 1) {
                    LogUtils2.debug("hsw","721medal= second "+i);
                    userMedals.add(medal);
                }
            }
        }
        //类型为2的勋章放在首位
        if (resultMedal != null) {
            userMedals.add(0, resultMedal);
        }
        LogUtils2.debug("hsw","721medal= size "+userMedals.size());
        return userMedals;
    }

    @Override
    public boolean isMaxLevel() {
        return AppSettings.getInstance().getUserId()==userId;
    }

    /**
     * Lays out content as an optional stealth icon, the sender name, the send-to text, an optional
     * stealth icon, the receiver name, then the count, gift name and suffix; each name carries its
     * own click span.
     */
    private void buildNameText(RoomMember sender, RoomMember receiver) {
        final String nickName = sender.getNickName();
        final long senderId = sender.getUserId();
        int start = 0;

        // The placeholder text isMys stays in content but is drawn as a 14-unit icon scaled by
        // AppStorage.scaleFactor.
        if (sender.isStealth()) {
            String isMys = "isMys";
            content.append(isMys);
            
            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon);
            drawable.setGravity(Gravity.CENTER);
            drawable.setBounds(0, 0, (int) (14 * AppStorage.scaleFactor), (int) (14 * AppStorage.scaleFactor));
            BitmapImageSpan imageSpan = new BitmapImageSpan(drawable);
            content.setSpan(imageSpan, start, start + isMys.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += isMys.length();
        }

        // Unlike updateGiftState, this keeps the sender's medal list unfiltered.
        medals = sender.getMedals();
        content.append(nickName);
        SenderNameClickListener senderNameClickListener = new SenderNameClickListener(this, nickName, senderId, sender);
        content.setSpan(senderNameClickListener, start, start + nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start += nickName.length();

        String sendTo = ResourceUtils.getString2(R.string.kk_send_to);
        content.append(sendTo);
        // start moves by 2 for kk_send_to, so the receiver spans line up only when that string is
        // two characters long.
        start += 2;
        if (receiver.isStealth()) {
            String isMys = "isMys";
            content.append(isMys);
            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon);
            drawable.setGravity(Gravity.CENTER);
            drawable.setBounds(0, 0, (int) (14 * AppStorage.scaleFactor), (int) (14 * AppStorage.scaleFactor));
            BitmapImageSpan imageSpan = new BitmapImageSpan(drawable);
            content.setSpan(imageSpan, start, start + isMys.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += isMys.length();
        }
        String receiverNickName;
        // A receiver with no nickname is shown, and reported on click, by its user id as text.
        if (receiver.getNickName() == null) {
            receiverNickName = String.valueOf(receiver.getUserId());
        } else {
            receiverNickName = receiver.getNickName();
        }
        final long receiverId = receiver.getUserId();
        content.append(receiverNickName);
        ReceiverNameClickListener receiverNameClickListener = new ReceiverNameClickListener(this, receiverNickName, receiverId, receiver);
        content.setSpan(receiverNameClickListener, start, start + receiverNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The suffix must stay last, because onDownloadComplete covers the final
        // giftSuffix.length() characters with the gift image.
        content.append(giftCount + giftName + giftSuffix);

        loadImage(imageUrl);
    }

    private void loadImage(final String imageUrl) {
        // Glide loads must be started on the main thread, so the load is posted there; the bitmap
        // returns later through ImageLoadTarget to onDownloadComplete.
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(new ImageLoadTask(this, imageUrl));
    }

    @Override
    public void setSource(NameClickListener nameClickListener) {
        this.nameClickListener = nameClickListener;
    }

    @Override
    public void setAnchorView(View anchorView) {
        // For any other view type the reference is dropped, so later downloads stop writing to the
        // old view.
        if (anchorView == null || !(anchorView instanceof ChatItemView)) {
            chatView = null;
        } else {
            this.chatView = (ChatItemView) anchorView;
            this.chatView.setText(content);
        }
    }

    @Override
    public boolean checkHit(String hitId, int hitTimes, int combo) {
        LogUtils2.debug("hsw","isGiftWin ,hitId="+this.hitId+" "+hitId+",mHitTimes="+hitCount+" "+hitTimes);
        // A hit needs a non-null matching hitId and the same hit count; combo is stored either
        // way.
        this.hit = (this.hitId != null && this.hitId.equals(hitId) && hitCount == hitTimes);
        this.combo =combo;
        // Without a bound holder the win layout waits for the next setItem.
        if (hit && holder != null) {
            Handler mainHandler = new Handler(context.getMainLooper());
            mainHandler.post(new GiftWinShowTask(this, combo));
        }

        return hit;
    }

    @Override
    public void reset() {
        // Only content is cleared; hit state, medals and pendingBitmap stay.
        content.clear();
    }

    public void onDownloadComplete(Bitmap bitmap) {
        LogUtils2.verbose(TAG, "onDownlodComplete : " + bitmap);
        // The span is counted from the current end, so a time prefix from setTime does not change
        // what it covers; for example, length 20 with suffix length 3 gives 17 to 20. A null
        // bitmap, a null suffix or empty content leaves the text unchanged.
        if (isImageMode) {
            int originalLength = content.length();
            if (bitmap != null && this.giftSuffix != null && originalLength != 0) {
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                drawable.setBounds(0, 0, (int)(bitmap.getWidth()/1.5f * AppStorage.scaleFactor * 1.3f),
                        (int)(bitmap.getHeight()/1.5f * AppStorage.scaleFactor * 1.3f));
                content.setSpan(new ImageSpan(drawable),
                        originalLength - this.giftSuffix.length(), originalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (chatView != null) {
                    chatView.setText(content);
                }
            }
        } else {
            // Outside image mode the bitmap, even a null one, replaces pendingBitmap and fills
            // iconLeft if a holder is bound.
            this.pendingBitmap = bitmap;
            if (holder != null) {
                holder.iconLeft.setVisibility(View.VISIBLE);
                holder.iconLeft.setImageBitmap(bitmap);
            }
        }

    }

    @Override
    public void setTime(long time) {
        this.time = time;
        // A positive time is prefixed to content as an hour and minute; a zero or negative time
        // only updates the field.
        if (content != null && time > 0) {
            content.insert(0, RoomUtils.formatHourMinute(time));
        }
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void setChecked(boolean flag) {
        this.flag = flag;
    }

    @Override
    public boolean isActive() {
        return this.flag;
    }

    public boolean isSameHit(GiftChatItem gift) {
        // Two null hitIds count as the same hit, because TextUtils.equals treats two nulls as
        // equal.
        if (gift == null) {
            return false;
        }
        return TextUtils.equals(hitId, gift.hitId);
    }
}
