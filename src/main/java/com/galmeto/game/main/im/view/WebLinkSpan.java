/*
 * Clickable span for a system message link that opens the message URL inside the ActionWebview
 * activity, passing the URL and title along.
 */
package com.galmeto.game.main.im.view;

import android.content.Intent;
import android.view.View;

import com.galmeto.game.main.ActionWebview;
import com.galmeto.game.main.im.view.messages.SystemMessage;
import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.util.LogUtils2;

class WebLinkSpan extends ClickableNameSpan {

    final ImDetailAdapter adapter;
    final SystemMessage item;

    WebLinkSpan(ImDetailAdapter adapter, SystemMessage item) {
        this.adapter = adapter;
        this.item = item;
    }


    @Override
    public void onClick(View widget) {
        LogUtils2.verbose(adapter.TAG, "to webview :" + item.getUrl());
        Intent i = new Intent(adapter.context, ActionWebview.class);
        // The extras are keyed "ActionWebview.url" and "ActionWebview.title", so the receiving
        // activity has to read these exact keys.
        i.putExtra("ActionWebview.url", item.getUrl());
        i.putExtra("ActionWebview.title", item.getTitle());
        adapter.context.startActivity(i);
    }

}
