/*
 * Handles the server answer to the final information submission. The loading indicator is hidden
 * for every answer. On success it sets the shared ApplyManager state to 0, frees the cached icon
 * and banner bitmaps, and closes the activities ApplyManager tracks. On failure nothing else
 * happens.
 */
package com.galmeto.kkplugin.apply;

import android.graphics.Bitmap;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkcommon.callback.TaskCallback;

class ApplyInfoSureCallback implements TaskCallback<TagCodeParser>
{
    final ApplyInfoSureActivity activity;

    ApplyInfoSureCallback(ApplyInfoSureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(TagCodeParser parser)
    {
        this.activity.hideLoading();
        if (parser.isSuccess())
        {
            ApplyManager.getInstance().applyState = 0;
            Bitmap icon = GamePreferences.getInstance().getIcon();
            Bitmap banner = GamePreferences.getInstance().getBanner();
            // Each bitmap is recycled only if it is not recycled already, then the cached
            // reference is set to null so later readers get null rather than a recycled bitmap.
            if (icon != null)
            {
                if (!icon.isRecycled())
                    icon.recycle();
                GamePreferences.getInstance().setIcon(null);
            }
            if (banner != null)
            {
                if (!banner.isRecycled())
                    banner.recycle();
                GamePreferences.getInstance().setBanner(null);
            }
            ApplyManager.getInstance().finishActivities();
        }
    }
}
