/*
 * Starts a room search from the text field: a non-empty key that differs from the current keyword
 * becomes the new keyword, the title and searching state are shown, the keyboard is hidden and a
 * category request is sent.
 */
package com.galmeto.meshow.main.liveroom;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.room.sns.HttpManager;
import com.tencent.tmgp.meshow.R;

class SearchSubmitClickListener implements View.OnClickListener {

    final RoomSearch search;

    SearchSubmitClickListener(RoomSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        if (search.searchEdit.getText().length() > 0) {
            String searchKey = search.searchEdit.getText().toString();
            if (!TextUtils.isEmpty(searchKey)) {
                // Sending the same key again does nothing, so a repeated tap sends no duplicate
                // request and leaves the shown results alone.
                if (searchKey.equals(search.keyword)) {
                    return;
                }
                search.keyword = searchKey;
                search.listView.setVisibility(View.GONE);
                search.divider.setVisibility(View.GONE);
                search.titleText.setText(search.getString(R.string.search_title) + "“" + search.keyword + "”");
                search.progressBar.setVisibility(View.VISIBLE);
                search.errorInfo.setVisibility(View.VISIBLE);
                search.errorInfo.setText(R.string.searching);
                CommonUtils.hideKeyboard(search, search.searchEdit);

                // The request runs only when HttpManager returns one; otherwise the screen stays
                // in its searching state.
                PageResult request = HttpManager.getInstance().createCategoryRequest(search.keyword);
                if (request != null) {
                    search.snsManager.execute(request);
                }

            }
        }
    }
}
