/*
 * Shows a two-button popup for one id. Confirm passes that id to an optional callback and then
 * closes. Cancel, or a tap anywhere else, just closes.
 */
package com.galmeto.meshow.main.myfollow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmeto.bangim.R;

public class ManageAdminDialog {
    private final Context context;
    private TextView setButton;
    private TextView cancelButton;
    final long userId;
    private Dialog dialog;
    private final int requestCode = 1;
    /**
     * Optional. If it is never set, confirm only closes the popup.
     */
    ManageAdminDialogCallback callback;

    public ManageAdminDialog(Context context, long userId){
        this.context = context;
        this.userId = userId;
    }

    public interface ManageAdminDialogCallback {
        public void onCancelAdmin(long userId);
    }

    public void setCallback(ManageAdminDialogCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("InflateParams")
    public void show() {
        // Each call to show() builds a fresh Dialog. dismiss() closes only the latest one.
        dialog = new Dialog(context,R.style.Theme_PublishDialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(com.tencent.tmgp.meshow.R.layout.kk_manage_set_pop, null);
        dialog.setContentView(view);
        setButton = (TextView)view.findViewById(com.tencent.tmgp.meshow.R.id.btn_set);
        cancelButton = (TextView)view.findViewById(com.tencent.tmgp.meshow.R.id.btn_cancel);

        // The root view shares the listener, so a tap outside the buttons falls to the final
        // branch and closes.
        view.setOnClickListener(clickListener);
        setButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        dialog.show();
    }

    public void dismiss() {
        // The null check covers dismiss() before show(). isShowing skips a window that is already
        // closed.
        if (null != dialog && dialog.isShowing())
            dialog.dismiss();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == com.tencent.tmgp.meshow.R.id.btn_set){
                // The callback runs before the popup closes, so any follow-up dialog it opens
                // appears as this one goes away.
                if (callback != null) {
                    callback.onCancelAdmin(userId);
                }
                dismiss();
            }else if(v.getId() == com.tencent.tmgp.meshow.R.id.btn_cancel){
                dismiss();
            }else{
                dismiss();
            }
        }
    };
}
