/*
 * A Runnable that shows the card's revise-failed text as a short toast, using the card as the
 * Context.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

class ReviseFailedRunnable implements Runnable {
    final GroupCard card;

    ReviseFailedRunnable(GroupCard card) {
        this.card = card;
    }

    @Override
    public void run() {
        CommonUtils.showShortToast(card, card.getString(R.string.kk_revise_failed));
    }
}
