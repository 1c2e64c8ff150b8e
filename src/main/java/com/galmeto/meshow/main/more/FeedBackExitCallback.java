/*
 * Action callback that, when fired, finishes the FeedBack activity it was built with; it keeps no
 * other state.
 */
package com.galmeto.meshow.main.more;

class FeedBackExitCallback implements com.galmeto.kkcommon.util.CommonUtils.ActionCallback
{
    final FeedBack feedBack;

    FeedBackExitCallback(FeedBack feedBack)
    {
        this.feedBack = feedBack;
    }
    
    @Override
    public void onAction()
    {
        feedBack.finish();
    }
}
