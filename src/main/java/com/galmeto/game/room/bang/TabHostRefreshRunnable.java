/*
 * Calls moveCursor on the BangTabHost it holds each time it runs.
 */
package com.galmeto.game.room.bang;

class TabHostRefreshRunnable implements Runnable {

    TabHostRefreshRunnable(BangTabHost host) {
        this.host = host;
    }

    final BangTabHost host;

    @Override
    public void run() {
        host.moveCursor();
    }
}
