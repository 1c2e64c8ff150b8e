/*
 * Clickable span for a system message link that opens the message URL with an ACTION_VIEW intent,
 * so whichever installed app handles that URI responds.
 */
package com.galmeto.game.main.im.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galmeto.game.main.im.view.messages.SystemMessage;
import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.util.LogUtils2;

class AppLinkSpan extends ClickableNameSpan {

    final ImDetailAdapter adapter;
    final SystemMessage item;

    AppLinkSpan(ImDetailAdapter adapter, SystemMessage item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View widget) {
        LogUtils2.verbose(adapter.TAG, "to app :" + item.getUrl());
        // When no activity can handle the URI, the ActivityNotFoundException is caught and its
        // stack trace printed, so the tap does nothing.
        try {
            Uri uri = Uri.parse(item.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
