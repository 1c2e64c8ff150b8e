/*
 * Receives the result of editing one grid image and remembers that image's position. On success it
 * shows the second step and posts an EditResultRunnable to the main looper, which writes the
 * edited image back into the same grid slot. Errors and null results are ignored.
 */
package com.galmeto.meshow.util.widget;

import android.os.Handler;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

class EditResultDelegate implements TuSdkComponent.TuSdkComponentDelegate {
    final PublishDialog dialog;
    final int position;

    EditResultDelegate(PublishDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onComponentFinished(TuSdkResult result, Error error, TuFragment fragment) {
        TLog.d("onEditMultipleComponentReaded: %s | %s", result, error);
        if (result != null && null == error) {
            dialog.showSecondStepView();
            Handler handler = new Handler(dialog.activity.getMainLooper());
            handler.post(new EditResultRunnable(this, result));
        }
    }
}
