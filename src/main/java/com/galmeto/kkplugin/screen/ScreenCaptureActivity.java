/*
 * onCreate quits at once if capture is disabled. On API 21 and up it asks the system for screen
 * capture consent with request code 1. On API 19 and 20 it runs a PermissionCheckTask, and below
 * 19 it finishes. onActivityResult treats codes 1 and 2 alike: on refusal it stops the capture
 * service and finishes; on success it posts message 6001, after first storing the projection for
 * code 1.
 */
package com.galmeto.kkplugin.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.AccountManager;

/**
 * Requests screen capture permission and hands the result to {@link ScreenCaptureService}.
 */
public class ScreenCaptureActivity extends BaseActivity {
    /**
     * Set only on API 21 and up, and read in onActivityResult for request code 1.
     */
    private MediaProjectionManager projectionManager;
    boolean started = false;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager accountManager = AccountManager.getInstance();
        if (accountManager.isCaptureDisabled()) {
            // finish() does not return on its own, so leave onCreate here.
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (projectionManager == null) {
                finish();
            }
            LogUtils2.debug("", "===123="+System.currentTimeMillis()%10000);
            startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
        } else if (Build.VERSION.SDK_INT >= 19) {
            startLegacyCapture();
        } else {
            finish();
        }
        // Reached on every path past the disabled check, including the branch below API 19 that
        // has already called finish().
        AccountManager.getInstance().setCapturing(true);
    }

    private void startLegacyCapture() {
        new PermissionCheckTask(this).execute();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
            case 2:
                if (resultCode != Activity.RESULT_OK) {
                    // The service is addressed by its action string, restricted to this app's
                    // package.
                    stopService(new Intent("com.galmeto.kkplugin.screen.ScreenCaptureService").setPackage(getPackageName()));
                    finish();
                } else {
                    if (requestCode == 1) {
                        // Only request 1 carries projection data; request 2 goes straight to
                        // posting the message.
                        ScreenCaptureService.projection = projectionManager.getMediaProjection(resultCode, data);
                    }
                    // ScreenCaptureService.onMsg receives this and creates the capture worker, so
                    // the projection has to be stored before posting.
                    MessageCenter.getInstance().postMessage(new AppMessage(6001));
                    finish();
                }
                break;
            default:
                LogUtils2.error("", "Unknown request code: " + requestCode);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

}
