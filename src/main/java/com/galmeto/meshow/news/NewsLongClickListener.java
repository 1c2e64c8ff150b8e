/*
 * Long-pressing a TextView shows a CopyTextPopup with the text from the view's tag. The popup is
 * created on the NewsNotification on first use and reused after that, and it is shown at the
 * bottom through rootViewHelper. Its button dismisses it via NewsPopupDismissListener. Long
 * presses on other views are not consumed.
 */
package com.galmeto.meshow.news;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.widget.CopyTextPopup;

class NewsLongClickListener implements View.OnLongClickListener {

    NewsLongClickListener(NewsNotification control) {
        notification = control;
    }

    final NewsNotification notification;

    @Override
    public boolean onLongClick(View v) {
        if (notification.optionsDialog == null) {
            notification.optionsDialog = new CopyTextPopup(notification);
        }
        if (v instanceof TextView) {
            // The tag must be a String or null; any other type throws ClassCastException.
            notification.optionsDialog.setText((String) v.getTag());
            notification.optionsDialog.setClickListener(new NewsPopupDismissListener(this));
            notification.rootViewHelper.setContent(notification.optionsDialog);
            notification.rootViewHelper.showAt(Gravity.BOTTOM);
            return true;
        }
        return false;
    }
}
