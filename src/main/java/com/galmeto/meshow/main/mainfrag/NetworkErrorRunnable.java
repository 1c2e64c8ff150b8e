/*
 * Run on the UI thread when HomeListFragment reports a login need. It shows a no-network toast and
 * posts a header update stamped with the current HH:mm time. It switches to the retry view only
 * when the list is not already on screen, so loaded content stays visible.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

import java.text.SimpleDateFormat;

class NetworkErrorRunnable implements Runnable {
    final HomeListFragment owner;

    NetworkErrorRunnable(HomeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CommonUtils.showShortToastRes(owner.context, R.string.kk_error_no_network);
        String dateStr = new SimpleDateFormat("HH:mm").format(Long.valueOf(
                System.currentTimeMillis()));
        owner.refreshLayout.post(new LastUpdateRunnable(this, dateStr));
        if (!owner.listView.isShown())
            owner.progressBar.setRetryView(com.galmeto.bangim.R.string.kk_load_failed);
    }
}
