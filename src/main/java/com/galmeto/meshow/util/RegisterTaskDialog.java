/*
 * Builds and shows a dialog that tells the user the reward for registering; it does not close on
 * an outside touch, and its button is handled by RegisterTaskClickListener. show must run before
 * any click, since the listener dismisses the dialog field that show sets.
 */
package com.galmeto.meshow.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmeto.bangim.R;

public class RegisterTaskDialog {

    Context context;
    private int rewardMoney;
    /**
     * Package-visible so that RegisterTaskClickListener can dismiss it.
     */
    Dialog dialog;

    public RegisterTaskDialog(Context context, int rewardMoney) {
        this.context = context;
        this.rewardMoney = rewardMoney;
    }

    @SuppressLint("InflateParams")
    public void show() {
        // Each call builds a new Dialog and overwrites the field; the earlier dialog is not
        // dismissed here.
        dialog = new Dialog(context, R.style.Theme_KKDialog);
        dialog.setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(context).inflate(com.tencent.tmgp.meshow.R.layout.kk_register_task_dialog, null);
        ((TextView) view.findViewById(com.tencent.tmgp.meshow.R.id.register_money)).setText(context.getString(R.string.kk_task_get_money_register, rewardMoney));
        view.findViewById(com.tencent.tmgp.meshow.R.id.get_money_bt).setOnClickListener(new RegisterTaskClickListener(this));
        dialog.setContentView(view);
        dialog.show();
    }
}
