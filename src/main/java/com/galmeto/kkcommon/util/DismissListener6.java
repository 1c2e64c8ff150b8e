/*
 * Dialog button handler that only closes the dialog that was clicked, whatever the button.
 */
package com.galmeto.kkcommon.util;

import android.content.DialogInterface;

final class DismissListener6 implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
