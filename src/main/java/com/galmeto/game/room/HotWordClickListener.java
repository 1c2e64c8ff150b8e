/*
 * Sends the tapped hot word straight to the popup's WordSelectListener, unless the interceptor
 * refuses the tap.
 */
package com.galmeto.game.room;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class HotWordClickListener implements AdapterView.OnItemClickListener {
    final ChatInputPopup popup;

    HotWordClickListener(ChatInputPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(popup.interceptor != null && !popup.interceptor.handle()){
            return;
        }
        // Null past the adapter's end; TextUtils.isEmpty covers both null and empty, so nothing is
        // sent then.
        String content = popup.adapter.getWord(position);

        if (!TextUtils.isEmpty(content) && null != popup.sendListener) {
            popup.sendListener.onWordSelected(content);
        }
    }
}
