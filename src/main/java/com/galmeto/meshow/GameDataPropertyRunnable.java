/*
 * Answers a page request for one user-info value by calling gameAPIJS.dataProperty in the WebView
 * with a JSON object holding the key and its value. Nothing is sent when the webView is null, when
 * the key is empty, or when the owner's userinfo map lacks the key.
 */
package com.galmeto.meshow;

import android.text.TextUtils;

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
            if(!TextUtils.isEmpty(key) && gameInterface.owner.userinfo.containsKey(key)){
                String ret = gameInterface.owner.userinfo.get(key);
                // Both parts go through escapeForJs because the JSON text sits inside a
                // single-quoted JavaScript string in a javascript: URL.
                String loadJsUrl="javascript:gameAPIJS.dataProperty('{\"key\":\""+escapeForJs(key)+"\",\"data\":\""+escapeForJs(ret)+"\"}')";
                LogUtils2.info(ActionWebview.TAG, "loadJsUrl ="+loadJsUrl);
                gameInterface.owner.webView.loadUrl(loadJsUrl);
            }
        }
    }

    // 先按 JSON 字符串转义，再按单引号 JS 字符串转义
    private static String escapeForJs(String value) {
        // For example, a"b becomes a\"b after the JSON pass and a\\"b after the JS pass; the JS
        // literal yields a\"b, which JSON parsing turns back into a"b. A null value returns null,
        // which the caller's concatenation renders as the text null.
        if (value == null) {
            return null;
        }
        // In each pass the backslash replacement must come first; otherwise the backslashes just
        // added before quotes would be doubled again.
        String json = value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
        return json.replace("\\", "\\\\").replace("'", "\\'");
    }
}
