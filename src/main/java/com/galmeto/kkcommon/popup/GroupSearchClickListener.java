/*
 * Positive-button listener for the no-group dialog. It loads an activity class from its fully
 * qualified name by reflection, starts it from the adapter's context and then dismisses the
 * dialog.
 */
package com.galmeto.kkcommon.popup;

import android.content.DialogInterface;
import android.content.Intent;

class GroupSearchClickListener implements DialogInterface.OnClickListener {

    final GroupTicketAdapter adapter;

    GroupSearchClickListener(GroupTicketAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(DialogInterface dialog, int which) {
        // If the class cannot be loaded or the start throws, the exception is printed and the
        // dialog stays open, because dismiss is the last step.
        try {
            Class<?> clz = Class.forName("com.galmeto.meshow.main.liveroom.contacts.GroupSearch");
            Intent intent = new Intent(adapter.context, clz);
            adapter.context.startActivity(intent);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
