/*
 * Dialog button handler for the room search screen that just dismisses the dialog it is attached
 * to.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;

// 搜索对话框的关闭
class SearchDialogDismissListener implements DialogInterface.OnClickListener {
    final RoomSearch search;
    SearchDialogDismissListener (RoomSearch search) {
        this.search = search;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
