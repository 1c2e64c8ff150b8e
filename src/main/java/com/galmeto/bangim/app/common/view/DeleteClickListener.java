/*
 * Handles the Delete action of the message popup. It opens a ContextMenuDialog with one delete
 * item, coloured by the adapter's getDeleteTextColor and styled by AppSettings.environment, then
 * closes the popup. The removal itself happens only when that item is tapped, in
 * DeleteConfirmListener, which reads the adapter and message back from this listener.
 */
package com.galmeto.bangim.app.common.view;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.bangim.app.common.popup.PopMenuDialog;
import com.galmeto.bangim.message.Message2;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.widget.ContextMenuDialog;

class DeleteClickListener implements View.OnClickListener {
    final BaseMessageAdapter adapter;
    final Message2 message;
    final PopMenuDialog popup;

    DeleteClickListener(BaseMessageAdapter adapter, Message2 message, PopMenuDialog popup) {
        this.adapter = adapter;
        this.message = message;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        final ContextMenuDialog dialog = new ContextMenuDialog(adapter.context, true);
        dialog.setStyle(AppSettings.environment);
        dialog.addItem(R.string.kk_delete, R.color.kk_standard_pink, new DeleteConfirmListener(this, dialog), adapter.getDeleteTextColor())
                .show();
        popup.dismiss();
    }
}
