/*
 * Routes clicks on the information confirmation screen. go_next passes the activity and an event
 * name to f.a and then submits the application, and left_bt returns through the activity's onBack.
 */
package com.galmeto.kkplugin.apply;

import android.view.View;

import com.e.a.f;
import com.galmeto.kkplugin.R;

class ApplyInfoSureClickListener implements View.OnClickListener
{
    final ApplyInfoSureActivity context;

    ApplyInfoSureClickListener(ApplyInfoSureActivity context)
    {
        this.context = context;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.go_next)
        {
            f.a(this.context, "stream_identify_checkname");
            this.context.submitApply();
        }
        else if (view.getId() == R.id.left_bt)
        {
            this.context.onBack();
        }
    }
}
