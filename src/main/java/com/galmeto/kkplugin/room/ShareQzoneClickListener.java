/*
 * On click, makes the keyed call with this button's event string, then selects share type 4 on the
 * share view through toggleShareType.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

class ShareQzoneClickListener implements View.OnClickListener {
    final KKPluginShareView view;

    ShareQzoneClickListener(KKPluginShareView view2) {
        this.view = view2;
    }

    @Override
    public void onClick(View v) {
        com.e.a.f.a(this.view.context, "startstream_share_qzone");

        this.view.toggleShareType(4);

    }
}
