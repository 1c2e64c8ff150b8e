/*
 * Hides the money layout with INVISIBLE, so it keeps its space in the layout, unlike the GONE used
 * by the other hide runnables.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

class HideInfoRunnable implements Runnable {

    final VertfullInfoView view;

    HideInfoRunnable(VertfullInfoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.monLayout.setVisibility(View.INVISIBLE);
    }

}
