/*
 * Handles the family data result on the pass screen. It always hides the loading dialog. On
 * success it delivers an ApplyPassCancelCallback under key -65527 through CallbackRegistry and
 * closes the activity; on failure the screen stays open.
 */
package com.galmeto.kkplugin.apply;

import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkplugin.http.parse.FamilyParser;

class ApplyPassDataCallback implements TaskCallback<FamilyParser>
{
    final ApplyPassActivity context;

    ApplyPassDataCallback(ApplyPassActivity context)
    {
        this.context = context;
    }

    @Override
    public void onResult(FamilyParser parser)
    {
        this.context.hideLoadingDialog();
        if (parser.isSuccess())
        {
            CallbackRegistry.getInstance().deliverByKey("-65527", new ApplyPassCancelCallback(this));
            this.context.finish();
        }
    }
}
