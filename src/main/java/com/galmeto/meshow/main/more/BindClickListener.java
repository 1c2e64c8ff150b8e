package com.galmeto.meshow.main.more;

import android.view.View;

class BindClickListener implements View.OnClickListener
{
    final BindActivity activity;

    BindClickListener(BindActivity activity)
    {
        this.activity = activity;
    }

    /**
     * All handling of the click is left to the root view controller.
     */
    @Override
    public void onClick(View v)
    {
        activity.rootViewController.handleClick();
    }
}
