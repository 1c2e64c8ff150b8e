package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

/**
 * 搜索结果后退
 */

class SearchResultBackListener implements View.OnClickListener {

    final GroupSearchResultPage page;

    SearchResultBackListener(GroupSearchResultPage owner){
        page = owner;
    }

    @Override
    public void onClick(View v) {
        page.onBack(v);
    }
}
