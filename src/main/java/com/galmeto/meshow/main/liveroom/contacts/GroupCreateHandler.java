/*
 * Turns group-creation results posted to this handler into UI for GroupCreate. Message what 1
 * carries the new group id and opens that group's card. Message what 2 carries an error code in
 * arg1, which becomes a toast or an alert dialog. The alert dialogs share one AlertDialogBuilder
 * and one dialog slot stored on the activity, so each new error dialog replaces the reference to
 * the previous one.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.event.GroupAction;
import com.galmeto.kkcommon.event.ImDispatcher;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;
import com.tencent.tmgp.meshow.R;

class GroupCreateHandler extends Handler {
    final GroupCreate activity;

    /**
     * The implicit no-argument Handler constructor binds to the current thread's Looper, so this
     * handler must be built on a thread that has one.
     */
    GroupCreateHandler(GroupCreate activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 1 and what 2 are handled; any other message is ignored.
        switch (msg.what) {
            case 1:
                // obj must be a non-null Long. A null throws on unboxing and any other type throws
                // on the cast.
                long tagId = (Long) msg.obj;
                LogUtils2.debug(GroupCreate.TAG, "go groupId:" + tagId);
                CommonUtils.showShortToastRes(this.activity, R.string.kk_contacts_group_create_success);
                // The IM_MODIFY_GROUP_SUCCESS event is posted before the card opens and this
                // activity finishes.
                ImDispatcher.getInstance().post(new XmppMessage(GroupAction.IM_MODIFY_GROUP_SUCCESS, 0));
                Intent intent = new Intent(this.activity, GroupCard.class);
                // GroupCard receives the id as a long under the "groupid" extra.
                intent.putExtra("groupid", tagId);

                this.activity.startActivity(intent);
                // Finishing after startActivity means Back from the card skips the create screen.
                this.activity.finish();
                break;
            case 2:
                // arg1 is the error code. -5 shows a toast; -6, -3 and -4 each show an alert
                // dialog; any other value shows the generic unknown-error toast.
                switch (msg.arg1) {
                    case -5:
                        CommonUtils.showShortToastRes(this.activity, R.string.kk_contacts_create_error_name);
                        break;
                    case -6:
                        // The builder is created once and then reused. If it already exists, a
                        // dialog still showing from an earlier error is dismissed first, because
                        // activity.dialog is about to be overwritten and that dialog would
                        // otherwise stay open with no reference to it.
                        if (this.activity.loadingHelper == null) {
                            this.activity.loadingHelper = new AlertDialogBuilder(this.activity);
                        } else if (this.activity.dialog != null && this.activity.dialog.isShowing()) {
                            this.activity.dialog.dismiss();
                        }
                        // All three dialogs use the unknown-error string as the title; only the
                        // message and buttons differ by code.
                        this.activity.loadingHelper.setMessage(
                                this.activity.getString(R.string.kk_contacts_create_error_num));
                        this.activity.loadingHelper.setTitle(R.string.kk_contacts_create_error_unknow);
                        this.activity.loadingHelper.setNegativeButton(com.galmeto.bangim.R.string.kk_know, new UnknownErrorDialogListener(this));
                        // create() builds a fresh dialog from the builder's current settings, and
                        // storing it lets a later error dismiss it.
                        this.activity.dialog = this.activity.loadingHelper.create();
                        this.activity.dialog.show();
                        break;
                    case -3:
                        if (this.activity.loadingHelper == null) {
                            this.activity.loadingHelper = new AlertDialogBuilder(this.activity);
                        } else if (this.activity.dialog != null && this.activity.dialog.isShowing()) {
                            this.activity.dialog.dismiss();
                        }
                        this.activity.loadingHelper.setMessage(
                                this.activity.getString(R.string.kk_contacts_create_error_level));
                        this.activity.loadingHelper.setTitle(R.string.kk_contacts_create_error_unknow);
                        this.activity.loadingHelper.setNegativeButton(com.galmeto.bangim.R.string.kk_know, new LevelErrorDialogListener(this));
                        this.activity.dialog = this.activity.loadingHelper.create();
                        this.activity.dialog.show();
                        break;
                    case -4:
                        if (this.activity.loadingHelper == null) {
                            this.activity.loadingHelper = new AlertDialogBuilder(this.activity);
                        } else if (this.activity.dialog != null && this.activity.dialog.isShowing()) {
                            this.activity.dialog.dismiss();
                        }
                        this.activity.loadingHelper.setMessage(
                                this.activity.getString(R.string.kk_contacts_create_error_phone));
                        this.activity.loadingHelper.setTitle(R.string.kk_contacts_create_error_unknow);
                        // Only the -4 dialog adds a positive button, which starts
                        // ForgotPassWordActivity through ForgotPasswordDialogListener.
                        this.activity.loadingHelper.setPositiveButton(R.string.kk_contacts_create_error_bind,
                                new ForgotPasswordDialogListener(this));
                        this.activity.loadingHelper.setNegativeButton(com.galmeto.bangim.R.string.kk_know, new PhoneErrorDialogListener(this));
                        this.activity.dialog = this.activity.loadingHelper.create();
                        this.activity.dialog.show();
                        break;
                    default:
                        CommonUtils.showShortToastRes(this.activity, R.string.kk_contacts_create_error_unknow);
                        break;
                }
                break;
        }
    }
}
