/*
 * Sender's-side GIF row. It inflates the right GIF layout, also binds the state icon, and reports
 * a send state so the loading placeholder uses the right-side drawable. Binding and frame cycling
 * are inherited unchanged from GifChatItem.
 */
package com.galmeto.meshow.news.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.tencent.tmgp.meshow.R;

public class RightGifChatItem extends GifChatItem{

    protected RightGifChatItem(Context context, long selfId, ImageCache iCache, ContactManager.ContactLoadListener loader,
                          View.OnClickListener cl) {
        super(context, selfId, iCache, loader, cl);
        // Replaces the inherited tag, so logs from inherited methods name this class.
        logTag = RightGifChatItem.class.getSimpleName();
    }

    @Override
    @SuppressLint("InflateParams")
    protected View createView() {

        View item = LayoutInflater.from(context).inflate(R.layout.kk_im_chat_item_gif_right, null);

        nameView = (TextView) item.findViewById(com.galmeto.bangim.R.id.name);
        timeView = (TextView) item.findViewById(R.id.time);
        avatarView = (ImageView) item.findViewById(R.id.portital);
        avatarView.setOnClickListener(this.clickListener);

		stateIcon = (ImageView) item.findViewById(R.id.state_icon);
        gifView = (GifView) item.findViewById(R.id.imgview);
        // The item itself supplies frames through the inherited getFrame.
        gifView.setGifGetListener(this);

        return item;
    }

    @Override
    protected boolean hasSendState() {
        // True here selects the right-side loading drawable in GifChatItem.bindMessage.
        return true;
    }
	
}
