/*
 * Turns one system message into two spannables built from the same text. systemText is shown by
 * setAnchorView on a TextView, and receiverText is shown by setItem after a teal kk_chat_system
 * prefix. In both, the first {100001} marker, or failing that the first {100004} marker, is
 * covered by the matching VIP icon span while the marker characters stay in the text. The
 * constructor fills both in order. The remaining interface methods keep no state: there is no
 * click source, the time is zero and the item is never active.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.room.chat.BitmapImageSpan;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.tencent.tmgp.meshow.R;

public class SystemChatItem implements ChatItemListener<ChatItemHolder> {
    /**
     * Nothing comes before the copied text, so marker indices in the source text apply unchanged.
     */
    private SpannableStringBuilder systemText = new SpannableStringBuilder();
    private SpannableStringBuilder receiverText = new SpannableStringBuilder();
    private Context context;

    public SystemChatItem(Context context, CharSequence text) {
        this.context = context;
        appendVipIcon(context, text);
        buildSystemText(context, text);
    }

    private void appendVipIcon(Context context, CharSequence text) {
        String result = text.toString();
        // Only one marker kind, and only its first occurrence, gets an icon; when both kinds
        // appear, {100001} is chosen.
        if(result.contains("{100001}")) {//普通vip
            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_nomal_vip_icon);
            drawable.setGravity(Gravity.CENTER);
            // Each icon is 13 by 14 units, scaled by AppStorage.scaleFactor.
            drawable.setBounds(0, 0, (int) (13 * AppStorage.scaleFactor), (int) (14 * AppStorage.scaleFactor));
            systemText.append(text);
            int targetStart = result.indexOf("{100001}");
            BitmapImageSpan imageSpan = new BitmapImageSpan(drawable);
            systemText.setSpan(imageSpan, targetStart, targetStart + "{100001}".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if(result.contains("{100004}")) {//超级vip
            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_super_vip_icon);
            drawable.setGravity(Gravity.CENTER);
            drawable.setBounds(0, 0, (int) (13 * AppStorage.scaleFactor), (int) (14 * AppStorage.scaleFactor));
            systemText.append(text);
            int targetStart = result.indexOf("{100004}");
            BitmapImageSpan imageSpan = new BitmapImageSpan(drawable);
            systemText.setSpan(imageSpan, targetStart, targetStart + "{100004}".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            systemText.append(text);
        }
    }

    /**
     * It is public and appends: a second call adds another prefix and another copy of the text to
     * receiverText.
     */
    public void buildSystemText(Context context, CharSequence text) {
        receiverText.append(context.getString(R.string.kk_chat_system));
        receiverText.setSpan(new ForegroundColorSpan(colorTeal), 0, receiverText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String result = text.toString();
        // pre moves marker indices past the prefix; with a 4-character prefix and a marker at
        // index 3 of the text, the span covers 7 to 15, since each marker is 8 characters long.
        int pre = receiverText.length();
        if(result.contains("{100001}")) {//普通vip
            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_nomal_vip_icon);
            drawable.setGravity(Gravity.CENTER);
            drawable.setBounds(0, 0, (int) (13 * AppStorage.scaleFactor), (int) (14 * AppStorage.scaleFactor));
            receiverText.append(text);
            int targetStart = result.indexOf("{100001}") + pre;
            BitmapImageSpan imageSpan = new BitmapImageSpan(drawable);
            receiverText.setSpan(imageSpan, targetStart, targetStart + "{100001}".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if(result.contains("{100004}")) {//超级vip
            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_super_vip_icon);
            drawable.setGravity(Gravity.CENTER);
            drawable.setBounds(0, 0, (int) (13 * AppStorage.scaleFactor), (int) (14 * AppStorage.scaleFactor));
            receiverText.append(text);
            int targetStart = result.indexOf("{100004}") + pre;
            BitmapImageSpan imageSpan = new BitmapImageSpan(drawable);
            receiverText.setSpan(imageSpan, targetStart, targetStart + "{100004}".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            receiverText.append(text);
        }
    }

    @Override
    public void setAnchorView(View anchorView) {
        // anchorView must be a TextView or the cast throws; a null view is ignored.
        if (anchorView != null) {
            ((TextView) anchorView).setText(systemText);
        }
    }

    @Override
    public void setItem(ChatItemHolder item) {

        if (item != null) {
            // The avatar always shows the bundled kk_room_bottom_info drawable, and the message
            // text is not clickable.
            Glide.with(context).load(R.drawable.kk_room_bottom_info).asBitmap().into(item.avatar);
            item.messageView.setClickable(false);
            item.messageView.setText(receiverText);
        }

    }

    @Override
    public void reset() {
        // Clears both texts; the context stays.
        systemText.clear();
        receiverText.clear();
    }

    /**
     * The listener is ignored; no span here uses it.
     */
    @Override
    public void setSource(NameClickListener nameClickListener) {

    }

    @Override
    public void setTime(long time) {

    }

    /**
     * The time passed to setTime is not kept, so this always returns 0.
     */
    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public void setChecked(boolean flag) {

    }

    /**
     * Always false; setChecked has no effect.
     */
    @Override
    public boolean isActive() {
        return false;
    }
}
