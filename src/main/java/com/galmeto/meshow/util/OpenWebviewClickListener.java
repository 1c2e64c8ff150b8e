/*
 * Click handler that closes the owner's dialog if it is showing and records it as shown, then
 * always opens ActionWebview with the configured page, title and share details.
 */
package com.galmeto.meshow.util;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

class OpenWebviewClickListener implements View.OnClickListener {
    final FourYearDialogHelper owner;

    OpenWebviewClickListener(FourYearDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if ((null != owner.dialog) && owner.dialog.isShowing()) {
            AppSettings.getInstance().setFourYearDialogShown(true);
            owner.dialog.dismiss();
            owner.dialog = null;
        }
        Intent intent = new Intent(owner.context, ActionWebview.class);
        // The same configured url is sent both as the page to load and as the share link.
        intent.putExtra("ActionWebview.url", ConfigManager.getInstance().getMeshowConfig().getFourYearUrl());
        // A blank configured title falls back to the kk_four_year_title string resource.
        if (TextUtils.isEmpty(ConfigManager.getInstance().getMeshowConfig().getFourYearTitle()))
            intent.putExtra("ActionWebview.title", owner.context.getResources().getString(R.string.kk_four_year_title));
        else
            intent.putExtra("ActionWebview.title", ConfigManager.getInstance().getMeshowConfig().getFourYearTitle());

        intent.putExtra("com.galmeto.meshow.ActionWebview.shareImageUrl", ConfigManager.getInstance().getMeshowConfig().getFourYearImgUrl());
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareUrl", ConfigManager.getInstance().getMeshowConfig().getFourYearUrl());
        // The share text is a single space rather than empty.
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareContent", " ");

        owner.context.startActivity(intent);
    }
}
