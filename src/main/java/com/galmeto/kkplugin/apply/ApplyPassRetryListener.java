/*
 * Retry button handler that calls requestStartLive with the same fixed code, 11222, as
 * ApplyPassClickListener.
 */
package com.galmeto.kkplugin.apply;

import android.view.View;

class ApplyPassRetryListener implements View.OnClickListener
{
    final ApplyPassActivity context;

    ApplyPassRetryListener(ApplyPassActivity context)
    {
        this.context = context;
    }

    @Override
    public void onClick(View view)
    {
        this.context.requestStartLive(11222);
    }
}
