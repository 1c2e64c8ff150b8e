/*
 * Switches the FansOrFollows screen between loading, error, empty and list states by message.what,
 * and starts the first page request when loading begins. Which request runs depends on the static
 * functionTag, and results go into the static FansOrFollows.fansCache. An error message puts a
 * clickable RetrySpan into the error text.
 */
package com.galmeto.game.main;

import android.view.View;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;

import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.api.HttpManager;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.CommonUtils;

class FansOrFollowsHandler extends Handler
{
    final FansOrFollows activity;

    FansOrFollowsHandler(FansOrFollows activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(final Message message)
    {
        // Codes: 1 loading, 2 error with text in obj, 3 empty with a string resource id in arg1, 4
        // show the list; other codes do nothing.
        switch (message.what)
        {
            default:
            {
                break;
            }
            case 1:
            {
                this.activity.listView.setVisibility(View.GONE);
                this.activity.progressBar.setVisibility(View.VISIBLE);
                this.activity.errorInfo.setVisibility(View.VISIBLE);
                this.activity.errorInfo.setText(R.string.kk_loading);
                // Page 1 is requested here, while RetrySpan requests the page after the adapter's
                // current index; a null result adds nothing to the cache.
                if (FansOrFollows.functionTag == 10003004)
                {
                    final PageResult pageResult = HttpManager.getInstance().requestFollowStatus(FansOrFollows.userId, 1);
                    if (pageResult != null)
                    {
                        FansOrFollows.fansCache.add(pageResult);
                    }
                    break;
                }
                if (FansOrFollows.functionTag == 10003003)
                {
                    final PageResult requestFollowList = HttpManager.getInstance().requestFollowList(FansOrFollows.userId, 1, false);
                    if (requestFollowList != null)
                    {
                        FansOrFollows.fansCache.add(requestFollowList);
                    }
                    break;
                }
                // Any other functionTag issues no request, so the screen keeps its loading state.
                break;
            }
            case 2:
            {
                this.activity.listView.setVisibility(View.GONE);
                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.errorInfo.setVisibility(View.VISIBLE);
                final String string = this.activity.getString(R.string.kk_please_retry);
                final SpannableString errorTxt = new SpannableString(message.obj + string);
                // The clickable RetrySpan runs from the offset CommonUtils.adjustForLanguage
                // derives from the total length up to the end of the text.
                errorTxt.setSpan(new RetrySpan(this), CommonUtils.adjustForLanguage(errorTxt.length()), errorTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.activity.errorInfo.setText(errorTxt);
                // Without LinkMovementMethod the TextView would not route taps to the
                // ClickableSpan.
                this.activity.errorInfo.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            }
            case 3:
            {
                this.activity.listView.setVisibility(View.GONE);
                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.errorInfo.setVisibility(View.VISIBLE);
                // arg1 is read as a string resource id, so the sender must place a valid resource
                // id there.
                this.activity.errorInfo.setText(message.arg1);
                this.activity.noneView.setVisibility(View.VISIBLE);
                break;
            }
            case 4:
            {
                this.activity.listView.setVisibility(View.VISIBLE);
                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.errorInfo.setVisibility(View.GONE);
                this.activity.noneView.setVisibility(View.GONE);
                break;
            }
        }
    }
}
