/*
 * Starts a search when Enter is pressed in SearchActivity's input box, using the trimmed text.
 */
package com.galmeto.meshow.main.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    final SearchActivity activity;

    SearchKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only the key code is checked, so both the down and up events arrive here. The second
        // finds the term equal to keyword with results showing, and is skipped. Returns true only
        // when a search ran.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            String newkey = activity.searchEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(newkey) && (!newkey.equals(activity.keyword) || !activity.resultPanel.isShowing())) {
                activity.presenter.addHistory(newkey);
                activity.search(newkey);
                consumed = true;
            }
        }
        return consumed;
    }
}
