package com.galmeto.game.main;

import android.text.TextUtils;

import com.galmeto.kkcommon.util.LogUtils2;

class DataPropertyRunnable implements Runnable
{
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
        if (!TextUtils.isEmpty(this.key) && this.owner.owner.userParams.containsKey(this.key))
        {
            final String s = this.owner.owner.userParams.get(this.key);
            final String s2 = "javascript:gameAPIJS.dataProperty(" + "'" + "{\"key\":\"" + escapeForJs(this.key) + "\",\"data\":\"" + escapeForJs(s) + "\"}" + "'" + ")";
            LogUtils2.info(ActionWebview.TAG, "loadJsUrl ="+s2);
            this.owner.owner.webView.loadUrl(s2);
        }
    }

    // first as a JSON string, then as a single-quoted JS string; a '%' as well, as the WebView decodes %XX in a javascript: URL
    private static String escapeForJs(final String value)
    {
        if (value == null)
        {
            return null;
        }
        final String json = value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
        return json.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\x25");
    }
}
