/*
 * On click, asks the StarLevelHandler's activity to reload, through requestTabData, the tab whose
 * code was captured at construction.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

class StarLevelRetryClickListener
    implements android.view.View.OnClickListener
{

    final StarLevelHandler handler;
    final int messageType;

    StarLevelRetryClickListener(StarLevelHandler starlevelhandler, int i)
    {
        handler = starlevelhandler;
        messageType = i;
    }

    public void onClick(View view)
    {
        handler.activity.requestTabData(messageType);
    }
}
