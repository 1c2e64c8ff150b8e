/*
 * Sender's-side text row. It inflates the right text layout, binds the state icon instead of a
 * name view, and reports a send state. Text, emoticon and link binding come unchanged from
 * TextChatItem.
 */
package com.galmeto.meshow.news.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.room.chat.EmoManager;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.tencent.tmgp.meshow.R;

public class RightTextChatItem extends TextChatItem {

    RightTextChatItem(Context context, long selfId, ContactManager.ContactLoadListener loader, EmoManager parser, ImageCache iCache) {
        super(context, selfId, loader, parser, iCache);
        // Replaces the inherited tag, so logs from inherited methods name this class.
        logTag = RightTextChatItem.class.getSimpleName();
    }

    @Override
    @SuppressLint("InflateParams")
    public View createView() {

        View item = LayoutInflater.from(context).inflate(R.layout.kk_im_chat_item_txt_right, null);

        timeView = (TextView) item.findViewById(R.id.time);
        avatarView = (ImageView) item.findViewById(R.id.portital);
        avatarView.setOnClickListener(this.clickListener);
		stateIcon = (ImageView) item.findViewById(R.id.state_icon);
        textView = (TextView) item.findViewById(com.galmeto.kkplugin.R.id.txt);
        textContainer = item.findViewById(R.id.txt_ly);

        // The long-click listener is read from its field here, so setLongClickListener must be
        // called before createView. The touch listener already exists from construction.
        textContainer.setOnLongClickListener(this.longClickListener);
        textContainer.setOnTouchListener(this.touchListener);

        return item;
    }

    @Override
    protected boolean hasSendState() {
        return true;
    }
	
}
