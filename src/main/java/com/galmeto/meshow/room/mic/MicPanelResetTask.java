/*
 * Through its MicSurfaceCallback owner, calls onReadyTimeout if the panel has a listener, then
 * marks the panel ready either way.
 */
package com.galmeto.meshow.room.mic;

/**
 * 通知监听并标记就绪
 */
class MicPanelResetTask implements Runnable {

    final MicSurfaceCallback owner;

    MicPanelResetTask(MicSurfaceCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(null != owner.panel.listener) {
            owner.panel.listener.onReadyTimeout();
        }
        owner.panel.ready = true;
    }
}
