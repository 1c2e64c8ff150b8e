/*
 * Replies to a page's request for one user-info value by calling gameAPIJS.dataProperty in the
 * owner's web view with the key and its value.
 */
package com.galmeto.meshow;

import android.text.TextUtils;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

class GameDataPropertyRunnable implements Runnable {
    final ActionWebview.GameInterface gameInterface;
    final String key;

    GameDataPropertyRunnable(ActionWebview.GameInterface gameInterface, String key) {
        this.gameInterface = gameInterface;
        this.key = key;
    }

    @Override
    public void run() {
        if(gameInterface.owner.webView != null) {// JS取用户信息
            LogUtils2.info(ActionWebview.TAG, "key="+key);
            // An empty or unknown key gets no reply at all.
            if(!TextUtils.isEmpty(key) && gameInterface.owner.userinfo.containsKey(key)){
                String ret = gameInterface.owner.userinfo.get(key);
                // Both values sit inside a JSON string within a single-quoted JS argument, hence
                // the escaping.
                String loadJsUrl="javascript:gameAPIJS.dataProperty('{\"key\":\""+CommonUtils.escapeForJs(key)+"\",\"data\":\""+CommonUtils.escapeForJs(ret)+"\"}')";
                LogUtils2.info(ActionWebview.TAG, "loadJsUrl ="+loadJsUrl);
                gameInterface.owner.webView.loadUrl(loadJsUrl);
            }
        }
    }
}
