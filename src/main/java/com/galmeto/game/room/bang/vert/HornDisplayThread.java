/*
 * Background loop that shows queued horn messages one at a time for five seconds each, taking the
 * priority queue before the normal queue and blocking in waitForMessage when both are empty. View
 * changes are posted to the owner's main-thread handler, and the loop exits once the owner's
 * running flag is cleared by release.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.kkcommon.struct.SimpleRecord;

class HornDisplayThread extends Thread {

    final HornMarquee owner;

    HornDisplayThread(HornMarquee owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        for (;;) {
            if (!owner.running) {
                return;
            }

            try {

                // wait for available message

                SimpleRecord message = null;
                // Loops until a message is found or running goes false; release clears running and
                // wakes the wait, ending this loop with message still null.
                for (boolean sleep = true; sleep && owner.running;) {

                    // poll priority queue firstly
                    if ((message = owner.priorityQueue.poll()) == null) {
                        message = owner.normalQueue.poll();
                    }

                    // wait if empty
                    if (message == null) {
                        owner.waitForMessage();
                        sleep = true;
                    } else {
                        sleep = false;
                    }
                }

                if (!owner.running) {
                    break;
                }

                // set click listener, show the text
                owner.textView.setOnClickListener(new HornClickListener(this, message));
                owner.handler.post(new ShowHornRunnable(this, message));
                Thread.sleep(5 * 1000);

                // hide view
                owner.handler.post(new HideHornRunnable(this));

            } catch (InterruptedException ie) {
                // An interrupt during the five-second sleep skips the hide post and goes straight
                // on to the next message.
                ie.printStackTrace();
            }

        }

    }

}
