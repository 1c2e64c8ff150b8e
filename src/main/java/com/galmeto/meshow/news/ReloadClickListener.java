/*
 * Reloads the owning NewsFragment's data on click, then reports the page visit with two fixed
 * codes through RemarkReporter.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class ReloadClickListener implements View.OnClickListener {
    final NewsFragment owner;

    ReloadClickListener(NewsFragment newsFragment) {
        owner = newsFragment;
    }

    @Override
    public void onClick(View view) {
        owner.reloadData();
        RemarkReporter.insertNormalPage(owner.getActivity(), "140",
                "14008");
    }
}
