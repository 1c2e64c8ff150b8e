/*
 * Hooks that a host activity hands its lifecycle, result and back-press events to, each before the
 * framework's own handling runs.
 */
package com.galmeto.kkcommon.activity;

import android.content.Intent;
import android.os.Bundle;

public interface ActivityCallback {

    void onResume();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Bundle savedInstanceState);

    void onPause();

    void onDestroy();

    void onBackPressed();
}
