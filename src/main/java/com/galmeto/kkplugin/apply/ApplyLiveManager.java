/*
 * Holds the live-streaming application state for the current user and decides, in canGoLive,
 * whether going live is allowed or which dialog or screen to show instead. Status comes from
 * ApplyStatusRequest tasks submitted through TaskManager, and each request first re-reads the user
 * id and bound phone from GamePreferences. Refreshes run through ApplyLiveRefreshHandler as
 * message 1, either at once via refreshNow or one minute later via scheduleRefresh. release clears
 * the singleton and drops any queued refresh messages.
 */
package com.galmeto.kkplugin.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.apply.request.ApplyStatusRequest;

/**
 * Live-application state holder. getInstance starts it with the application context when nothing
 * called init; release drops it.
 */
public class ApplyLiveManager {
    /**
     * Shared singleton; after release sets it to null, the next getInstance builds a fresh
     * manager, which starts its own status load.
     */
    static ApplyLiveManager instance;

    //check interval 1 min
    //检测刷新间隔 1分钟
    private final int refreshInterval = 60000;

    private final int initialState = 1;

    /**
     * User id seen at the last request; submitApply and loadApplyStatus overwrite it with the
     * current id from GamePreferences.
     */
    private long lastUserId = 0;
    public String applyReason;
    private Context context;

    /**
     * -100 is the value before any status result arrives; canGoLive then shows the bind-phone
     * dialog when pendingInfo is empty and the apply-note dialog otherwise.
     */
    public int applyState = -100;
    public String applyTip;

    private ApplyLiveManager(Context context) {
        // The handler is created before the first load so that refreshNow and scheduleRefresh can
        // use it; Android's Handler() binds it to the Looper of the thread that constructs the
        // manager.
        handler = new ApplyLiveRefreshHandler(this);
        lastUserId = GamePreferences.getInstance().getUserId();
        this.context = context;
        // applyState still holds its initial -100 here, so constructing a manager always starts a
        // status load.
        if (applyState != 1) {
            loadApplyStatus();
        }
    }

    public int applyPassState;
    private Handler handler;
    /**
     * Bound phone copied from GamePreferences before each request; canGoLive uses its emptiness to
     * choose the bind-phone dialog.
     */
    String pendingInfo;

    public static ApplyLiveManager getInstance() {
        if (instance == null) {
            // Falls back to the application context, which showApplyFailedDialog and
            // canGoLiveFromCache later use as the stored context.
            init(KKCommonApplication.getInstance());
        }
        return instance;
    }

    public static void init(Context context) {
        instance = new ApplyLiveManager(context);
    }

    public void release() {
        instance = null;
        // Dropping queued messages keeps the handler from loading status for a manager that is no
        // longer the singleton.
        handler.removeCallbacksAndMessages(null);
    }

    public void refresh() {
        checkApplyStatus();
    }

    public void checkApplyStatus() {
        long userId = GamePreferences.getInstance().getUserId();
        if (lastUserId != userId || applyState != initialState || applyState != -1) {
            loadApplyStatus();
        }
    }

    public void stopRefresh() {
        cancelScheduledRefresh();
    }

    public void refreshNow() {
        // Removing every queued message 1 first leaves exactly one pending refresh, replacing any
        // delayed one queued by scheduleRefresh.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    public interface ApplyCallback {
        void onDone();
    }

    /**
     * Shows a blocking loading dialog. ApplyResultCallback receives it and the goToLive flag.
     */
    public void submitApply(final Context context, final ApplyCallback callback, final boolean goToLive) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(context.getString(R.string.kk_loading));
        loadingDialog.show();

        // Keeps lastUserId in step with the logged-in user before the request goes out, as
        // loadApplyStatus does.
        if (lastUserId != GamePreferences.getInstance().getUserId()) {
            lastUserId = GamePreferences.getInstance().getUserId();
        }
        pendingInfo = GamePreferences.getInstance().getBindPhone();

        ApplyStatusRequest request = new ApplyStatusRequest(
                new ApplyResultCallback(this, context, loadingDialog, goToLive, callback));
        TaskManager.getInstance().submit(request);
    }

    public boolean canGoLive(Context context) {
        // sendEmptyMessage only queues the refresh, so the checks below read whatever state is
        // cached when they run.
        refreshNow();
        if (applyState == -4) {
            CommonUtils.showDialog(context, (CharSequence) context.getString(R.string.kk_apply_can_not, applyReason));
        } else if (applyState == -100) {
            if (TextUtils.isEmpty(pendingInfo)) {
                showBindPhoneDialog(context, applyState);
            } else {
                showApplyNoteDialog(context);
            }
        } else if (applyState == 0) {
            String info = ResourceUtils.getString2(R.string.main_apply_live_applying_note);
            Intent intent = new Intent(context, ApplingActivity.class);
            intent.putExtra("title", ResourceUtils.getString2(R.string.kk_authentication));
            intent.putExtra("info", info);
            context.startActivity(intent);
        } else if (applyState == -1) {
            showApplyFailedDialog(context);
        } else if (applyState == -3) {
            CommonUtils.showDialogRes(context, R.string.main_apply_live_for_other);
        } else if (applyState > 0 && UserSettings.getInstance().getLiveFlag() == 1) {
            return true;
        } else if (applyState == 2) {
            // The middle phrase is coloured over its whole length and placed between the start and
            // end strings; the resulting builder is passed as the tips extra.
            SpannableString spannableString = new SpannableString(context.getString(R.string.kk_request_join_family_2));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    ResourceUtils.getColor2(R.color.kk_color_ffab50));
            spannableString.setSpan(colorSpan, 0, spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(context.getString(R.string.kk_appling_family_start))
                    .append(spannableString).append(context.getString(R.string.kk_appling_family_end));
            String info = ResourceUtils.getString2(R.string.kk_appling_family_applying);
            Intent intent = new Intent(context, ApplingActivity.class);
            intent.putExtra("title", ResourceUtils.getString2(R.string.kk_request_join_family));
            intent.putExtra("info", info);
            intent.putExtra("tips", spannableStringBuilder);
            context.startActivity(intent);
        } else if (applyState == 1) {
            Intent passIntent = new Intent(context, ApplyPassActivity.class);
            context.startActivity(passIntent);
        } else if (applyState == -6) {
            CommonUtils.showDialogRes(context, R.string.apply_in_identify_black_list);
        }
        // Every branch except the positive-state-with-live-flag case ends here, so false also
        // covers states no branch names, such as -2 or -5.
        return false;
    }

    final void showApplyNoteDialog(Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setMessage(ResourceUtils.getString2(R.string.main_apply_live_apply_note));
        builder.setPositiveButton(ResourceUtils.getString2(R.string.main_apply_live_apply_positive),
                new ApplyCancelListener(this, context));
        builder.setNegativeButton(ResourceUtils.getString2(R.string.kk_cancel), new DismissOnlyListener(this));
        builder.setCancelable(false);
        builder.create().show();
    }

    final void showApplyFailedDialog(Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        // Text comes from the manager's stored context rather than the dialog's, with the
        // placeholder 无 when no reason has been received.
        builder.setMessage(this.context.getString(R.string.main_apply_live_failed_note,
                applyReason == null ? "无" : applyReason));
        builder.setPositiveButton(ResourceUtils.getString2(R.string.main_apply_live_failed_positive),
                new ConfirmApplyListener(this, context));
        builder.setNegativeButton(ResourceUtils.getString2(R.string.kk_cancel),
                new CancelDismissListener(this));
        builder.setCancelable(false);
        builder.create().show();
    }

    final void showBindPhoneDialog(Context context, int auditState) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(ResourceUtils.getString2(R.string.kk_bindphone_apply_title));
        builder.setMessage(ResourceUtils.getString2(R.string.kk_bindphone_apply_info));
        builder.setPositiveButton(ResourceUtils.getString2(R.string.kk_bindphone_apply_ok), new ForgotPasswordListener(this, context, auditState));
        builder.setNegativeButton(ResourceUtils.getString2(R.string.kk_next_time), new DismissListener(this));
        builder.setCancelable(false);
        builder.create().show();
    }

    public boolean canGoLiveFromCache() {
        // Uses the context stored at construction, which is the application context when
        // getInstance created the manager.
        return canGoLive(context);
    }

    final void openApplyLive(Context context) {
        Intent intent = new Intent(context, ApplyLiveActivity.class);
        context.startActivity(intent);
    }

    public static void requestApplyState(int state) {
        CallbackRegistry.getInstance().dispatch(new IdentityCheckRequest(state));
    }

    private void cancelScheduledRefresh() {
        handler.removeMessages(1);
    }

    final void scheduleRefresh() {
        // Each call queues another message 1, due one minute later; the handler then calls
        // loadApplyStatus.
        handler.sendEmptyMessageDelayed(1, refreshInterval);
    }

    /**
     * Runs from the constructor, from checkApplyStatus and from the handler's message 1; the
     * result goes to ApplyStatusHandler, not to a dialog.
     */
    final void loadApplyStatus() {
        if (lastUserId != GamePreferences.getInstance().getUserId()) {
            lastUserId = GamePreferences.getInstance().getUserId();
        }

        pendingInfo = GamePreferences.getInstance().getBindPhone();

        ApplyStatusRequest applyStatus = new ApplyStatusRequest(new ApplyStatusHandler(this));
        TaskManager.getInstance().submit(applyStatus);
    }

}
