/*
 * Turns RoomListHost gestures into HotLiveModel calls. A sort change reloads from offset 0 with
 * the tab position, load-more appends from the given position, and refresh reloads the banners and
 * the first page. Calls made before a presenter exists are dropped.
 */
package com.galmeto.meshow.main.mainfrag;

class HotViewListener implements RoomListHost.RoomListListener {
    final HotFragment owner;

    HotViewListener(HotFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSortChanged(int pos) {
        if (owner.presenter != null) {
            ((HotLiveModel) owner.presenter).requestPage(false, 0, pos);
        }
    }

    @Override
    public void onLoadMore(int position) {
        if (owner.presenter != null) {
            ((HotLiveModel) owner.presenter).requestPage(true, position, -1);
        }
    }

    @Override
    public void onRefresh() {
        if (owner.presenter != null)
            ((HotLiveModel) owner.presenter).refresh();
    }
}
