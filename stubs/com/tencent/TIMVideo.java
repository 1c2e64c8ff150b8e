// Stand-in for the Tencent IM SDK 2.x: the video of a video element, fetched through the core's download URLs.
package com.tencent;

import com.tencent.imsdk.util.QualityReportHelper;

public class TIMVideo {
    private String uuid = "";
    private String identifier = "";

    public String getUuid() {
        return uuid;
    }

    public void getVideo(String path, TIMCallBack cb) {
        TIMManager.getInstanceById(identifier).getCoreUser().applyDownloadFile(uuid, 3L,
                new VideoDownloadCallback(this, cb, new QualityReportHelper(), path));
    }
}
