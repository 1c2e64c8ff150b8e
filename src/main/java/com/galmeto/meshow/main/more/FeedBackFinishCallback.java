/*
 * Action callback whose onAction finishes the FeedBack screen passed to the constructor, so firing
 * it closes that screen.
 */
package com.galmeto.meshow.main.more;

class FeedBackFinishCallback implements com.galmeto.kkcommon.util.CommonUtils.ActionCallback
{
    final FeedBack feedBack;

    FeedBackFinishCallback(FeedBack feedBack)
    {
        this.feedBack = feedBack;
    }
    
    @Override
    public void onAction()
    {
        feedBack.finish();
    }
}
