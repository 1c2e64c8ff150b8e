/*
 * Shared lifecycle behaviour for the base activities. It registers and unregisters the activity
 * with the application and reports page events for the static pendingPage. On resume it may start
 * an automatic login once half an hour has passed since AppInitializer's last sync time. The
 * backPressed flag is set by the title-bar listeners and read by reportBackPressed, which
 * onBackPressed reaches before the framework finishes the activity.
 */
package com.galmeto.kkcommon.activity.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.kkcommon.AppInitializer;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.activity.ActivityCallback;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.http.task.request.ServerTimeTask;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.LoadingDialog;

import java.util.concurrent.atomic.AtomicBoolean;

public class BaseActivityCallback implements ActivityCallback {

    protected Activity activity;
    /**
     * Set to true by the title-bar back listeners and reset by the compareAndSet in
     * reportBackPressed.
     */
    public AtomicBoolean backPressed = new AtomicBoolean(false);

    public BaseActivityCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Static, so every callback instance shares it: any resumed activity reports it with 99, and
     * any pause clears it.
     */
    public static String pendingPage;

    @Override
    public void onResume() {
        autoLogin();
        if(pendingPage!=null)
            RemarkReporter.insertNormalPage(activity,pendingPage,"99");

    }


    private void autoLogin() {
        // A sync time of zero or less means no login is due, and it is reset to 0 in the final
        // else.
        if (AppInitializer.getLastSyncTime() > 0) {
            //超过半个小时自动登录
            if (System.currentTimeMillis() - AppInitializer.getLastSyncTime() >= 1800 * 1000) {
                // For example, a last sync at t with the time now at t + 1,900,000 ms passes the
                // 1,800,000 ms threshold. Every path from here sets the sync time to 0, so the
                // login runs at most once until the time is set again.
                if (UserSettings.getInstance().needsLogin() && AppSettings.environment == 1) {
                    if (!AppInitializer.isRunning()) {
                        TaskManager.getInstance().submit(new ServerTimeTask(UserSettings.getInstance().getUserId(), null));
                    }
                    AppInitializer.setLastSyncTime(0);
                } else {
                    // Outside that case, a login is tried only while AppInitializer reports
                    // running; otherwise the sync time is simply cleared.
                    if (!AppInitializer.isRunning()) {
                        AppInitializer.setLastSyncTime(0);
                    } else {
                        String obj;
                        //System too time to long goon auto login
                        UserSettings.getInstance().getLoginType();
                        // Open-platform logins need a uid, and platform 20 also needs a union id;
                        // otherwise the stored up token is used. Empty credentials clear the sync
                        // time and skip the login.
                        if (UserSettings.getInstance().getOpenPlatform() != -1) {
                            int platform = UserSettings.getInstance().getOpenPlatform();
                            obj = UserSettings.getInstance().getUid();
                            String wecahtUnion = null;
                            if (20 == platform)
                                wecahtUnion = UserSettings.getInstance().getWeChatUnionId();
                            LogUtils2.info("BaseActivityCallback", "0721======>openPlatformLogin, uuid = " + obj);
                            if (TextUtils.isEmpty(obj)) {
                                AppInitializer.setLastSyncTime(0);
                                return;
                            }
                            if (20 == platform && TextUtils.isEmpty(wecahtUnion)) {
                                AppInitializer.setLastSyncTime(0);
                                return;
                            }

                        } else {
                            obj = UserSettings.getInstance().getUpToken();
                            LogUtils2.info("BaseActivityCallback", "0721======>up login");
                            if (TextUtils.isEmpty(obj)) {
                                AppInitializer.setLastSyncTime(0);
                                return;
                            }
                        }

                        // Created once per callback and reused on later resumes; the user cannot
                        // dismiss it by touch or back.
                        if (dialog == null) {
                            dialog = new LoadingDialog(activity);
                        }
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.setMessage(activity.getString(R.string.kk_logining));
                        dialog.show();

                        LoginCallback loginCallback = new LoginCallback(this);
                        // The login callback is delivered under a registry key chosen by
                        // AppSettings.environment.
                        if (AppSettings.environment == 1) {
                            CallbackRegistry.getInstance().deliverByKey("MeshowHttpManager", loginCallback);
                        } else {
                            CallbackRegistry.getInstance().deliverByKey("BangHttpManager", loginCallback);
                        }
                        activity.runOnUiThread(new DismissDialogTask(this));
                        AppInitializer.setLastSyncTime(0);
                    }
                }
            }
        } else {
            AppInitializer.setLastSyncTime(0);
        }
    }
    LoadingDialog dialog = null;

    @Override
    public void onPause() {
        pendingPage = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KKCommonApplication.getInstance().addActivity(activity);
    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog that is still showing and drops the reference, then unregisters the
        // activity from the application.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        KKCommonApplication.getInstance().removeActivity(activity);
    }

    @Override
    public void onBackPressed() {
        reportBackPressed();
    }

    /**
     * Runs only when pendingPage is set. It reports 98 if the title-bar button set backPressed,
     * which compareAndSet also resets, and 97 otherwise.
     */
    public void reportBackPressed() {
        if(pendingPage!=null){
            if(backPressed.compareAndSet(true,false))
                RemarkReporter.insertNormalPage(activity,pendingPage,"98");
            else
                RemarkReporter.insertNormalPage(activity,pendingPage,"97");
        }
    }
}
