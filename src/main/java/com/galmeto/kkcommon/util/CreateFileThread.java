/*
 * Background thread that downloads url to path only when no file exists there yet, so an existing
 * file is never fetched again.
 */
package com.galmeto.kkcommon.util;

import java.io.File;

final class CreateFileThread extends Thread {

    final String path;
    final String url;

    CreateFileThread(String path, String url) {
        this.path = path;
        this.url = url;
    }

    @Override
    public void run() {
        super.run();
        if (!new File(path).exists()) {
            CommonUtils.downloadFile(url, path);
        }
    }
}
