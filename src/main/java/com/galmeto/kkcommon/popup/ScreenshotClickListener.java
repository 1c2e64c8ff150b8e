/*
 * Click handler for the screenshot image that does nothing; setting it makes the image take its
 * own clicks, so a tap on the picture leads to no share or cancel action.
 */
package com.galmeto.kkcommon.popup;

import android.view.View;

class ScreenshotClickListener implements View.OnClickListener {
    final ScreenshotPop screenshotPop;

    ScreenshotClickListener(ScreenshotPop popup) {
        this.screenshotPop = popup;
    }

    @Override
    public void onClick(View v) {
        // 点击截图本身不做处理
    }
}
