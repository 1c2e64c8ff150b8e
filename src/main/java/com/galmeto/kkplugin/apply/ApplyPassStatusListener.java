/*
 * Click handler that calls requestStartLive with the manager's applyPassState, read when the click
 * happens rather than fixed at construction.
 */
package com.galmeto.kkplugin.apply;

import android.view.View;

class ApplyPassStatusListener implements View.OnClickListener
{
    final ApplyPassActivity context;

    ApplyPassStatusListener(ApplyPassActivity context)
    {
        this.context = context;
    }

    @Override
    public void onClick(View view)
    {
        this.context.requestStartLive(ApplyLiveManager.getInstance().applyPassState);
    }
}
