/*
 * Click handler on the pass screen that calls the activity's requestStartLive with the fixed code
 * 11222.
 */
package com.galmeto.kkplugin.apply;

import android.view.View;

class ApplyPassClickListener implements View.OnClickListener
{
    final ApplyPassActivity context;

    ApplyPassClickListener(ApplyPassActivity context)
    {
        this.context = context;
    }

    @Override
    public void onClick(View view)
    {
        this.context.requestStartLive(11222);
    }
}
