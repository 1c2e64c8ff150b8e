/*
 * Adds all-loaded, need-login and new-message events to the section data callbacks.
 */
package com.galmeto.meshow.main.mainfrag;

public interface HomeDataView extends RoomDataListener {
    void onAllLoaded();
    void onNeedLogin();
    void onNewMessage();
}
