/*
 * Retry button on FamilyActivity: re-requests the full family list first, then the user's own
 * family.
 */
package com.galmeto.meshow.family;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
    final FamilyActivity activity;
    
    RefreshClickListener(final FamilyActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        this.activity.requestAllFamilies();
        this.activity.requestMyFamily();
    }
}
