/*
 * Handles taps on SearchActivity's controls by view id: it switches between the main view and the
 * result panel, starts searches, and clears or expands the history.
 */
package com.galmeto.meshow.main.search;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

class SearchClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                // Back first closes the results and restores the main view; it leaves the activity
                // only when no results are showing.
                if (activity.resultPanel.isShowing()) {
                    activity.resultPanel.hide();
                    activity.mainView.setVisibility(View.VISIBLE);
                } else {
                    activity.onBackPressed();
                    activity.finish();
                }
                break;
            case R.id.search_btn:
                String newKey = activity.searchEdit.getText().toString();
                LogUtils2.info("ActivitySearch", "oldKey == " + activity.keyword + ", newkey == " + newKey);
                // Skips empty text and a repeat of the current term while results show. Searching
                // "abc" twice leaves the second tap idle, but once the panel is hidden it runs
                // again. Unlike SearchKeyListener, the text is not trimmed.
                if (!TextUtils.isEmpty(newKey) && (!newKey.equals(activity.keyword) || !activity.resultPanel.isShowing())) {
                    activity.presenter.addHistory(newKey);
                    activity.search(newKey);
                }
                break;
            case R.id.search_clear:
                // Emptying the box also triggers SearchTextWatcher, which hides clear and disables
                // search.
                activity.searchEdit.setText("");
                if (activity.resultPanel.isShowing()) {
                    activity.resultPanel.hide();
                    activity.mainView.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.search_edit:
                if (activity.resultPanel.isShowing()) {
                    activity.resultPanel.hide();
                    activity.mainView.setVisibility(View.VISIBLE);
                    activity.clearButton.setVisibility(View.GONE);
                }
                break;
            case R.id.search_btn_clear_history:
                // State 1 clears the history; any other value, including the initial 0, asks for
                // the full history.
                if (activity.historyState == 1) {
                    activity.presenter.clearHistory();
                    activity.historyLayout.setVisibility(View.GONE);
                    RemarkReporter.insertNormalPage(activity, "45", "4505");
                } else {
                    activity.presenter.showAllHistory();
                    RemarkReporter.insertNormalPage(activity, "45", "4504");
                }
                break;
        }
    }
}
