/*
 * Shows a received picture message as a thumbnail. createView inflates the left picture layout and
 * wires the avatar and thumbnail-mask clicks. bindMessage hands thumbnail loading to the shared
 * ChatBitmapLoader, along with a side-specific placeholder. The mask's tag holds the bound
 * message, so the click listener passed in can tell which picture was tapped.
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

public class PicChatItem extends ChatMessageItem {

    protected String logTag = PicChatItem.class.getSimpleName();

    protected ChatBitmapLoader picLoader;

    protected ImageView imageView;
    protected FrameLayout thumbMask;
    /**
     * Comes from the constructor and is attached to the mask only in createView, so replacing it
     * afterwards does not affect existing views.
     */
    protected View.OnClickListener maskClickListener;

    PicChatItem(Context context, long selfId, ContactManager.ContactLoadListener loader, ImageCache iCache,
            ChatBitmapLoader picLoader, View.OnClickListener cl) {
        super(context, selfId, iCache, loader);
        this.maskClickListener = cl;
        this.picLoader = picLoader;
    }

    @Override
    public void bindMessage(final ChatMessage msg) {

        LogUtils2.info(logTag, "apply msg:" + msg.getMsgId());
        // Wrong message types return before super.bindMessage, so the row keeps its previous
        // content.
        if (!(msg instanceof PictureMessage)) {
            LogUtils2.error(logTag, "illegal msg:" + msg.getMsgId());
            return;
        }
        
        super.bindMessage(msg);

        PictureMessage cm = (PictureMessage) msg;

        // This class returns false here and uses the left placeholder; RightPicChatItem returns
        // true and uses the right one.
        int failedId = this.hasSendState() ? R.drawable.kk_im_right_thumb_loading
                : R.drawable.kk_im_left_thumb_loading;
        this.picLoader.loadThumb(cm, failedId, imageView);

        // The tag is replaced on every bind, so a reused row reports its current message when
        // clicked.
        thumbMask.setTag(msg);
    }

    @Override
    @SuppressLint("InflateParams")
    public View createView() {

        View item = LayoutInflater.from(context).inflate(R.layout.kk_im_chat_item_pic_left, null);

        nameView = (TextView) item.findViewById(com.galmeto.bangim.R.id.name);
        timeView = (TextView) item.findViewById(R.id.time);
        avatarView = (ImageView) item.findViewById(R.id.portital);
        avatarView.setOnClickListener(this.clickListener);
        imageView = (ImageView) item.findViewById(R.id.imgview);

        thumbMask = (FrameLayout) item.findViewById(R.id.thumbmask);
        thumbMask.setOnClickListener(maskClickListener);

        return item;
    }

    @Override
    protected boolean hasSendState() {
        return false;
    }
}
