/*
 * Checks for root access off the UI thread, then reports the result to the capture activity as
 * activity result 2, either OK or CANCELED.
 */
package com.galmeto.kkplugin.screen;

import android.app.Activity;
import android.os.AsyncTask;

import com.galmeto.kkplugin.util.ShellExecutor;

class PermissionCheckTask extends AsyncTask<Void, Void, Void> {
    final ScreenCaptureActivity activity;
    PermissionCheckTask(ScreenCaptureActivity screenCaptureActivity) {
        activity = screenCaptureActivity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return checkRoot(params);
    }

    @Override
    protected  void onPostExecute(Void result) {
        handleResult(result);
    }

    protected Void checkRoot(Void... voids) {
        // This runs on the background thread and stores the result in the activity's started flag.
        // AsyncTask makes that write visible to onPostExecute.
        activity.started = ShellExecutor.isRootAvailable();
        return null;
    }

    protected void handleResult(Void result) {
        if (activity.started) {
            // The result data is always null, so the receiver sees only the result code.
            activity.onActivityResult(2, Activity.RESULT_OK, null);
        } else {
            activity.onActivityResult(2, Activity.RESULT_CANCELED, null);
        }
    }
}
