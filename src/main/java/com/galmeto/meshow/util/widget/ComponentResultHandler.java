/*
 * Receives the TuSdk component result. On success it switches the publish dialog to its second
 * step and posts the result to the main looper, where ResultPostRunnable adds the image to the
 * grid.
 */
package com.galmeto.meshow.util.widget;

import android.os.Handler;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

/**
 * TuSdk component result callback.
 */
class ComponentResultHandler implements TuSdkComponent.TuSdkComponentDelegate {

    ComponentResultHandler(PublishDialog dialog) {
        super();
        this.dialog = dialog;
    }

    final PublishDialog dialog;

    @Override
    public void onComponentFinished(TuSdkResult result, Error error,
                                    TuFragment lastFragment) {
        TLog.d("onEditMultipleComponentReaded: %s | %s", result, error);

        // A null result or any error is only logged, and the dialog stays on its current step.
        if (result != null && error == null) {
            dialog.showSecondStepView();
            // 延迟设置，运行在主线程
            Handler mainHandler = new Handler(dialog.activity.getMainLooper());
            mainHandler.post(new ResultPostRunnable(this, result));
        }
    }
}
