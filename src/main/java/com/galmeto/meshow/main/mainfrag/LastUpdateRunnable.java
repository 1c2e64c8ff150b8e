/*
 * Sets the home list's pull-to-refresh header to the last-update text with an already formatted
 * time, reaching the fragment through the NetworkErrorRunnable that posted it.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.bangim.R;

class LastUpdateRunnable implements Runnable {
    final NetworkErrorRunnable owner;
    final String timeText;

    LastUpdateRunnable(NetworkErrorRunnable owner, String timeText) {
        this.owner = owner;
        this.timeText = timeText;
    }

    @Override
    public void run() {
        owner.owner.refreshLayout.setDateAndReset(owner.owner.context.getString(R.string.last_update, timeText));
    }
}
