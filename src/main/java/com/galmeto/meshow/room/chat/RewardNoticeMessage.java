/*
 * Builds a reward notice in two forms. styledText, with a clickable name and a pink amount, goes
 * to a ChatItemView anchor. plainText, with the system prefix and one teal span, goes to a chat
 * list item. The constructor decides whether the user is the current user before building, because
 * both builders then replace the nickname with the kk_you string. The amount is the money value if
 * it is positive, otherwise the coin count with its unit strings if that is positive, otherwise
 * nothing.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

public class RewardNoticeMessage implements ChatItemListener<ChatItemHolder> {

    private Context context;
    /**
     * Read at click time by RewardNameClickSpan, so setSource may come after construction.
     */
    NameClickListener listener;
    private SpannableStringBuilder plainText = new SpannableStringBuilder();
    private SpannableStringBuilder styledText = new SpannableStringBuilder();
    private ChatItemView itemView;
    /**
     * Holds the value passed to setTime and returned by getTime.
     */
    private long amount;
    private int rewardMoney;
    private boolean checked;
    String nickname;
    private String unitPrefix;
    private String unitSuffix;
    private int rewardCoins;
    long userId;
    boolean isAnonymous = false;
    private boolean isSelf=false;


    public RewardNoticeMessage(Context context, long userId, String userName, int level, String unitSuffix, String unitPrefix, int rewardCoins) {
        this.context = context;
        this.nickname = userName;
        // The level argument is stored as the money reward amount.
        this.rewardMoney = level;
        this.userId = userId;
        this.unitSuffix = unitSuffix;
        this.unitPrefix = unitPrefix;
        this.rewardCoins = rewardCoins;
        // isSelf must be set here, before the builders run, since both read it.
        if(userId==AppSettings.getInstance().getUserId()){
            isSelf=true;
        }
        buildStyledText();
        buildPlainText();

    }

    private void buildStyledText(){
        String sharedSuccess = context.getString(R.string.kk_shine_reward_notice);
        styledText.append(sharedSuccess);
        // pos tracks the end of styledText so each span lands on the text just appended.
        int pos = 0 + sharedSuccess.length();
        if(isSelf){
            // Overwrites the field itself, so the click span and plainText use this string too.
            nickname = context.getString(R.string.kk_you);
        }
        styledText.append(nickname);
        styledText.setSpan(new RewardNameClickSpan(this), pos, pos + nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pos += nickname.length();

        String get = context.getString(R.string.kk_get_mon2);
        styledText.append(get);
        pos += get.length();
        // Money wins over coins, and if neither is positive no amount is appended.
        if(rewardMoney>0){
            String reward = rewardMoney + context.getString(R.string.kk_money_reward);
            //设置打赏金额颜色
            styledText.append(reward);
            // The pink range is the digit count plus 2: 50 gives 4 characters, covering 50 and the
            // first two characters of the reward string, so that string must have at least two
            // characters.
            styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.kk_standard_pink)), pos, pos+(rewardMoney+"").length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(rewardCoins>0){
            String reward = rewardCoins + unitPrefix +unitSuffix;
            styledText.append(reward);
            // Here the whole string is pink: 10 coins with a prefix and suffix colours the full
            // text.
            styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.kk_standard_pink)), pos, pos+(reward).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }




    }

    private void buildPlainText(){

        // getText keeps any styling carried by the string resource.
        plainText.append(context.getText(R.string.kk_chat_system));

        String sharedSuccess = context.getString(R.string.kk_shine_reward_notice);
        plainText.append(sharedSuccess);

        if(isSelf){
            nickname = context.getString(R.string.kk_you);
        }
        plainText.append(nickname);

        String get = context.getString(R.string.kk_get_mon2);
        plainText.append(get);

        if(rewardMoney>0){
            String reward = rewardMoney + context.getString(R.string.kk_money_reward);
            plainText.append(reward);
        }else if(rewardCoins>0){
            String reward = rewardCoins + unitPrefix +unitSuffix;
            plainText.append(reward);
        }
        // One teal span covers the whole line, and no click span is added.
        plainText.setSpan(new ForegroundColorSpan(colorTeal), 0, plainText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void setAnchorView(View anchorView) {
        // Any other anchor type clears itemView, so the styled text is shown only on a
        // ChatItemView.
        if (anchorView != null && anchorView instanceof ChatItemView) {
            itemView = (ChatItemView) anchorView;
            itemView.setText(styledText);
        } else {
            itemView = null;
        }
    }

    @Override
    public void setItem(ChatItemHolder item) {
        if (item != null) {

            Glide.with(context)
                    .load(R.drawable.kk_room_bottom_info)
                    .asBitmap()
                    .into(item.avatar);

            item.messageView.setClickable(false);
            // No movement method is set, so this text takes no taps.
            item.messageView.setText(plainText);

        }

    }

    @Override
    public void reset() {
        // Both forms are cleared, and nothing rebuilds them afterwards.
        styledText.clear();
        plainText.clear();
    }

    @Override
    public void setTime(long time) {
        this.amount = time;
        if (styledText != null && time > 0) {
            // The time prefix goes only into styledText, and the existing spans shift right with
            // it.
            styledText.insert(0, TimeFormatter.formatTime(time));

        }
    }

    @Override
    public long getTime() {
        return amount;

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
        return checked;
    }
}
