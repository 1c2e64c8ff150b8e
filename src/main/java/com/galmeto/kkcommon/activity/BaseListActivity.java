/*
 * ListActivity counterpart of BaseActivity that builds its callback via initCallback at
 * construction and calls it before each framework lifecycle and back-press method.
 */
package com.galmeto.kkcommon.activity;

import android.app.ListActivity;
import android.os.Bundle;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;

public class BaseListActivity extends ListActivity {
    public BaseListActivity() {
        super();
        callback = initCallback();
    }

    protected BaseActivityCallback initCallback() {
        return new BaseActivityCallback(this);
    }

    /**
     * Protected so subclasses can reach it; the constructor sets it before any lifecycle method
     * can run.
     */
    protected ActivityCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        callback.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        callback.onBackPressed();
        super.onBackPressed();
    }

}
