/*
 * Runs the plugin's slower start-up work off the calling thread. It obtains the dynamic and static
 * EmoManager instances, stores the CPU hardware string in PathConstants.lastUrl, and clears the
 * motion-detect and cache files. It then notifies each registered init callback.
 */
package com.galmeto.kkplugin;

import android.content.Context;

import com.galmeto.kkcommon.room.chat.EmoManager;
import com.galmeto.kkcommon.util.CommonUtils;

final class InitTask implements Runnable {
    final Context context;

    InitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        EmoManager.getDynamicInstance(context);
        EmoManager.getStaticInstance(context);


        PathConstants.lastUrl = CommonUtils.getCpuHardware();
        PluginInitializer.clearMotionDetectFiles();
        PluginInitializer.clearCache();
        // A null list means no callback runs. Callbacks fire only after both cleanup steps have
        // finished.
        if (PluginInitializer.callbacks != null) {
            for (PluginInitializer.OnInitCallback pluginInitCallback : PluginInitializer.callbacks) {
                pluginInitCallback.onInit();
            }
        }
    }
}
