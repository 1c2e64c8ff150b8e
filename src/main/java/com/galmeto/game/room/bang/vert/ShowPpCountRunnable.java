/*
 * Writes the given count into the user count view through a format string resource; the count is
 * fixed at construction, so each post shows the value it was created with.
 */
package com.galmeto.game.room.bang.vert;

import com.tencent.tmgp.meshow.R;

class ShowPpCountRunnable implements Runnable {

    final VertfullInfoView view;
    final int count;

    ShowPpCountRunnable(VertfullInfoView view, int count) {
        this.view = view;
        this.count = count;
    }

    @Override
    public void run() {
        view.userCountView.setText(view.context.getString(R.string.kk_vertinfo_ppcount, String.valueOf(count)));
    }

}
