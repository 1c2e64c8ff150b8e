/*
 * Click handler for a load-more row that marks the fan list adapter as loading and refreshes it;
 * the loading flag stops a second click from queuing another load.
 */
package com.galmeto.game.main;

import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class LoadMoreClickListener implements View.OnClickListener
{
    final FansOrFollows.FanListAdapter adapter;

    LoadMoreClickListener(final FansOrFollows.FanListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View view)
    {
        LogUtils2.info("FansOrFollows", "load more click");
        if (this.adapter.loading)
        {
            LogUtils2.error("FansOrFollows", "has add task to load more");
            return;
        }
        // The click starts no request itself; only the flag and a redraw of the list change here.
        this.adapter.loading = true;
        this.adapter.notifyDataSetChanged();
    }
}
