/*
 * Like request for a comment id that also keeps the dialog listener that issued it.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.request.AddPraiseRequest;

class AgreeRequest extends AddPraiseRequest {
    final AgreeDialogClickListener parent;

    AgreeRequest(final AgreeDialogClickListener parentIn, final Context context, final long commentId, final TaskCallback callbackIn) {
        super(context, commentId, callbackIn);
        parent = parentIn;
    }

    @Override
    public int[] getResponseCodes() {
        // Both 0 and 6190002 are accepted response codes, and AgreeResultCallback treats both as
        // success.
        return new int[]{0, 6190002};
    }
}
