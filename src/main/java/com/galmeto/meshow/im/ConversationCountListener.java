/*
 * Deletes the conversation at the given list position through the owner's list controller.
 */
package com.galmeto.meshow.im;

class ConversationCountListener implements ConversationListView.OnConversationDeleteListener {

    final MeshowIMView owner;

    ConversationCountListener(MeshowIMView owner){
        this.owner = owner;
    }

    @Override
    public void onConversationDelete(int position) {
        owner.listController.deleteConversation(position);
    }
}
