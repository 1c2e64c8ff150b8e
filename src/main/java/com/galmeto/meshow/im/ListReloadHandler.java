/*
 * On click, refreshes the owner's conversation list after a 100 ms delay through the owner's
 * handler.
 */
package com.galmeto.meshow.im;

import com.galmeto.bangim.app.common.view.ClickCallback;

class ListReloadHandler implements ClickCallback {

    final MeshowIMView owner;

    ListReloadHandler(MeshowIMView owner){
        this.owner = owner;
    }

    @Override
    public void onClick() {
        owner.handler.postDelayed(new ListReloadRunnable(this), 100);
    }
}
