/*
 * Handles the result of the activity started with request code 123 and ignores any other code. On
 * RESULT_OK it resolves the returned URI to a file path and checks that the path ends in ".mp4". A
 * valid path goes to the "PublishDialog" receiver in CallbackRegistry inside a VideoPublishTask.
 * Any other result code sends a PublishFallbackTask to the same key, and a null path or wrong
 * extension only shows a toast.
 */
package com.galmeto.meshow.dynamic;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

public class ActivityResultHandler extends BaseActivityCallback {
    public ActivityResultHandler(Activity context) {
        super(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 123:
                if (resultCode == Activity.RESULT_OK) {
                    String path = CommonUtils.getRealPathFromUri(activity, data.getData());
                    if (path == null) {
                        CommonUtils.showShortToastRes(activity, R.string.kk_error_file_not_found);
                    } else {
                        int dotIndex = path.lastIndexOf(".");
                        // The extension keeps its dot and its case, so "/a/b.MP4" gives ".MP4" and
                        // is rejected. A path with no dot gives an empty type.
                        String type = dotIndex < 0 ? "" : path.substring(dotIndex, path.length());
                        if (!type.equals(".mp4")) {
                            CommonUtils.showShortToastRes(activity, com.galmeto.bangim.R.string.kk_error_file_not_mp4);
                        } else {
                            VideoPublishTask task = new VideoPublishTask(this, path);
                            CallbackRegistry.getInstance().deliverByKey("PublishDialog", task);
                        }
                    }
                } else {
                    PublishFallbackTask task = new PublishFallbackTask(this);
                    CallbackRegistry.getInstance().deliverByKey("PublishDialog", task);
                }
                break;
        }
    }
}
