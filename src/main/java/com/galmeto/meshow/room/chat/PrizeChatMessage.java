/*
 * Builds the chat line for a prize win in one of two forms. The live-room constructor path builds
 * congratText, which setAnchorView shows; every other path builds text through buildText, which
 * setItem shows. buildText loads the medal and gift icons asynchronously. On the first call it
 * creates empty giftText and reChargeText builders and posts loaders to the main looper, and each
 * Glide target fills its builder and calls buildText again, which then appends the icons. The
 * holder cached by setItem lets each rebuild push the new text to the view.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.room.chat.BitmapImageSpan;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.util.RoomUtils;

import java.util.ArrayList;

public class PrizeChatMessage implements ChatItemListener<ChatItemHolder> {

    private static final String logTag = PrizeChatMessage.class.getSimpleName();
    private RoomMember user;
    private String targetName;
    private long time;
    private boolean checked;
    /**
     * Win count, appended after the gift name by buildText.
     */
    public int count;
    /**
     * Prize value; at 100000 or more, buildText highlights it orange.
     */
    private long money;
    private SpannableStringBuilder congratText = new SpannableStringBuilder();
    /**
     * Package-visible so the loaders and bitmap targets can reach it.
     */
    Context context;
    NameClickListener listener;
    /**
     * The list-item form of the message, cleared and rebuilt on every buildText call.
     */
    SpannableStringBuilder text = new SpannableStringBuilder();
    /**
     * Null until the first buildText call; once non-null, a gift icon load has been started or has
     * finished.
     */
    SpannableStringBuilder giftText;
    /**
     * Null until the first buildText call; once non-null, a medal load has been started, or no
     * medal was found and it stays empty.
     */
    SpannableStringBuilder reChargeText;
    /**
     * Set by setItem with a non-null item; it stays null until then, so an early rebuild refreshes
     * no view.
     */
    private ChatItemHolder holder;
    public boolean showStore;
    public String detail;
    public int level;
    /**
     * Passed to GiftManager as the key for the gift icon URL.
     */
    int roomId;

    /**
     * showStore and roomId are assigned before setup because buildText reads showStore and its
     * gift load uses roomId. This constructor always takes the buildText path.
     */
    public PrizeChatMessage(Context context, RoomMember userName, String giftName, int giftCount, long giftMoney, int roomId, String detail, int level, boolean showStore) {
        super();
        this.showStore = showStore;
        this.detail = detail;
        this.level = level;
        this.roomId = roomId;
        setup(context, userName, giftName, giftCount, giftMoney, false);
    }

    /**
     * This constructor leaves showStore false and roomId 0, so a buildText made through it omits
     * the store text and looks up the icon for id 0.
     */
    public PrizeChatMessage(Context context, RoomMember userName, String giftName, int giftCount, long giftMoney, boolean isLiveRoom) {
        super();
        setup(context, userName, giftName, giftCount, giftMoney, isLiveRoom);
    }

    private void setup(Context context, RoomMember userName, String giftName, int giftCount, long giftMoney, boolean isLiveRoom) {
        this.context = context;
        this.user = userName;
        this.targetName = giftName;
        this.count = giftCount;
        this.money = giftMoney;
        if(isLiveRoom){
            buildPrizeText(context, userName, giftName, giftCount, giftMoney);
        }else{
            buildText();
        }
    }


    /**
     * Tracks pos, the current end of congratText, so each span starts where its text was appended.
     */
    private void buildPrizeText(Context context, RoomMember user, String giftName, int giftCount, long giftMoney) {

        String congrats = context.getString(R.string.kk_congratulations);
        congratText.append(congrats);
        int pos = 0 + congrats.length();

        if (user.isMysteryMan()) {
            BitmapDrawable lvIcon = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon);

            lvIcon.setGravity(Gravity.CENTER);
            // Icon size is 14 units scaled by AppStorage.scaleFactor, so a factor of 2 gives
            // 28x28.
            lvIcon.setBounds(0, 0, (int) (14 * AppStorage.scaleFactor), (int) (14 * AppStorage.scaleFactor));

            if (lvIcon != null) {
                // placeholder text covered by the icon span
                congratText.append("isMys");
                // The span covers the five placeholder characters just appended, from pos to pos +
                // 5.
                congratText.setSpan(new BitmapImageSpan(lvIcon), pos, pos + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                pos += 5;
            }
        } else if (user.getVipType() > 0) {
            BitmapDrawable lvIcon = null;
            // Only vip types 100001 and 100004 have icons, so other positive types leave lvIcon
            // null and add no placeholder.
            switch (user.getVipType()) {
                case 100001:
                    lvIcon = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_nomal_vip_icon);
                    lvIcon.setGravity(Gravity.CENTER);
                    lvIcon.setBounds(0, 0, (int) (13 * AppStorage.scaleFactor), (int) (14 * AppStorage.scaleFactor));
                    break;
                case 100004:
                    lvIcon = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_super_vip_icon);
                    lvIcon.setGravity(Gravity.CENTER);
                    lvIcon.setBounds(0, 0, (int) (13 * AppStorage.scaleFactor), (int) (14 * AppStorage.scaleFactor));
                    break;
            }
            if (lvIcon != null) {
                congratText.append("vip");
                congratText.setSpan(new BitmapImageSpan(lvIcon), pos, pos + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                pos += 3;
            }
        }


        String name = user.getNickName();
        long uid = user.getUserId();
        congratText.append(name);
        // An empty nickname gives a zero-length, unclickable span.
        congratText.setSpan(new NameClickSpan(this, name, uid, user), pos, pos + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pos += name.length();

        String get = context.getString(R.string.kk_congratulations_get);
        congratText.append(get);
        pos += get.length();

        // A gift named Rose with count 3 gives 'Rose'3, and all seven characters are coloured.
        String gift = "'" + giftName + "'" + giftCount;
        congratText.append(gift);
        congratText.setSpan(new ForegroundColorSpan(ClickableNameSpan.DEFAULT_COLOR), pos, pos + gift.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pos += gift.length();

        String con = context.getString(R.string.kk_times_prize);
        congratText.append(con);
        pos += con.length();

        String value = context.getString(R.string.kk_get_value);
        congratText.append(value);
        pos += value.length();

        // The raw number is used here, while buildText formats it with CommonUtils.formatNumber.
        String strGiftMoney = String.valueOf(giftMoney);
        congratText.append(strGiftMoney);
        congratText.setSpan(new ForegroundColorSpan(ClickableNameSpan.DEFAULT_COLOR), pos, pos + strGiftMoney.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pos += strGiftMoney.length();

        String money = ResourceUtils.getStringByName("kk_money");
        congratText.append(money);

        // In this path the store text is always added, whatever showStore is.
        String have = context.getString(R.string.kk_have_store);
        congratText.append(have);
        pos += have.length();
    }

    /**
     * Clears text and rebuilds it from scratch under this object's lock, so the first call and
     * each image callback produce a complete line.
     */
    final void buildText() {
        synchronized (this) {

            text.clear();

            String sys = context.getString(R.string.kk_chat_system);
            text.append(sys);

            String congrats = context.getString(R.string.kk_congratulations);
            text.append(congrats);

            String name = user.getNickName();

            if (user.isMysteryMan()) {
                text.append("isMys");
                BitmapDrawable lvIcon = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon);
                lvIcon.setGravity(Gravity.CENTER);
                lvIcon.setBounds(0, 0, (int) (14 * AppStorage.scaleFactor), (int) (14 * AppStorage.scaleFactor));
                // The image span replaces the five placeholder characters just appended.
                text.setSpan(new BitmapImageSpan(lvIcon), text.length() - 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append(" ");
            } else {
                int userLevel = 0;

                int drawableId = 0;

                int width = 0;

                // the level icon depends on the user's level type
                if (user.getActorTag() == 1) {
                    userLevel = user.actorLevel;
                    drawableId = ResourceUtils.getActorLevelIcon(userLevel);
                    width = CommonUtils.getActorLevelIconWidth(userLevel);
                } else {
                    userLevel = user.getRichLevel();
                    drawableId = ResourceUtils.getRichLevelIcon(userLevel);
                    width = RoomUtils.getRichLevelIconWidth(userLevel);

                }
                // A level with no icon (an id of 0 or below) adds neither placeholder nor space.
                if (drawableId > 0) {
                    text.append("lv");
                    BitmapDrawable lvIcon;

                    // On API 21 and later the non-deprecated Context.getDrawable is used.
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        lvIcon = (BitmapDrawable) context.getDrawable(drawableId);
                    } else {
                        lvIcon = (BitmapDrawable) context.getResources().getDrawable(drawableId);
                    }

                    lvIcon.setGravity(Gravity.CENTER);
                    // Width comes from the level helper and height is fixed at 14dp.
                    lvIcon.setBounds(0, 0, width, CommonUtils.dpToPx(context, 14));

                    // The span covers the two placeholder characters just appended.
                    text.setSpan(new BitmapImageSpan(lvIcon), text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.append(" ");
                }
            }

            // images are loaded asynchronously; the text is rebuilt once they arrive
            if (reChargeText == null) {
                // On the first pass the medal part is empty and a load is started; later passes
                // append whatever has loaded so far.
                reChargeText = new SpannableStringBuilder();
                loadMedalImages(user);
            } else {
                text.append(reChargeText);
            }

            text.append(name);

            String get = context.getString(R.string.kk_congratulations_get);
            text.append(get);

            if (giftText == null) {
                // Same scheme as the medal: start the load once, then append the result on each
                // rebuild.
                giftText = new SpannableStringBuilder();
                loadGiftImage();
            } else {
                text.append(giftText);
            }

            String gift = targetName;
            text.append(gift);

            // The range covers only the gift name just appended, not the count that follows: with
            // a text length of 30 after appending Rose, it is 26 to 30.
            int quantityStart = text.length() - gift.length();
            int quantityEnd = text.length();

            String gCount = "" + count;
            text.append(gCount);

            String con = context.getString(R.string.kk_times_prize);
            text.append(con);

            String value = context.getString(R.string.kk_get_value);
            text.append(value);

            String valueNum = CommonUtils.formatNumber(money);
            text.append(valueNum);

            // The range covers the formatted value just appended.
            int valueStart = text.length() - valueNum.length();
            int valueEnd = text.length();

            // This local shadows the money field, which is why the threshold check below uses
            // this.money.
            String money = ResourceUtils.getStringByName("kk_money");
            text.append(money);

            if (showStore) {
                String have = context.getString(R.string.kk_have_store);
                text.append(have);
            }


            // Teal is laid over everything first, so the orange spans added later take precedence
            // on their ranges.
            text.setSpan(new ForegroundColorSpan(colorTeal), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A money value of 150000 highlights the gift name and value, while 99999 leaves them
            // teal.
            if (this.money >= 100000) {
                text.setSpan(new ForegroundColorSpan(colorOrange), quantityStart, quantityEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new ForegroundColorSpan(colorOrange), valueStart, valueEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        // Runs outside the lock. It does nothing until a holder has been cached, and after that it
        // re-sets the rebuilt text on the view.
        setItem(holder);
    }

    private void loadGiftImage() {
        // Posting to the main looper means the Glide request always starts on the main thread,
        // whichever thread called buildText.
        new Handler(context.getMainLooper()).post(new GiftImageLoader(this));
    }

    @Override
    public void setSource(NameClickListener nameClickListener) {
        this.listener = nameClickListener;
    }

    private void loadMedalImages(RoomMember user) {
        // Only the first medal of type 2 is loaded, and the loop returns after posting it. With no
        // such medal, or a null or empty list, nothing is posted and reChargeText stays empty.
        ArrayList<UserMedal> medalList = user.getMedalList();
        if (medalList != null && medalList.size() > 0) {
            for (int i = 0; i < medalList.size(); i++) {
                UserMedal userMedal = user.getMedalList().get(i);
                LogUtils2.debug("hsw", "===glide== " + userMedal.getMedalType());
                if (userMedal.getMedalType() == 2 ) {
                    MedalImageLoader loader = new MedalImageLoader(this,userMedal);
                    new Handler(context.getMainLooper()).post(loader);
                    return;
                }
            }
            return;
        }
    }

    @Override
    public void setAnchorView(View anchorView) {
        if (anchorView != null) {
            TextView tvTitle = (TextView) anchorView;
            // Shows congratText, which only the live-room path fills.
            tvTitle.setText(congratText);

        }
    }

    @Override
    public void setItem(ChatItemHolder item) {
        if (item != null) {
            // Caches the holder so a rebuild triggered by an image load can update this view.
            holder = item;

            Glide.with(context)
                    .load(R.drawable.kk_room_bottom_info)
                    .asBitmap()
                    .into(item.avatar);

            item.messageView.setClickable(false);
            item.messageView.setMovementMethod(LinkMovementMethod.getInstance());
            // messageView must stay non-clickable with LinkMovementMethod so the name span
            // receives taps.
            item.messageView.setText(text);

        }

    }

    @Override
    public void reset() {
        // Clears both texts but keeps giftText and reChargeText, so a later buildText reuses the
        // loaded icons without reloading.
        congratText.clear();
        text.clear();
    }

    @Override
    public void setTime(long time) {
        this.time = time;
        // Inserts the formatted time at the front of congratText only, shifting its existing spans
        // right; each call with a positive time adds another prefix.
        if (congratText != null && time > 0) {
            congratText.insert(0, RoomUtils.formatTime(time));

        }
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void setChecked(boolean b) {
        this.checked = b;
    }

    @Override
    public boolean isActive() {
        return checked;
    }
}
