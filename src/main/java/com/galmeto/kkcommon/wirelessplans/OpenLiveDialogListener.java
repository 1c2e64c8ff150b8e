/*
 * On any dialog button press, ignoring which, it looks up the main activity class by name at run
 * time. It then starts that activity from the plans activity with the extra "Fragment" set to
 * "live". If that class is not in the app, the ClassNotFoundException is only printed and no
 * screen opens.
 */
package com.galmeto.kkcommon.wirelessplans;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class OpenLiveDialogListener implements DialogInterface.OnClickListener {

    final UniWirelessPlansActivity activity;

    OpenLiveDialogListener(UniWirelessPlansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Activity context;
            Class<?> localClass = Class.forName("com.galmeto.meshow.main.MainActivity");
            context = activity;
            Intent i;
            i = new Intent(activity, localClass);
            i.putExtra("Fragment", "live");
            context.startActivity(i);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
