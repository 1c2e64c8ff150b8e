/*
 * Builds the text of the user-enter chat message, all coloured colorTeal: the user's nickname,
 * then a share sentence and a payment sentence. Each sentence's link phrase becomes a span that
 * hands a fixed URL to the click callback.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

/** 用户进入消息 */
public class UserEnterLinkMessage extends SystemMessageChatItem2 {

    public UserEnterLinkMessage(Context context, UrlActionCallback clickCallback) {
        super(context, clickCallback);
    }

    @Override
    protected void buildContent(Context context, final UrlActionCallback clickCallback, SpannableStringBuilder builder) {
        builder.append(AppSettings.getInstance().getNickname());
        String msg = context.getString(R.string.kk_room_user_in_msg_payment_link);
        // At this point the builder holds only the nickname, so only it is coloured.
        builder.setSpan(new ForegroundColorSpan(colorTeal), 0, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A separate builder keeps the share highlight's offsets relative to the share sentence,
        // and its spans travel with the text when it is appended.
        SpannableStringBuilder shareSpanable = new SpannableStringBuilder();
        shareSpanable.append(context.getString(R.string.kk_room_user_in_msg));
        shareSpanable.setSpan(new ForegroundColorSpan(colorTeal), 0, shareSpanable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CommonUtils.highlightText(shareSpanable.toString(), context.getString(R.string.kk_room_user_in_msg_link), new ShareLinkSpanBinder(this, shareSpanable, clickCallback));
        builder.append(shareSpanable);
        // The payment sentence follows; highlightText reports each range where msg occurs in the
        // builder's text, and only those ranges become clickable.
        int start = builder.length();
        builder.append(" ").append(context.getString(R.string.kk_room_user_in_msg_payment));
        builder.setSpan(new ForegroundColorSpan(colorTeal), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CommonUtils.highlightText(builder.toString(), msg, new PaymentLinkSpanBinder(this, builder, clickCallback));
    }

}
