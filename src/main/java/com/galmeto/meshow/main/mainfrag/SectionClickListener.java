/*
 * Handles HomeFragmentAdapter's section-header and banner taps by starting the matching screen
 * from the fragment's context. The "more" actions open NewSectionActivity with a section number of
 * 0, 1 or 2, plus the tab name and category id for category views, and some of them report the tap
 * with fixed codes. Star-more opens RankActivity, and a banner opens ActionWebview with its URL
 * and share fields.
 */
package com.galmeto.meshow.main.mainfrag;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.kkcommon.struct.BannerInfo;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.main.rank.RankActivity;
import com.tencent.tmgp.meshow.R;

class SectionClickListener implements HomeFragmentAdapter.HomeListener {
    final HomeListFragment home;

    SectionClickListener(HomeListFragment home) {
        this.home = home;
    }


    @Override
    public void onRankMore() {
        Intent intent1 = new Intent(home.context, NewSectionActivity.class);
        intent1.putExtra("section", 1);
        home.context.startActivity(intent1);
        RemarkReporter.insertCateRemark("43", "4304", 16);
    }

    @Override
    public void onCityClick(String tabId) {
        Intent intent1 = new Intent(home.context, NewSectionActivity.class);
        intent1.putExtra("section", 2);
        intent1.putExtra("cataName", tabId);
        // The city view uses the fixed category id 42, which is also passed as the report value.
        intent1.putExtra("cataId", 42);
        intent1.putExtra("enterFrom", "kktv.Home.TheCity.More");
        home.context.startActivity(intent1);
        RemarkReporter.insertCateRemark("43", "4307", 42);
    }

    @Override
    public void onStarMore() {
        Intent intent = new Intent(home.context, RankActivity.class);
        intent.putExtra("inActivityFrom", 2);
        home.context.startActivity(intent);
    }

    /**
     * For a generic category, the caller's catId is both the extra and the report value.
     */
    @Override
    public void onSectionMore(int catId, String tabId) {
        Intent intent1 = new Intent(home.context, NewSectionActivity.class);
        intent1.putExtra("section", 2);
        intent1.putExtra("cataName", tabId);
        intent1.putExtra("cataId", catId);
        home.context.startActivity(intent1);
        RemarkReporter.insertCateRemark("43", "4303", catId);
    }

    @Override
    public void onRecommendMore() {
        Intent intent = new Intent(home.context, NewSectionActivity.class);
        intent.putExtra("section", 0);
        home.context.startActivity(intent);
    }

    @Override
    public void onBannerClick(BannerInfo info) {
        // A null banner is ignored.
        if (info != null) {
            Intent intent1 = new Intent(home.context, ActionWebview.class);
            intent1.putExtra("ActionWebview.url", info.url);
            intent1.putExtra("ActionWebview.title", home.context.getString(R.string.activity_notify));
            intent1.putExtra("com.galmeto.meshow.ActionWebview.shareContent",
                    info.shareContent);
            intent1.putExtra("com.galmeto.meshow.ActionWebview.shareImageUrl",
                    info.shareImageUrl);
            intent1.putExtra("com.galmeto.meshow.ActionWebview.shareUrl", info.shareUrl);

            intent1.putExtra("inActivityFrom",
                    0);
            // overridePendingTransition only applies to an activity start made just before it, so
            // it follows startActivity; the cast requires context to be an Activity.
            home.context.startActivity(intent1);
            ((Activity) home.context).overridePendingTransition(com.galmeto.kkplugin.R.anim.kk_in_from_right, com.galmeto.bangim.R.anim.kk_stay_here);
        }
    }
}
