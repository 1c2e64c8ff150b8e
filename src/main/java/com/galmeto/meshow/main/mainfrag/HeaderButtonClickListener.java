/*
 * Shared click handler for the main pager's header buttons. The history button opens the
 * viewed-rooms screen and the search button opens search, and each then records a page remark with
 * its own code.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.main.search.SearchActivity;
import com.galmeto.meshow.viewed.ViewedActivity;
import com.tencent.tmgp.meshow.R;

class HeaderButtonClickListener implements View.OnClickListener {

    final MainPagerView owner;

    HeaderButtonClickListener(MainPagerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Views with any other id are ignored, so a new header button needs its own case here.
        switch (v.getId()) {
        case R.id.history:
            Intent it = new Intent(owner.context, ViewedActivity.class);
            owner.context.startActivity(it);
            RemarkReporter.insertNormalPage(owner.context, "42", "4203");
            break;
        case R.id.search:
            Intent it1 = new Intent(owner.context, SearchActivity.class);
            owner.context.startActivity(it1);
            RemarkReporter.insertNormalPage(owner.context, "42", "4204");
            break;
        }
    }
}
