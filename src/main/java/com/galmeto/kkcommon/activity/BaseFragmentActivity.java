/*
 * Support-library FragmentActivity counterpart of BaseActivity. It builds its callback through
 * initCallback at construction and hands lifecycle events, back presses and activity results to it
 * before the framework's own method.
 */
package com.galmeto.kkcommon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;

public class BaseFragmentActivity extends FragmentActivity {

    public static final String TAG = BaseFragmentActivity.class.getSimpleName();
    /**
     * Package-private, so only code in this package reads it; subclasses replace its type by
     * overriding initCallback.
     */
    ActivityCallback callback;
    public BaseFragmentActivity() {
        super();
        callback = initCallback();
    }

    protected BaseActivityCallback initCallback() {
        return new BaseActivityCallback(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calling the callback first registers the activity with the application before the
        // fragment machinery restores any saved state.
        callback.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onDestroy() {
        callback.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        callback.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Like the other hosts, this calls callback.onPause(), so
        // BaseActivityCallback.pendingPage is cleared when a fragment activity pauses.
        callback.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        callback.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callback.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
