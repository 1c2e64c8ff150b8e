// Stand-in for the Tencent IM SDK 2.x: a voice element; a received one is fetched through the core's download URLs.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.util.QualityReportHelper;

public class TIMSoundElem extends TIMElem {
    private String uuid = "";
    private String path = "";
    private String identifier = "";

    public TIMSoundElem() {
        type = TIMElemType.Sound;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void getSound(TIMValueCallBack<byte[]> cb) {
        Handler handler = new Handler(Looper.getMainLooper());
        TIMManager.getInstanceById(identifier).getCoreUser().applyDownloadFile(uuid, 2L,
                new SoundBytesCallback(this, cb, handler, new QualityReportHelper()));
    }

    public void getSoundToFile(String path, TIMCallBack cb) {
        Handler handler = new Handler(Looper.getMainLooper());
        TIMManager.getInstanceById(identifier).getCoreUser().applyDownloadFile(uuid, 2L,
                new SoundDownloadCallback(this, cb, handler, new QualityReportHelper(), path));
    }
}
