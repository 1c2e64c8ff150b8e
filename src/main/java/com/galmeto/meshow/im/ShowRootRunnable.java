/*
 * Makes the root layout visible again when it exists, then refreshes the conversation list; posted
 * 100 ms after a chat closes.
 */
package com.galmeto.meshow.im;

import android.view.View;

class ShowRootRunnable implements Runnable {

    final ChatCloseHandler owner;

    ShowRootRunnable(ChatCloseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(owner.owner.rootLayout != null){
            owner.owner.rootLayout.setVisibility(View.VISIBLE);
        }
        owner.owner.listController.refreshView();
    }
}
