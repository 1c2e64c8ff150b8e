/*
 * Runnable that setInfoSpeed posts onto the controller's handler, so the captured speed reaches
 * infoView.setSpeed on that handler's thread.
 */
package com.galmeto.kkplugin.room;

class InfoSpeedTask implements Runnable {

    final RoomTopBarController room;
    final long speed;

    InfoSpeedTask(RoomTopBarController controller, long speed) {
        this.room = controller;
        this.speed = speed;
    }

    @Override
    public void run() {
        room.infoView.setSpeed(speed);
    }
}
