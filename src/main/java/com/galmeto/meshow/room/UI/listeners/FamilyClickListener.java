/*
 * Opens a family info screen for the family id stored in the clicked view's tag, unless
 * interceptAction takes the click.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class FamilyClickListener implements View.OnClickListener {
    final /* synthetic */ AbstractRoomFragment activity;

    FamilyClickListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Views without a tag are ignored. The tag must be an Integer, or the cast throws.
        if (v.getTag() != null) {
            int familyId = (Integer) v.getTag();
            // When interceptAction returns true, the click is handled there and no activity
            // starts.
            if (!activity.interceptAction(new FamilyClickInterceptor(this, familyId))) {
                try {
                    // The target class is looked up by name at run time. If it is absent, the
                    // stack trace is printed and nothing opens.
                    Intent intent = new Intent(activity.getRoom(), Class.forName("com.galmeto.meshow.family.FamilyInfoActivity"));
                    Bundle b = new Bundle();
                    b.putInt("familyId", familyId);
                    intent.putExtras(b);
                    activity.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
