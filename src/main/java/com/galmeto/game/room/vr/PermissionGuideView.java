/*
 * Builds the microphone permission guide. getView inflates the layout and wires the confirm button
 * to a listener that closes the popup and forwards the click. It picks the image and button
 * background by AppSettings.environment.
 */
package com.galmeto.game.room.vr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.popup.PopupManager;

class PermissionGuideView extends DefaultGuideView {
    final GuideDialogHelper helper;
    final PopupManager popup;
    final View.OnClickListener listener;

    PermissionGuideView(GuideDialogHelper helper, PopupManager popup, View.OnClickListener listener) {
        this.helper = helper;
        this.popup = popup;
        this.listener = listener;
    }

    public View getView() {
        View permissionView = View.inflate(helper.context, R.layout.kk_vr_guide_permission, null);
        ImageView img = (ImageView) permissionView.findViewById(R.id.kk_vr_img_permission);
        TextView button = ((TextView) permissionView.findViewById(R.id.btn_open_mic_positive));
        // When clicked, the listener reads popup and listener back from this view.
        button.setOnClickListener(new PermissionConfirmClickListener(this));
        // Environment 10 and environment 1 each get their own image and background; any other
        // value keeps what the layout sets.
        if (AppSettings.environment == 10) {
            img.setImageResource(R.drawable.kk_vr_img_setting_bang);
            button.setBackgroundResource(R.drawable.kk_vr_btn_bg_bang);
        } else if (AppSettings.environment == 1) {
            img.setImageResource(R.drawable.kk_vr_img_setting_meshow);
            button.setBackgroundResource(R.drawable.kk_vr_btn_bg);
        }

        return permissionView;
    }
}
