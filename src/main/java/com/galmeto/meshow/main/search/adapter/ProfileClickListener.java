/*
 * Opens the name card of the user behind one adapter row when its avatar is tapped, using the
 * adapter's context. Each bound row gets its own instance holding that row's bean.
 */
package com.galmeto.meshow.main.search.adapter;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

class ProfileClickListener implements View.OnClickListener {

    final SearchInterestAdapter adapter;

    final SearchInterestBean bean;

    ProfileClickListener(SearchInterestAdapter adapter, SearchInterestBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        long userId = bean.userId;
        CommonUtils.openNameCard(adapter.context,userId, false,false);
    }
}
