/*
 * Builds a guard-expiry notice in two spannable forms. styledText goes to an anchor TextView, and
 * plainText, which starts with the system prefix, goes to a chat list item. Both are built in the
 * constructor. guardKind 0 selects the bronze string and its listeners, and any other value
 * selects silver. Each form gets a teal colour span over all of its text, plus a clickable span
 * over a fixed two-character range of the notice.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.tencent.tmgp.meshow.R;

public class GuardExpireMessage implements ChatItemListener<ChatItemHolder> {
    private Context context;
    /**
     * Notice without a prefix, shown by setAnchorView.
     */
    private SpannableStringBuilder styledText = new SpannableStringBuilder();
    /**
     * Notice with the system prefix, shown by setItem.
     */
    private SpannableStringBuilder plainText = new SpannableStringBuilder();



    public GuardExpireMessage(Context context, UrlActionCallback callback, int guardKind) {
        this.context = context;
        buildHighlightedText(context, callback, guardKind);
        buildPlainText(context, callback, guardKind);
    }

    private void buildHighlightedText(Context context, UrlActionCallback callback, int guardKind) {
        // Only 0 means bronze, so negative and other values fall into the silver branch.
        if (guardKind == 0) {
            String bronzePrivilege = context.getString(R.string.kk_room_guard_bronze_expire_msg);
            styledText.append(bronzePrivilege);
            styledText.setSpan(new ForegroundColorSpan(colorTeal), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The clickable range is fixed at characters 22 to 24 (end exclusive), so the bronze
            // string must be at least 24 characters long or setSpan throws
            // IndexOutOfBoundsException.
            styledText.setSpan(new BuyGuardBronzeListener(this, callback), 22, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String bronzePrivilege = context.getString(R.string.kk_room_guard_silver_expire_msg);
            styledText.append(bronzePrivilege);
            styledText.setSpan(new ForegroundColorSpan(colorTeal), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The silver range is characters 39 to 41, so that string needs at least 41
            // characters.
            styledText.setSpan(new BuyGuardSilverListener(this, callback), 39, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Appends to plainText rather than replacing it, so each extra call adds another copy after
     * the one the constructor built.
     */
    public void buildPlainText(Context context, UrlActionCallback callback, int guardKind){
        plainText.append(context.getString(R.string.kk_chat_system));


        // The plain text begins with the system prefix, so the fixed offsets of the styled text
        // are shifted here by the length of that prefix.
        int offset = plainText.length();
        if (guardKind == 0) {
            String bronzePrivilege = context.getString(R.string.kk_room_guard_bronze_expire_msg);
            plainText.append(bronzePrivilege);
            // The colour span starts at 0, so the system prefix is tinted too.
            plainText.setSpan(new ForegroundColorSpan(colorTeal), 0, plainText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With a 4-character prefix, the bronze link covers 26 to 28.
            plainText.setSpan(new BuyGuardBronzeRoomListener(this, callback), offset + 22, offset + 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String bronzePrivilege = context.getString(R.string.kk_room_guard_silver_expire_msg);
            plainText.append(bronzePrivilege);
            plainText.setSpan(new ForegroundColorSpan(colorTeal), 0, plainText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            plainText.setSpan(new BuyGuardSilverRoomListener(this, callback), offset + 39, offset + 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }




    @Override
    public void setSource(NameClickListener nameClickListener) {

    }

    @Override
    public void setAnchorView(View anchorView) {
        // A null anchor is ignored, and a non-TextView anchor causes a ClassCastException at the
        // cast.
        if (anchorView != null) {
            TextView tvTitle = (TextView) anchorView;
            tvTitle.setText(styledText);
        }
    }

    @Override
    public void setItem(ChatItemHolder item) {
        if (item != null) {
            // The item avatar always shows the same bundled drawable.
            Glide.with(context)
                    .load(R.drawable.kk_room_bottom_info)
                    .asBitmap()
                    .into(item.avatar);

            item.messageView.setClickable(false);
            // A transparent highlight hides the selection colour a tapped link would otherwise
            // show.
            item.messageView.setHighlightColor(Color.TRANSPARENT);
            // LinkMovementMethod makes the clickable spans in plainText respond to taps.
            item.messageView.setMovementMethod(LinkMovementMethod.getInstance());
            item.messageView.setText(plainText);
        }

    }

    @Override
    public void reset() {
        // Only styledText is cleared, so plainText keeps its content for setItem.
        styledText.clear();
    }

    @Override
    public void setTime(long ms) {

    }

    @Override
    public long getTime() {
        // setTime stores nothing, so this is always 0.
        return 0;
    }

    @Override
    public void setChecked(boolean b) {
    }

    @Override
    public boolean isActive() {
        // setChecked stores nothing, so this is always false.
        return false;
    }
}
