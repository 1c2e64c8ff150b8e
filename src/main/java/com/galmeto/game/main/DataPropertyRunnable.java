/*
 * Looks up one user parameter by key and, when found, passes it to the page's
 * gameAPIJS.dataProperty as a JSON string loaded through the WebView.
 */
package com.galmeto.game.main;

import android.text.TextUtils;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

class DataPropertyRunnable implements Runnable
{
    /**
     * Its owner supplies the userParams map and webView used in run.
     */
    final ActionWebview.GameApiBridge owner;
    final String key;

    DataPropertyRunnable(final ActionWebview.GameApiBridge owner, final String key)
    {
        super();
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void run()
    {
        LogUtils2.info(ActionWebview.TAG, "key="+this.key);
        // Empty or unknown keys do nothing, so the page gets no callback.
        if (!TextUtils.isEmpty(this.key) && this.owner.owner.userParams.containsKey(this.key))
        {
            final String s = this.owner.owner.userParams.get(this.key);
            // Key and value are escaped before being embedded in the single-quoted argument.
            final String s2 = "javascript:gameAPIJS.dataProperty(" + "'" + "{\"key\":\"" + CommonUtils.escapeForJs(this.key) + "\",\"data\":\"" + CommonUtils.escapeForJs(s) + "\"}" + "'" + ")";
            LogUtils2.info(ActionWebview.TAG, "loadJsUrl ="+s2);
            this.owner.owner.webView.loadUrl(s2);
        }
    }
}
