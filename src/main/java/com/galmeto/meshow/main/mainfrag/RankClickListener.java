/*
 * Click handler that opens RankActivity from the adapter's context and then records a page remark
 * with codes "43" and "4306".
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.main.rank.RankActivity;

class RankClickListener implements View.OnClickListener {
    final HomeFragmentAdapter owner;

    RankClickListener(HomeFragmentAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // No extras are put on the intent.
        Intent intent = new Intent(owner.context, RankActivity.class);
        owner.context.startActivity(intent);
        RemarkReporter.insertNormalPage(owner.context, "43", "4306");
    }
}
