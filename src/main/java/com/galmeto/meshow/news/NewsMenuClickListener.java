/*
 * Handles the buttons of the news item menu popup. Delete and delete-all dismiss the popup and
 * open a confirmation Dialog built from kk_family_window, whose views bindRegisterView binds on
 * the NewsNotification. The confirm button gets DeleteConfirmListener2 or DeleteOnlyListener, each
 * given this listener, which carries the chosen position and record. Cancel only dismisses the
 * popup.
 */
package com.galmeto.meshow.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.struct.BaseRecord;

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
        // A new Dialog replaces alertDialog on every click, including cancel, where it is never
        // shown.
        owner.owner.alertDialog = new Dialog(owner.owner, R.style.Theme_KKDialog);
        owner.owner.alertDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(owner.owner).inflate(
                com.tencent.tmgp.meshow.R.layout.kk_family_window, null);
        // This must run first, because the next lines set text and a listener on nextButton and
        // registerTextView, which it binds from the new layout.
        owner.owner.bindRegisterView(view);
        if (v.getId() == R.id.btn_delete) {
            owner.owner.rootViewHelper.dismiss();
            // ask for confirmation before deleting

            owner.owner.nextButton.setText(com.galmeto.kkcommon.R.string.kk_delete);
            owner.owner.registerTextView.setText(com.tencent.tmgp.meshow.R.string.kk_news_delete_msgwarning);
            owner.owner.nextButton.setOnClickListener(new DeleteConfirmListener2(this));
            owner.owner.alertDialog.setContentView(view);
            owner.owner.alertDialog.show();
        } else if (v.getId() == com.tencent.tmgp.meshow.R.id.btn_delete_allroom) {
            owner.owner.rootViewHelper.dismiss();
            owner.owner.nextButton.setText(com.tencent.tmgp.meshow.R.string.kk_news_delete_clear);
            owner.owner.registerTextView.setText(
                    com.tencent.tmgp.meshow.R.string.kk_news_delete_allmsg_warning);
            owner.owner.nextButton.setOnClickListener(new DeleteOnlyListener(this));
            owner.owner.alertDialog.setContentView(view);
            owner.owner.alertDialog.show();
        } else if (v.getId() == com.tencent.tmgp.meshow.R.id.btn_cancel) {
            owner.owner.rootViewHelper.dismiss();
        }
    }
}
