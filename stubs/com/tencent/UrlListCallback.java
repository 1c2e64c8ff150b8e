// Stand-in for the Tencent IM SDK 2.x: receives the download URLs of a stored file.
package com.tencent;

import java.util.List;

abstract class UrlListCallback<T> {
    final T callback;

    UrlListCallback(T callback) {
        this.callback = callback;
    }

    public abstract void onError(int code, String message);

    public abstract void onDownloadUrls(List<String> urlList);
}
