package com.galmeto.meshow.main.mainfrag;

import android.content.DialogInterface;

import com.galmeto.kkcommon.util.CommonUtils;

/**
 * Dialog button that opens the system location settings, whichever button is pressed.
 */
class OpenSettingsListener implements DialogInterface.OnClickListener {
    final NewSectionActivity activity;

    OpenSettingsListener(NewSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CommonUtils.openLocationSettings(activity);
    }
}
