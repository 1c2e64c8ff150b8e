/*
 * Refreshes the list controller of the handler's owning MeshowIMView when run.
 */
package com.galmeto.meshow.im;

class ListReloadRunnable implements Runnable {

    final ListReloadHandler owner;

    ListReloadRunnable(ListReloadHandler owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.listController.refreshView();
    }
}
