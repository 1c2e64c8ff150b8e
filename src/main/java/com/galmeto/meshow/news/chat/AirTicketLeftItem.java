/*
 * Renders an incoming air-ticket chat message. createView inflates the left layout, looks up the
 * shared sender views plus a second avatar, name and brief text, and wires the content area to
 * AirTicketLeftClickListener. bindMessage accepts only AirTicketMessage: it lets ChatMessageItem
 * fill the sender name, avatar and time, then fills the ticket card from the message. The bound
 * message is kept in the message field so the click listener can hand it to listener4 later.
 * createView must run before bindMessage, because binding writes into the views that createView
 * finds.
 */
package com.galmeto.meshow.news.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.event.model.AirTicketMessage;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.tencent.tmgp.meshow.R;

public class AirTicketLeftItem extends ChatMessageItem {

    private static final String logTag2 = AirTicketLeftItem.class.getSimpleName();
    protected ImageView avatarView2;
    protected TextView nameView2;
    protected TextView briefView;
    /**
     * Set by bindMessage and read by AirTicketLeftClickListener; it stays null until the first
     * successful bind.
     */
    protected AirTicketMessage message;
    protected OnAirTicketClickListener listener4;
    /**
     * The same ImageCache passed to the base constructor, held here under its own name for the
     * card avatar.
     */
    protected ImageCache imageLoader2;

    AirTicketLeftItem(Context context, long selfId, ImageCache imageLoader,
            ContactManager.ContactLoadListener msgManager, OnAirTicketClickListener listener) {
        super(context, selfId, imageLoader, msgManager);
        this.imageLoader2 = imageLoader;
        listener4 = listener;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createView() {
        View v = LayoutInflater.from(context).inflate(R.layout.kk_item_air_ticket_left, null);

        nameView = (TextView) v.findViewById(com.galmeto.bangim.R.id.name);
        timeView = (TextView) v.findViewById(R.id.time);

        avatarView = (ImageView) v.findViewById(R.id.portital);
        // Tapping the sender avatar opens that sender's name card through the base
        // UserClickListener.
        avatarView.setOnClickListener(clickListener);

        avatarView2 = (ImageView) v.findViewById(R.id.anchor_avatar);
        nameView2 = (TextView) v.findViewById(R.id.anchor_name);
        briefView = (TextView) v.findViewById(R.id.brief_introduction);

        v.findViewById(R.id.air_ticket_content).setOnClickListener(
                new AirTicketLeftClickListener(this));
        return v;
    }

    @Override
    protected void bindMessage(ChatMessage msg) {
        if (!(msg instanceof AirTicketMessage)) {
            // Any other message type is logged, and the views keep whatever they showed before.
            LogUtils2.error(logTag2, "illegal msg:" + msg.toString());
        } else {
            super.bindMessage(msg);
            message = (AirTicketMessage) msg;

            imageLoader2.display(message.getPortraitUrl(), com.tencent.tmgp.meshow.R.drawable.app_icon, avatarView2);
            nameView2.setText(message.getNick());
            // An empty or null signature falls back to the kk_default_air_signature string.
            if (TextUtils.isEmpty(message.getSignature())) {
                briefView.setText(context.getString(com.galmeto.bangim.R.string.kk_default_air_signature));
            } else {
                briefView.setText(message.getSignature());
            }
            // Set in both branches so the single-line setting matches the current message's app
            // source rather than a previous bind.
            if (message.getAppSource() == 1
                    || message.getAppSource() == 3)
                nameView2.setSingleLine(true);
            else
                nameView2.setSingleLine(false);
        }

    }

    @Override
    protected boolean hasSendState() {
        return false;
    }

    public interface OnAirTicketClickListener {
        public void onItemClick(AirTicketMessage message);
    }
}
