/*
 * Shows a message from web content either as a short toast or as an alert dialog, then reports the
 * user's choice back through the activity's loadErrorJs or closes the activity. DialogOkListener,
 * DialogCancelClickListener and DialogCancelListener read this task's fields, so all values are
 * fixed at construction and one task serves one dialog.
 */
package com.galmeto.game.main;

import android.text.TextUtils;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;

class AlertDialogTask implements Runnable
{
    final ActionWebview webView;
    final String action;
    final String message;
    final int type;
    final String cancelText;
    final String okText;
    final String title;
    final String callbackName;
    final String callbackArg;
    final int noCancel;

    AlertDialogTask(final ActionWebview webView, final String action, final String message, final int type, final String cancelText, final String okText, final String title, final String callbackName, final String callbackArg, final int noCancel)
    {
        super();
        this.webView = webView;
        this.action = action;
        this.message = message;
        this.type = type;
        this.cancelText = cancelText;
        this.okText = okText;
        this.title = title;
        this.callbackName = callbackName;
        this.callbackArg = callbackArg;
        this.noCancel = noCancel;
    }

    @Override
    public void run()
    {
        // Only the exact action "toast" takes the toast path; a null or empty action, or any other
        // string, builds a dialog.
        if (!TextUtils.isEmpty(this.action) && this.action.equals("toast"))
        {
            // A toast with an empty message is dropped silently, with no callback to the page.
            if (TextUtils.isEmpty(this.message))
            {
                return;
            }
            else
            {
                CommonUtils.showShortToast(this.webView, this.message);
                return;
            }
        }
        else
        {
            final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.webView);
            alertDialogBuilder.setCanceledOnTouchOutside(false);
            // Cancelling closes the whole activity instead of invoking the callback; touches
            // outside cannot cancel because of the line above.
            alertDialogBuilder.setOnCancelListener(new DialogCancelListener(this));
            String cancelText;
            // Type 1 means a single-button dialog: its cancel text is discarded here and the
            // negative button is never added below.
            if (1 == this.type)
            {
                cancelText = null;
            }
            else
            {
                cancelText = this.cancelText;
            }
            String okText;
            if (TextUtils.isEmpty(this.okText))
            {
                okText = this.webView.getString(R.string.kk_s_i_know);
            }
            else
            {
                okText = this.okText;
            }
            String cancelText2;
            // The fallback cancel label only matters when type is not 1, since only then is a
            // negative button added.
            if (TextUtils.isEmpty(cancelText))
            {
                cancelText2 = this.webView.getString(R.string.kk_cancel);
            }
            else
            {
                cancelText2 = cancelText;
            }
            alertDialogBuilder.setTitle(this.title);
            alertDialogBuilder.setMessage(this.message);
            alertDialogBuilder.setPositiveButton(okText, new DialogOkListener(this));
            if (1 != this.type)
            {
                alertDialogBuilder.setNegativeButton(cancelText2, new DialogCancelClickListener(this));
            }
            // A noCancel of 1 disables back-key cancel, so the user must press a button; any other
            // value, including 0, lets DialogCancelListener finish the activity.
            if (1 == this.noCancel)
            {
                alertDialogBuilder.setCancelable(false);
            }
            else
            {
                alertDialogBuilder.setCancelable(true);
            }
            alertDialogBuilder.create().show();
        }
    }
}
