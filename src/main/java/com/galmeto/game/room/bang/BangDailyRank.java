/*
 * Shows BangRankHomePageView's daily and total rank pages for one room id. The id comes from
 * intent extras or, when those give none, from a uri. onCreate keeps an order: loadPages builds
 * the pages first, then setInitPostion, refresh, setIsShowSelf and setUserActionListener act on
 * them, and onDestroy releases them.
 */
package com.galmeto.game.room.bang;

import android.net.Uri;
import android.os.Bundle;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.activity.FromWhereActivity;

public class BangDailyRank extends FromWhereActivity {

    private BangRankHomePageView rankView;
    private long roomId;
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_bang_daily_rank_layout);
        rankView = (BangRankHomePageView) findViewById(R.id.bang_rank_homepage);

        readIntent();

        rankView.loadPages(roomId);
        rankView.setInitPostion(currentIndex);
        rankView.refresh();
        rankView.setIsShowSelf(true);
        rankView.setUserActionListener(new BangDailyRankListener(this));
    }

    /**
     * When roomId is 0 or less, the uri's userId query parameter is parsed and index 1 is opened.
     * If that parameter is missing or not numeric, the parse throws, so roomId and the extras'
     * currentIndex stay as they were.
     */
    private void readIntent() {
        roomId = getIntent().getLongExtra("roomId", 0);
        currentIndex = getIntent().getIntExtra("currentIndex", 0);

        if (roomId <= 0) {
            Uri data = getIntent().getData();
            if (data != null) {
                String rid = data.getQueryParameter("userId");
                try {
                    roomId = Long.parseLong(rid);
                    currentIndex = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rankView.release();
    }
}
