/*
 * Worker thread that drains the engine's audioQueue in arrival order, handing each block to
 * onEncodedData, and sleeps 20 ms whenever the queue is empty; stopThread ends it.
 */
package com.galmeto.engine.push;

/**
 * Audio encoder thread of the screen push engine (stand-in for the hardware AAC encoder): it
 * takes the queued samples in order and hands each one to the engine; nothing is compressed.
 */
class EncodeAudio extends Thread {

    private final BaseEngine engine;
    private volatile boolean running = true;

    EncodeAudio(BaseEngine engine, PushParam param) {
        super("EncodeAudio");
        this.engine = engine;
    }

    @Override
    public void run() {
        while (running) {
            SendData data = engine.audioQueue.poll();
            if (data == null) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep ends the thread at once, even if running is
                    // still true.
                    return;
                }
            } else {
                engine.onEncodedData(data);
            }
        }
    }

    void stopThread() {
        // Clearing the flag ends the loop at its next check, and the interrupt wakes a sleeping
        // thread so it exits without waiting out the 20 ms; blocks still queued stay in
        // audioQueue.
        running = false;
        interrupt();
    }
}
