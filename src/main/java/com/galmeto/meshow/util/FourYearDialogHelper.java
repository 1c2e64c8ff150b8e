/*
 * Builds a non-cancelable dialog with a configurable title and image, but does not show it
 * directly. show only creates the dialog; the image load target shows it once the image has
 * loaded, and only if it has not been shown before. The dialog and context fields are
 * package-visible so that the image target and the click listeners can reach them.
 */
package com.galmeto.meshow.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.bangim.R;
import com.galmeto.kkcommon.config.ConfigManager;

public class FourYearDialogHelper {
    Dialog dialog;
    Context context;
    private ImageView closeButton;

    public FourYearDialogHelper(Context context) {
        this.context = context;
    }

    public void show() {
        dialog = new Dialog(context, R.style.Theme_KKDialog);
        // Neither outside touches nor the back key close the dialog, which leaves the close button
        // as the way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View contentView = LayoutInflater.from(context).inflate(com.tencent.tmgp.meshow.R.layout.kk_four_year_dialog, null);
        TextView title = (TextView) contentView.findViewById(com.tencent.tmgp.meshow.R.id.four_year_title);

        // An empty or null configured title falls back to the built-in string.
        if (TextUtils.isEmpty(ConfigManager.getInstance().getMeshowConfig().getFourYearTitle())) {
            title.setText(context.getResources().getString(com.tencent.tmgp.meshow.R.string.kk_four_year_title));
        } else {
            title.setText(ConfigManager.getInstance().getMeshowConfig().getFourYearTitle());
        }
        ImageView imageView = (ImageView) contentView.findViewById(com.tencent.tmgp.meshow.R.id.four_year_img);

        // the dialog is shown once the image has loaded
        Glide.with(context).load(ConfigManager.getInstance().getMeshowConfig().getFourYearImgUrl())
                .asBitmap()
                .into(new ImageLoadTarget(this, imageView));

        imageView.setOnClickListener(new OpenWebviewClickListener(this));
        closeButton = (ImageView) contentView.findViewById(com.tencent.tmgp.meshow.R.id.four_year_close);
        closeButton.setOnClickListener(new DismissDialogClickListener(this));
        dialog.setContentView(contentView);
    }
}
