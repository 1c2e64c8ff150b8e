/*
 * Shows a message requested by the web game page, either as a short toast or as an alert dialog on
 * the owner activity. The dialog's buttons go to GameAlertOkListener and GameAlertCancelListener,
 * which are given this runnable and read its action, failUrl and errorUrl when clicked. Nothing is
 * shown once the owner's webView is null.
 */
package com.galmeto.meshow;

import android.text.TextUtils;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;
import com.tencent.tmgp.meshow.R;

class GameAlertRunnable implements Runnable {
    final ActionWebview.GameInterface gameInterface;
    final String action;
    final String message;
    final int buttonType;
    final String cancelText;
    final String okText;
    final String title;
    final String failUrl;
    final String errorUrl;
    final int closeType;

    GameAlertRunnable(ActionWebview.GameInterface gameInterface,
                      String action,
                      String message,
                      int buttonType,
                      String cancelText,
                      String okText,
                      String title,
                      String failUrl,
                      String errorUrl,
                      int closeType) {
        this.gameInterface = gameInterface;
        this.action = action;
        this.message = message;
        this.buttonType = buttonType;
        this.cancelText = cancelText;
        this.okText = okText;
        this.title = title;
        this.failUrl = failUrl;
        this.errorUrl = errorUrl;
        this.closeType = closeType;
    }

    @Override
    public void run() {
        if(gameInterface.owner.webView != null){
            // action is checked for emptiness first, so a null action falls through to the dialog
            // instead of throwing.
            if(!TextUtils.isEmpty(action) && action.equals("toast")) { // alert toast
                // A toast with an empty message is dropped without any feedback.
                if(!TextUtils.isEmpty(message))
                    CommonUtils.showShortToast(gameInterface.owner, message);
            } else { // alert 提示框
                AlertDialogBuilder builder = new AlertDialogBuilder(gameInterface.owner);
                builder.setCancelable(false);
                String cancel = cancelText;
                // buttonType 1 means a single button: the cancel text is discarded and no negative
                // button is added. Any other value gets both buttons.
                if (1 == buttonType) { // 单按钮
                    cancel = null;
                }
                // Empty or null texts fall back to string resources; for example, a null okText
                // gives the kk_know string.
                String okButtonText = TextUtils.isEmpty(okText) ? gameInterface.owner.getString(R.string.kk_know)
                        : okText;
                String cancelButtonText = TextUtils.isEmpty(cancel) ? gameInterface.owner
                        .getString(R.string.kk_cancel) : cancel;
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton(okButtonText, new GameAlertOkListener(this));
                if (1 != buttonType) {
                    builder.setNegativeButton(cancelButtonText, new GameAlertCancelListener(this));
                }
                builder.create();
                // closeType 1 keeps the dialog from being cancelled. Any other value allows it,
                // overriding the setCancelable(false) made earlier.
                if (1 == closeType) { // 不能被关闭
                    builder.setCancelable(false);
                } else {
                    builder.setCancelable(true);
                }
                builder.show();
            }
        }
    }

}
