/*
 * Handles the media address reply for mobile networks. It records whether the plan dialog is
 * needed and stops if checkMobileNetwork returns true. Otherwise it takes the url from the reply's
 * extra data, marks the network as allowed, and restarts playback; a null reply does nothing.
 */
package com.galmeto.kkcommon.play;

import android.text.TextUtils;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.MediaAddressParser;
import com.galmeto.kkcommon.socket.message.parser.Uni3GUrlParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.wirelessplans.WirelessPlanManager;

class Uni3GUrlCallback implements TaskCallback<MediaAddressParser> {

    private final PlayManager playManager;

    Uni3GUrlCallback(PlayManager playManager) {
        this.playManager = playManager;
    }

    @Override
    public void onResult(MediaAddressParser mediaAddressParser) {
        LogUtils2.debug("zllv", "========== response getUni3GVideoUrl");
        if (mediaAddressParser != null) {
            if (mediaAddressParser.getResultCode() == 0) {
                long flowByte = mediaAddressParser.getFlowBytes();
                // 需要大于 6M 才提示消费计划
                WirelessPlanManager.getInstance(playManager.context).setNeedsPlanDialog(flowByte >= 6144L);
            }

            // The plan flag is updated before this check, so it changes even when playback is held
            // back. A nonzero result code still reaches the url parsing below.
            if (playManager.checkMobileNetwork()) {
                return;
            }

            final Uni3GUrlParser uni3GUrlParser = new Uni3GUrlParser(mediaAddressParser.getExtra());
            uni3GUrlParser.parse();
            // An empty parsed url keeps the previous playManager.url.
            if (!TextUtils.isEmpty(uni3GUrlParser.getUrl())) {
                playManager.url = uni3GUrlParser.getUrl();
            }
            playManager.networkAllowed = true;
            if (playManager.forceRefresh) {
                playManager.pausePlayback();
            }
            playManager.setVideoSource(playManager.url);
        }
    }
}
