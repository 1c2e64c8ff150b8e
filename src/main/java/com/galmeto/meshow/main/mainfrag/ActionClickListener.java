/*
 * Forwards a click to the adapter's listener3 as onRecommendMore, and does nothing while that
 * listener is unset.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final HomeFragmentAdapter owner;

    ActionClickListener(HomeFragmentAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener3 != null) {
            owner.listener3.onRecommendMore();
        }
    }
}
