/*
 * Click listener that makes the keyed call for this button, then selects share type 3 on the share
 * view through toggleShareType.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

class ShareQqClickListener implements View.OnClickListener {
    final KKPluginShareView view;

    ShareQqClickListener(KKPluginShareView view2) {
        this.view = view2;
    }

    @Override
    public void onClick(View v) {
        com.e.a.f.a(this.view.context, "startstream_share_qq");
        this.view.toggleShareType(3);


    }
}
