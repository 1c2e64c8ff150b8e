/*
 * Sender's-side picture row that adds an upload percentage overlay to the inherited thumbnail
 * binding. bindMessage runs the parent binding first. It then shows the message's count as a
 * percentage while the status is 1 or 4 and the count lies in 0 to 100, and hides the overlay
 * otherwise.
 */
package com.galmeto.meshow.news.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.event.model.PictureMessage;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.tencent.tmgp.meshow.R;

public class RightPicChatItem extends PicChatItem {

    protected TextView percentView;
    protected TextView percentNumView;

    RightPicChatItem(Context context, long selfId, ContactManager.ContactLoadListener loader, ImageCache iCache,
            ChatBitmapLoader picLoader, View.OnClickListener cl) {
        super(context, selfId, loader, iCache, picLoader, cl);
        logTag = RightPicChatItem.class.getSimpleName();
    }

    @Override
    public void bindMessage(final ChatMessage msg) {

        // The parent returns early on a wrong type but this method would carry on. This check
        // stops the cast below from throwing.
        if (!(msg instanceof PictureMessage)) {
            LogUtils2.error(logTag, "illegal msg:" + msg.getMsgId());
            return;
        }
        
        super.bindMessage(msg);

        PictureMessage cm = (PictureMessage) msg;

        int progress;
        // Skipped until createView has run. For example, status 4 with count 50 shows "50%", while
        // status 1 with count -1 or 101 hides both views.
        if (this.percentView != null) {
            progress = cm.getCount();

            int state = msg.getStatus();
            if ((state == 1 || state == 4) && progress >= 0 && progress <= 100) {
                percentView.setVisibility(View.VISIBLE);
                percentNumView.setVisibility(View.VISIBLE);
                percentNumView.setText(String.valueOf(progress) + "%");
            } else {
                percentView.setVisibility(View.GONE);
                percentNumView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View createView() {

        View item = LayoutInflater.from(context).inflate(R.layout.kk_im_chat_item_pic_right, null);

        // This layout binds no name view, so nameView is left unset.
        timeView = (TextView) item.findViewById(R.id.time);
        avatarView = (ImageView) item.findViewById(R.id.portital);

        stateIcon = (ImageView) item.findViewById(R.id.state_icon);

        avatarView.setOnClickListener(this.clickListener);
        imageView = (ImageView) item.findViewById(R.id.imgview);

        thumbMask = (FrameLayout) item.findViewById(R.id.thumbmask);
        // Uses the same mask listener as the left-side row, so a tap reports the message held in
        // the mask's tag.
        thumbMask.setOnClickListener(this.maskClickListener);

        percentView = (TextView) item.findViewById(R.id.percent);
        percentNumView = (TextView) item.findViewById(R.id.percent_num);

        return item;
    }

    @Override
    protected boolean hasSendState() {
        return true;
    }

}
