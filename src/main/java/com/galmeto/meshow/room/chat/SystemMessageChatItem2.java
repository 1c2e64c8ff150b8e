/*
 * Base class for system chat entries whose text is one fixed styled message. The constructor
 * appends the teal system label and then hands the same builder to the subclass's buildContent.
 * Subclasses therefore append after the label, and every offset they use includes it.
 * setAnchorView and setItem both show that builder. Time, checked state and the name listener are
 * ignored: getTime returns 0 and isActive returns false.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.tencent.tmgp.meshow.R;

public abstract class SystemMessageChatItem2 implements ChatItemListener<ChatItemHolder> {

    private Context context;
    private SpannableStringBuilder content = new SpannableStringBuilder();

    public SystemMessageChatItem2(Context context, final UrlActionCallback callback) {
        this.context = context;
        addSystemPrefix(context);
        // buildContent runs inside the superclass constructor, before the subclass's field
        // initialisers have run. Implementations must therefore work only from their parameters,
        // not from their own instance fields.
        buildContent(context, callback, content);
    }
    
    public void addSystemPrefix(Context context) {
    	// 系统消息
        content.append(context.getString(R.string.kk_chat_system));
        // The builder is new at this point, so a span from 0 to the current length covers exactly
        // the label.
        content.setSpan(new ForegroundColorSpan(colorTeal), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    protected abstract void buildContent(Context context, final UrlActionCallback callback, SpannableStringBuilder content);

    @Override
    public void setSource(NameClickListener nameClickListener) {
    }

    @Override
    public void setAnchorView(View v) {
        if (v != null) {
            // Any non-null view is cast to TextView; a view of another type throws
            // ClassCastException.
            TextView textView = (TextView) v;
            textView.setText(content);
        }
    }

    @Override
    public void setItem(ChatItemHolder chatItem) {
        if (chatItem != null) {
            Glide.with(context).load(R.drawable.kk_room_bottom_info).asBitmap().into(chatItem.avatar);
            chatItem.messageView.setClickable(false);
            chatItem.messageView.setHighlightColor(0);
            chatItem.messageView.setMovementMethod(LinkMovementMethod.getInstance());
            chatItem.messageView.setText(content);
        }
    }

    @Override
    public void reset() {
        // After clearing, later binds show empty text, because nothing rebuilds the message.
        content.clear();
    }

    @Override
    public void setTime(long time) {
    }

    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public void setChecked(boolean on) {
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
