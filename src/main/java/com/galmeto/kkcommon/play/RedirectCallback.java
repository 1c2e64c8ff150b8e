/*
 * Runs when the redirect wait ends. It takes the final url from the address levels through
 * resolveUrl when any exist, or else uses the plain roomUrl. It starts playback with or without
 * the flag according to playAfterLoad, then clears PlayManager.callback so later onReady triggers
 * find null.
 */
package com.galmeto.kkcommon.play;

import com.galmeto.kkcommon.util.LogUtils2;

class RedirectCallback implements PlayManager.Callback {

    private final PreviewUrlCallback previewCallback;

    RedirectCallback(PreviewUrlCallback previewUrlCallback) {
        previewCallback = previewUrlCallback;
    }

    @Override
    public void onReady() {
        // An empty levels array is treated like null and falls back to roomUrl.
        if (previewCallback.playManager.urlLevels != null && previewCallback.playManager.urlLevels.length > 0) {
            previewCallback.playManager.resolveUrl();
        } else {
            previewCallback.playManager.url = previewCallback.playManager.roomUrl;
        }
        LogUtils2.debug(PlayManager.TAG, "==========1202 PreviewUrl mMediaUrl = " + previewCallback.playManager.url);
        if (previewCallback.playAfterLoad) {
            previewCallback.playManager.setVideoSourceWithFlag(previewCallback.playManager.url, true);
        } else {
            previewCallback.playManager.setVideoSource(previewCallback.playManager.url);
        }

        previewCallback.playManager.callback = null;
    }
}
