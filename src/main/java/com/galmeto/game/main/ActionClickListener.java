/*
 * Click handler that opens the share panel held by the activity that owns the given app bridge,
 * reached through the bridge's owner field.
 */
package com.galmeto.game.main;

import android.view.View;

class ActionClickListener implements View.OnClickListener
{
    final ActionWebview.AppBridge owner;

    ActionClickListener(final ActionWebview.AppBridge owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(final View view)
    {
        this.owner.owner.sharePanel.show();
    }
}
