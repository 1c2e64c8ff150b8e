package com.galmeto.meshow.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.struct.BaseRecord;

/**
 * Turns a menu choice into a confirmation dialog. It captures the pressed row's position and
 * record.
 */
class NewsMenuClickListener implements View.OnClickListener {
    final NewsItemLongClickListener2 owner;
    final int position;
    final BaseRecord tag;

    NewsMenuClickListener(NewsItemLongClickListener2 control, int position,
                          BaseRecord tag) {
        owner = control;
        this.position = position;
        this.tag = tag;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
        // A new dialog and content view are built on every click, including cancel, where they are
        // never shown.
        owner.notification.alertDialog = new Dialog(owner.notification, R.style.Theme_KKDialog);
        owner.notification.alertDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(owner.notification).inflate(
                com.tencent.tmgp.meshow.R.layout.kk_family_window, null);
        // Binds the screen's shared nextButton and registerTextView to this content view, so the
        // settings below apply to it.
        owner.notification.bindRegisterView(view);
        if (v.getId() == R.id.btn_delete) {
            owner.notification.rootViewHelper.dismiss();
            // ask for confirmation before deleting

            owner.notification.nextButton.setText(com.galmeto.kkcommon.R.string.kk_delete);
            owner.notification.registerTextView.setText(com.tencent.tmgp.meshow.R.string.kk_news_delete_msgwarning);
            owner.notification.nextButton.setOnClickListener(new DeleteConfirmListener2(this));
            owner.notification.alertDialog.setContentView(view);
            owner.notification.alertDialog.show();
        } else if (v.getId() == com.tencent.tmgp.meshow.R.id.btn_delete_allroom) {
            owner.notification.rootViewHelper.dismiss();
            owner.notification.nextButton.setText(com.tencent.tmgp.meshow.R.string.kk_news_delete_clear);
            owner.notification.registerTextView.setText(
                    com.tencent.tmgp.meshow.R.string.kk_news_delete_allmsg_warning);
            // Delete all confirms through DeleteOnlyListener. Single delete uses
            // DeleteConfirmListener2.
            owner.notification.nextButton.setOnClickListener(new DeleteOnlyListener(this));
            owner.notification.alertDialog.setContentView(view);
            owner.notification.alertDialog.show();
        } else if (v.getId() == com.tencent.tmgp.meshow.R.id.btn_cancel) {
            owner.notification.rootViewHelper.dismiss();
        }
    }
}
