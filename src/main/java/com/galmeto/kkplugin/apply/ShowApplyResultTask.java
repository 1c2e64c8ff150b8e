/*
 * Runs on the UI thread after ApplyResultCallback has stored a result. It dismisses the loading
 * dialog, then branches on manager.applyState to show a dialog or open a screen. The branches are
 * checked in order and only the first match runs, so later checks are reached only when earlier
 * ones fail. A state that matches no branch just closes the dialog.
 */
package com.galmeto.kkplugin.apply;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkplugin.R;

class ShowApplyResultTask implements Runnable {

    final ApplyResultCallback parent;

    ShowApplyResultTask(ApplyResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.loadingDialog.dismiss();
        if (parent.manager.applyState == -4) {
            // State -4: the manager's check reason is formatted into the message.
            CommonUtils.showDialog(parent.context, (CharSequence) parent.context.getString(R.string.kk_apply_can_not, parent.manager.applyReason));
        } else if (parent.manager.applyState == -100) {
            // An empty pendingInfo leads to the bind-phone dialog first, here and in the
            // positive-state branches below.
            if (TextUtils.isEmpty(parent.manager.pendingInfo)) {
                parent.manager.showBindPhoneDialog(parent.context, parent.manager.applyState);
            } else {
                if (parent.finishOnSuccess) {
                    parent.manager.openApplyLive(parent.context);
                    ((Activity) parent.context).finish();
                } else {
                    parent.manager.showApplyNoteDialog(parent.context);
                }
            }
        } else if (parent.manager.applyState == 0) {
            String classifyDesc = ResourceUtils.getString2(R.string.main_apply_live_applying_note);
            Intent intent = new Intent(parent.context, ApplingActivity.class);
            intent.putExtra("title", ResourceUtils.getString2(R.string.kk_authentication));
            intent.putExtra("info", classifyDesc);
            parent.context.startActivity(intent);
        } else if (parent.manager.applyState == -1) {
            parent.manager.showApplyFailedDialog(parent.context);
        } else if (parent.manager.applyState == -3) {
            CommonUtils.showDialogRes(parent.context, R.string.main_apply_live_for_other);
        } else if (parent.manager.applyState > 0 && UserSettings.getInstance()
                .getProfileState() == 1) {
            if (TextUtils.isEmpty(parent.manager.pendingInfo)) {
                parent.manager.showBindPhoneDialog(parent.context, parent.manager.applyState);
            } else {
                parent.callback.onDone();
            }
        } else if (parent.manager.applyState == 2) {
            // The tip is built as start string, orange-highlighted middle, end string, and sent as
            // the "tips" extra.
            SpannableString spanString = new SpannableString(parent.context.getString(R.string.kk_request_join_family_2));
            ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtils.getColor2(R.color.kk_color_ffab50));
            spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
            spanBuilder.append(parent.context.getString(R.string.kk_appling_family_start)).append(spanString)
                    .append(parent.context.getString(R.string.kk_appling_family_end));

            String classifyDesc = ResourceUtils.getString2(R.string.kk_appling_family_applying);
            Intent intent = new Intent(parent.context, ApplingActivity.class);
            intent.putExtra("title", ResourceUtils.getString2(R.string.kk_request_join_family));
            intent.putExtra("info", classifyDesc);
            intent.putExtra("tips", spanBuilder);
            parent.context.startActivity(intent);
        } else if (parent.manager.applyState == 1) {
            if (TextUtils.isEmpty(parent.manager.pendingInfo)) {
                parent.manager.showBindPhoneDialog(parent.context, parent.manager.applyState);
            } else {
                Intent intent = new Intent(parent.context, ApplyPassActivity.class);
                parent.context.startActivity(intent);
            }

        } else if (parent.manager.applyState == -6) {
            // State -6 shows the blacklist message.
            CommonUtils.showDialogRes(parent.context, R.string.apply_in_identify_black_list);
        }
    }
}
