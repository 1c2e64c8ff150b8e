/*
 * Runnable holding a CameraPusher. Each run reads PluginUtil.isPrimaryEnabled again and applies
 * the result as the horizontal flip.
 */
package com.galmeto.kkplugin.room.capture;

import com.galmeto.kkplugin.util.PluginUtil;

/**
 * Sets horizontal flip from the plugin's primary setting once preview starts.
 */
class PushStartedRunnable implements Runnable {

    final CameraPusher owner;

    PushStartedRunnable(CameraPusher host)
    {
        owner = host;
    }

    public void run() {

        owner.setFlipHorizontal(PluginUtil.isPrimaryEnabled());

    }

}
