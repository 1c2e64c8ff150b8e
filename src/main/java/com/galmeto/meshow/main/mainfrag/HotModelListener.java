/*
 * Routes HotLiveModel results to HotFragment's RoomListHost and ignores them until the fragment
 * has built its view. getMode reports the host's getCount value as the list mode, or 1 before the
 * view exists. That value selects both the request type and the entry-source tag in
 * HotLiveDataCallback.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.struct.BannerInfo;
import com.galmeto.kkcommon.struct.RoomNode;

import java.util.ArrayList;

class HotModelListener implements HotLiveModel.HotLiveListener {
    final HotFragment owner;

    HotModelListener(HotFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEmpty() {
        if (owner.holder != null) {
            ((RoomListHost) owner.holder).onDataRefreshed();
        }
    }

    @Override
    public void onAds(ArrayList<BannerInfo> list) {
        if (owner.holder != null) {
            ((RoomListHost) owner.holder).showData(list);
        }
    }

    @Override
    public void onData(int total, ArrayList<RoomNode> list, int pos) {
        if (owner.holder != null) {
            ((RoomListHost) owner.holder).updateList(total, list, pos);
        }
    }

    @Override
    public void onError() {
        if (owner.holder != null) {
            ((RoomListHost) owner.holder).showError();
        }
    }

    @Override
    public int getMode() {
        return owner.holder != null ? ((RoomListHost) owner.holder).getCount() : 1;
    }
}
