/*
 * Click handler that does nothing when clicked; it only holds its owning bar.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final TopIconsBar owner;

    EmptyClickListener(TopIconsBar topIconsBar) {
        this.owner = topIconsBar;
    }

    @Override
    public void onClick(View v) {
    }
}
