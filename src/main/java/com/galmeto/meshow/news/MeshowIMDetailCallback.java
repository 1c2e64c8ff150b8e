/*
 * Click callback passed to the IM detail screen; when it fires, it makes the fragment's IM helper
 * reload the conversations.
 */
package com.galmeto.meshow.news;

import com.galmeto.bangim.app.common.view.ClickCallback;

class MeshowIMDetailCallback implements ClickCallback {
    final NewsItemClickListener listener;

    MeshowIMDetailCallback(NewsItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick() {
        listener.fragment.imHelper.loadConversations();
    }
}
