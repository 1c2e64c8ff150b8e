/*
 * Forwards the detail view's close event to the owning MeshowIMView's dismiss listener, when one
 * is set.
 */
package com.galmeto.meshow.im;

class ChatDismissListener implements ImDetailView.OnCloseListener {
    final MeshowIMView owner;

    ChatDismissListener(MeshowIMView owner){ this.owner = owner; }

    @Override
    public void onClose() {
        if(owner.dismissListener != null){
            owner.dismissListener.onClick();
        }
    }
}
