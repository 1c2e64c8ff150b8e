/*
 * Click handler that finishes the FansOrFollows activity it was given.
 */
package com.galmeto.game.main;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
    final FansOrFollows activity;

    FinishClickListener(final FansOrFollows activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View view)
    {
        this.activity.finish();
    }
}
