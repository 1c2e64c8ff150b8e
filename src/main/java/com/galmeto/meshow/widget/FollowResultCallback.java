/*
 * Applies the result of a follow request to a post view. On result code 0 it hides the follow
 * button, sets the post data's sortOrder to 1, shows a success toast, notifies the attention
 * listener and broadcasts an AppMessage through MessageCenter. It then reports statistic 8007. Any
 * other code shows a failure toast and changes nothing else.
 */
package com.galmeto.meshow.widget;

import android.view.View;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.FollowFansParser;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

class FollowResultCallback implements TaskCallback<FollowFansParser> {
    final DynamicContentView view;

    FollowResultCallback(DynamicContentView view) {
        this.view = view;
    }

    @Override
    public void onResult(FollowFansParser result) {
        if (result.getResultCode() == 0) {
            view.attentionButton.setVisibility(View.GONE);
            view.dynamicData.sortOrder = 1;
            CommonUtils.showShortToastRes(view.context, R.string.kk_follow_success);
            // The attention listener is optional; without one, only the broadcast below tells
            // other components about the follow.
            if (view.attentionListener != null) {
                view.attentionListener.onAttention(view.dynamicData.itemId);
            }
            // The item id is sent once cast to int and twice as a string, together with the
            // follower count taken from the parser.
            MessageCenter.getInstance().postMessage(
                    new AppMessage(10003001, 0, (int) (view.dynamicData.itemId), ""
                            + view.dynamicData.itemId, "" + view.dynamicData.itemId, result
                            .getFollowFansCount()));

            RemarkReporter.insertNormalPage(view.context, view.getStatCode(view.sourceType), "8007");
        } else {
            CommonUtils.showShortToast(view.context, view.getContext().getString(R.string.kk_attention_failure));
        }
    }
}
