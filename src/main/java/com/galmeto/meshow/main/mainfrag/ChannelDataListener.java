/*
 * Receives the result of a channel list request and updates the fragment. A loaded list goes to
 * the channel view, and the failure callback shows the load-failed state. Both paths restart the
 * fragment's refresh timer, so each result, success or failure, begins a new countdown to the next
 * automatic refresh.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.meshow.room.struct.ChannelGroup;

import java.util.ArrayList;

class ChannelDataListener implements ChannelListPresenter.ChannelListListener {

    final MainChannelFragment fragment;

    ChannelDataListener(MainChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChannelsLoaded(ArrayList<ChannelGroup> channelGroups) {
        // ui
        if (fragment.holder != null) {
            ((ChannelListView) fragment.holder).setChannelList(channelGroups);
        }
        // continue timing
        if (fragment.refreshTimer != null) {
            // The timer is restarted only after a result arrives, so timed refreshes are spaced
            // from the last response rather than from the last request.
            fragment.refreshTimer.start();
        }
    }

    /**
     * ChannelListCallback calls this on a non-zero result code or an empty list, so here it drives
     * the failed state rather than a loading state.
     */
    @Override
    public void onRequestStart() {
        // ui
        if (fragment.holder != null) {
            ((ChannelListView) fragment.holder).showLoadFailed();
        }
        // continue timing
        if (fragment.refreshTimer != null) {
            fragment.refreshTimer.start();
        }
    }
}
