// Stand-in for the Tencent IM SDK 2.x: the signed-in core user that hands out download URLs for stored files.
package com.tencent;

final class IMCoreUser {
    /** Asks for the URLs of a stored file; without a server there are none. */
    void applyDownloadFile(String uuid, long type, UrlListCallback<?> callback) {
        callback.onError(TIMManager.ERR_NOT_CONNECTED, "not connected to the IM server");
    }
}
