/*
 * Hides the owner's root layout with GONE when run, skipping the step if the layout is null.
 */
package com.galmeto.meshow.im;

import android.view.View;

class HideRootRunnable implements Runnable {

    final MeshowIMView owner;

    HideRootRunnable(MeshowIMView owner){
        this.owner = owner;

    }

    @Override
    public void run() {
        if(owner.rootLayout != null){
            owner.rootLayout.setVisibility(View.GONE);
        }
    }
}
