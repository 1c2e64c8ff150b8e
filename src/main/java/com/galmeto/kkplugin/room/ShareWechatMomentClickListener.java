/*
 * On click, makes the keyed call with this button's event string, then passes share type 1 to the
 * share view's toggleShareType.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

class ShareWechatMomentClickListener implements View.OnClickListener {
    final KKPluginShareView view;

    ShareWechatMomentClickListener(KKPluginShareView view2) {
        this.view = view2;
    }

    @Override
    public void onClick(View v) {
        com.e.a.f.a(this.view.context, "startstream_share_wechat_moment");

        this.view.toggleShareType(1);


    }
}
