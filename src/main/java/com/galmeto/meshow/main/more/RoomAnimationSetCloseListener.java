/*
 * Close handler that finishes the room animation settings screen, then logs a page event with the
 * fixed codes passed to insertNormalPage.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class RoomAnimationSetCloseListener implements View.OnClickListener
{
    final RoomAnimationSet activity;

    RoomAnimationSetCloseListener(RoomAnimationSet activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
        RemarkReporter.insertNormalPage(activity, "163", "98");
    }
}
