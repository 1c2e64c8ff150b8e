/*
 * Click handler that runs handleExit on the SetPassword activity first and then finishes it.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

class SetPasswordDoneListener implements View.OnClickListener
{
    final SetPassword activity;

    SetPasswordDoneListener(SetPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.handleExit();
        activity.finish();
    }
}
