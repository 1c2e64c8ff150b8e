/*
 * Routes clicks on the live application form by view id: back, poster area and submit.
 */
package com.galmeto.kkplugin.apply;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkplugin.R;

class ApplyLiveClickListener implements View.OnClickListener
{
    final ApplyLiveActivity context;

    ApplyLiveClickListener(ApplyLiveActivity context)
    {
        this.context = context;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.left_bt)
        {
            this.context.onBack();
            // The page event is recorded through RemarkReporter after onBack has run.
            RemarkReporter.insertNormalPage(this.context, "118", "98");
        }
        else if (view.getId() == R.id.layout_poster)
        {
            // An empty posterUrl means no poster has been uploaded yet, so the chooser opens;
            // otherwise a tap on the poster resets it.
            if (TextUtils.isEmpty(this.context.posterUrl))
            {
                this.context.showPhotoChooser();
            }
            else
            {
                this.context.resetPoster();
            }
        }
        else if (view.getId() == R.id.btn_apply)
        {
            // All three inputs are trimmed, so a field of only spaces reaches submitApply as an
            // empty string; posterUrl is passed as it stands and may be empty.
            String realName = this.context.realNameInput.getText().toString().trim();
            String card = this.context.cardInput.getText().toString().trim();
            String operateId = this.context.operateIdInput.getText().toString().trim();
            this.context.submitApply(realName, card, operateId, this.context.posterUrl);
        }
    }
}
