/*
 * Click handler that only hides the soft keyboard for the DynamicDetail comment input.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class ShareClickListener implements View.OnClickListener {
    final DynamicDetail detail;

    ShareClickListener(final DynamicDetail detailIn) {
        detail = detailIn;
    }

    @Override
    public void onClick(final View v) {
        CommonUtils.hideKeyboard(this.detail, this.detail.commentView.commentEdit);
    }
}
