/*
 * Click listener for one share button: after the keyed call with its event string, it selects
 * share type 2 through toggleShareType.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

class ShareWechatClickListener implements View.OnClickListener {
    final KKPluginShareView view;

    ShareWechatClickListener(KKPluginShareView view2) {
        this.view = view2;
    }

    @Override
    public void onClick(View v) {
        com.e.a.f.a(this.view.context, "startstream_share_wechat");

        this.view.toggleShareType(2);


    }
}
