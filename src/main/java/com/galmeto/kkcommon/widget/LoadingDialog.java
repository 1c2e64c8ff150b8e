/*
 * Subclasses ProgressDialog with only the context constructor; message, style and showing go
 * through the inherited methods.
 */
package com.galmeto.kkcommon.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's progress dialog: a spinner with a message while a request runs.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
