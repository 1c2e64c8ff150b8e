/*
 * Handles the banner-list response for HotLiveModel. A nonzero result code logs, increments the
 * model's shared error counter and calls the listener's onError once two failures have
 * accumulated. A success resets the counter and hands the listener the banners.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.struct.BannerInfo;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.sns.httpparser.BannerListParser;

import java.util.ArrayList;

class AdListCallback implements TaskCallback<BannerListParser> {
    final HotLiveModel owner;

    AdListCallback(HotLiveModel owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(BannerListParser parser) {
        if (parser.getResultCode() != 0) {
            LogUtils2.error(owner.logTag, "get ADList failed");
            owner.errorCount++;
            // errorCount is also incremented by HotLiveDataCallback, so a failed room-list load
            // followed by a failed banner load reaches this threshold of two as well.
            if (owner.errorCount >= 2 && owner.listener != null) {
                owner.listener.onError();
            }
            return;
        } else {
            owner.errorCount = 0;
        }
        ArrayList<BannerInfo> ads = parser.banners;
        if (owner.listener == null) {
            return;
        }
        if (ads != null && ads.size() > 0) {
            owner.listener.onAds(ads);
        } else {
            // An absent or empty banner set is delivered as a new empty list, so the listener
            // never receives null.
            owner.listener.onAds(new ArrayList<BannerInfo>());
        }

    }
}
