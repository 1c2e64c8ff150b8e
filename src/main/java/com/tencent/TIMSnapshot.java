/*
 * Holds a snapshot's uuid, type, size and dimensions, plus the identifier of the TIMManager
 * instance it belongs to. getImage checks its arguments, then asks that instance's core user to
 * download the file named by uuid, with results reported through a SnapshotDownloadCallback.
 */
package com.tencent;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TIMSnapshot {
    /**
     * Handler bound to the main Looper, so Runnables posted to it run on the Android UI thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    private String uuid = "";
    private String type = "";
    private long size;
    private long width;
    private long height;
    private String identifier = "";

    public TIMSnapshot() {
        // Defaults to the identification of the default TIMManager instance.
        this(TIMManager.getInstance().getIdentification());
    }
    public TIMSnapshot(String identifier) {
        this.identifier = identifier;
    }

    public long getHeight() {
        return height;
    }

    /**
     * A null cb makes this do nothing. The path is checked before readiness, so an empty path
     * while the SDK is not ready still yields 6017.
     */
    public void getImage(String path, final TIMCallBack cb) {
        if (cb != null) {
            if (path != null && path.length() != 0) {
                if (com.tencent.IMCoreWrapper.get().isReady()) {
                    SnapshotDownloadCallback downloadCallback = new SnapshotDownloadCallback(this, cb, path);
                    TIMManager.getInstanceById(identifier).getCoreUser().applyDownloadFile(this.uuid, 0L, downloadCallback);
                } else {
                    cb.onError(6013, "sdk not initialized or not logged in.");
                }
            } else {
                cb.onError(6017, "invalid path");
            }
        }
    }

    public long getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public long getWidth() {
        return width;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    protected void setIdentifier(String identifier) {
        // A null or empty identifier is ignored, which keeps the previous owner.
        if (!TextUtils.isEmpty(identifier)) {
            this.identifier = identifier;
        }

    }

    void setSize(long size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWidth(long width) {
        this.width = width;
    }
}
