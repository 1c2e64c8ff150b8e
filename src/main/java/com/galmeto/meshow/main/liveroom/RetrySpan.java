/*
 * Clickable retry text inside the search screen's error message: a tap puts the screen back into
 * its loading state and resends the category search for the current keyword.
 */
package com.galmeto.meshow.main.liveroom;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.sns.HttpManager;

class RetrySpan extends ClickableSpan {

    final RoomSearchHandler handler;

    RetrySpan(RoomSearchHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        LogUtils2.info("RoomSearch", "txt onClick and retry");
        // Hides the list and divider and shows the progress bar with a loading text, the same
        // state SearchSubmitClickListener sets before a search.
        handler.search.listView.setVisibility(View.GONE);
        handler.search.divider.setVisibility(View.GONE);
        handler.search.progressBar.setVisibility(View.VISIBLE);
        handler.search.errorInfo.setVisibility(View.VISIBLE);
        handler.search.errorInfo.setText(R.string.kk_loading);

        PageResult request = HttpManager.getInstance().createCategoryRequest(handler.search.keyword);
        if (request != null) {
            handler.search.snsManager.execute(request);
        }
    }
}
