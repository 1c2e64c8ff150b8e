/*
 * Renders an outgoing air-ticket message by reusing AirTicketLeftItem's binding with the
 * right-hand layout. Because hasSendState returns true, the base constructor loads the sending
 * animation, and bindMessage drives the state icon found here.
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

public class AirTicketRightItem extends AirTicketLeftItem {

    private static final String logTag3 = AirTicketRightItem.class.getSimpleName();

    AirTicketRightItem(Context context, long selfId, ImageCache imageLoader,
            ContactManager.ContactLoadListener msgManager, OnAirTicketClickListener listener) {
        super(context, selfId, imageLoader, msgManager, listener);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createView() {
        View v = LayoutInflater.from(context).inflate(R.layout.kk_item_air_ticket_right, null);
        nameView = (TextView) v.findViewById(com.galmeto.bangim.R.id.name);
        timeView = (TextView) v.findViewById(R.id.time);

        avatarView = (ImageView) v.findViewById(R.id.portital);
        avatarView.setOnClickListener(clickListener);
        // Only this side looks up stateIcon; without it, ChatMessageItem.bindMessage skips the
        // send-state display.
        stateIcon = (ImageView) v.findViewById(R.id.state_icon);

        avatarView2 = (ImageView) v.findViewById(R.id.anchor_avatar);
        nameView2 = (TextView) v.findViewById(R.id.anchor_name);
        briefView = (TextView) v.findViewById(R.id.brief_introduction);

        // Uses the right-side listener, which holds this item as its owner.
        v.findViewById(R.id.air_ticket_content).setOnClickListener(
                new AirTicketRightClickListener(this));
        return v;
    }

    @Override
    protected boolean hasSendState() {
        return true;
    }
}
