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
     * The click closes the popup shown on the root view.
     */
    @Override
    public void onClick(View v)
    {
        activity.rootViewController.dismiss();
    }
}
