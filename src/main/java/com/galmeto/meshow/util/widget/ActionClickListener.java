/*
 * Click handler that forwards every click on its view to the owning publish dialog's openAlbum
 * method.
 */
package com.galmeto.meshow.util.widget;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    ActionClickListener(PublishDialog publishDialog) {
        super();
        dialog = publishDialog;
    }

    final PublishDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.openAlbum();
    }
}
