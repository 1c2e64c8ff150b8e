/*
 * Handles a click on the ActionWebview by either opening the UserLogin activity or showing the
 * share dialog, depending on AppSettings.isLoggedIn().
 */
package com.galmeto.meshow;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.util.RoomUtils;

class LoginShareClickListener implements View.OnClickListener{
    final ActionWebview webview;

    LoginShareClickListener(ActionWebview webview) {
        this.webview = webview;
    }

    @Override
    public void onClick(View v) {
        if (AppSettings.getInstance().isLoggedIn()) {
            Intent intent = null;
            try {
                // The class is resolved by name at run time. If it cannot be loaded, the stack
                // trace is printed and the click ends without starting anything.
                intent = new Intent(webview, Class.forName("com.galmeto.meshow.account.UserLogin"));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            webview.startActivity(intent);
        } else {
            // The share dialog uses the title, content, link and image fields held on the
            // ActionWebview, along with its share popup.
            RoomUtils.showShareDialog(webview, webview.mSharePoper, webview.shareTitle,
                    webview.shareContent, webview.shareUrl, webview.shareImagUrl);
            // A page view is recorded only when the page title equals the kk_news_bulletin string.
            if (webview.getString(R.string.kk_news_bulletin).equals(webview.title)) {
                RemarkReporter.insertNormalPage(webview, "143", "14303");
            }
        }
    }
}
