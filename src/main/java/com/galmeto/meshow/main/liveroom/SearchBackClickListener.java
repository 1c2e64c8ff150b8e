/*
 * Back button handler for the room search screen: hides the soft keyboard from the search field,
 * finishes the activity and plays a slide-out-to-right exit animation.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;

class SearchBackClickListener implements View.OnClickListener {
    final RoomSearch search;
    
    SearchBackClickListener (RoomSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.hideKeyboard(search, search.searchEdit);
        search.finish();
        search.overridePendingTransition(R.anim.kk_stay_here,  R.anim.kk_out_to_right);//退出动画
    }
}
