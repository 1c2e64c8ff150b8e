/*
 * Clickable span in the FansOrFollows error text that retries the list request: it resets the
 * screen to the same loading state FansOrFollowsHandler sets for code 1, then requests again.
 */
package com.galmeto.game.main;

import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.api.HttpManager;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.LogUtils2;

class RetrySpan extends ClickableSpan
{
    final FansOrFollowsHandler handler;

    RetrySpan(final FansOrFollowsHandler handler)
    {
        super();
        this.handler = handler;
    }

    @Override
    public void onClick(final View view)
    {
        LogUtils2.info("FansOrFollows", "txt onClick and retry");
        this.handler.activity.listView.setVisibility(View.GONE);
        this.handler.activity.progressBar.setVisibility(View.VISIBLE);
        this.handler.activity.errorInfo.setVisibility(View.VISIBLE);
        this.handler.activity.errorInfo.setText(R.string.kk_loading);
        // Unlike the first load, the page asked for is one past the adapter's current page index,
        // e.g. index 2 requests page 3; any other functionTag only shows the loading state.
        if (FansOrFollows.functionTag == 10003004)
        {
            // A null result adds nothing to the shared static fansCache.
            final PageResult pageResult = HttpManager.getInstance().requestFollowStatus(FansOrFollows.userId, 1 + this.handler.activity.adapter.getPageIndex());
            if (pageResult != null)
            {
                FansOrFollows.fansCache.add(pageResult);
            }
        }
        else if (FansOrFollows.functionTag == 10003003)
        {
            final PageResult requestFollowList = HttpManager.getInstance().requestFollowList(FansOrFollows.userId, 1 + this.handler.activity.adapter.getPageIndex(), false);
            if (requestFollowList != null)
            {
                FansOrFollows.fansCache.add(requestFollowList);
            }
        }
    }
}
