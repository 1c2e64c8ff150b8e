/*
 * Routes clicks on the application guide screen by view id. The go button opens the photo capture
 * screen with a slide-up transition, and the left button hands navigation back to the activity's
 * own onBack.
 */
package com.galmeto.kkplugin.apply;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkplugin.R;

class ApplyGuideClickListener implements View.OnClickListener
{
    final ApplyGuideActivity context;

    ApplyGuideClickListener(ApplyGuideActivity context)
    {
        this.context = context;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.btn_apply_go)
        {
            Intent intent = new Intent(this.context, ApplyPhotoActivity.class);
            this.context.startActivity(intent);
            this.context.overridePendingTransition(R.anim.kk_activity_down_to_up, R.anim.kk_activity_in_no_anim);
        }
        else if (view.getId() == R.id.left_bt)
        {
            this.context.onBack();
        }
    }
}
