/*
 * Routes clicks on the identity scan screen by view id. The take-photo button passes the activity
 * and an event name to f.a, then restarts the camera preview; the back button calls the activity's
 * onBack.
 */
package com.galmeto.kkplugin.apply;

import android.view.View;

import com.e.a.f;
import com.galmeto.kkplugin.R;

class ApplyIdentityClickListener implements View.OnClickListener
{
    final ApplyIdentityScanActivity context;

    ApplyIdentityClickListener(ApplyIdentityScanActivity context)
    {
        this.context = context;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.take_photo)
        {
            f.a(this.context, "stream_identify_takepic2");
            this.context.restartPreview();
        }
        else if (view.getId() == R.id.btn_back)
        {
            this.context.onBack();
        }
    }
}
