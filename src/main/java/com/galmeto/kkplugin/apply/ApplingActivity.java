/*
 * Shows a screen whose title, info text and tips come from the launching intent's "title", "info"
 * and "tips" extras. Each extra is applied only when it is present and non-empty. A missing title
 * means initTitleBar is never called, and missing texts leave the layout's defaults.
 */
package com.galmeto.kkplugin.apply;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkplugin.R;

public class ApplingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_apply_appling);

        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            initTitleBar(title);
        }

        String info = getIntent().getStringExtra("info");
        if (!TextUtils.isEmpty(info)) {
            ((TextView) findViewById(R.id.info)).setText(info);
        }

        // Tips are read as a CharSequence, so styled text keeps its spans.
        CharSequence tips = getIntent().getCharSequenceExtra("tips");
        if (!TextUtils.isEmpty(tips)) {
            ((TextView) findViewById(R.id.tips)).setText(tips);
        }
    }
}
