/*
 * Runs MobileLiveMode work on the looper of the thread that creates it, keyed by message code.
 * Code 8 builds the live view, with arg1 1 meaning first creation. Codes 1 and 3 pause the live,
 * and 3 also shows a prepare-failed toast. Code 9 creates the surface view. Codes 6 and 7 show or
 * dismiss the permission dialog whose type is in arg1.
 */
package com.galmeto.kkplugin.room.mode;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;

class MobileLiveHandler extends Handler {
    final MobileLiveMode owner;

    MobileLiveHandler(MobileLiveMode owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                owner.setupLiveView(msg.arg1 == 1);
                break;

            case 1:
                owner.pauseLive();
                break;

            case 9:
                owner.createSurfaceView();
                break;

            case 3:
                owner.pauseLive();
                PluginUtil.showShortToast(owner.context, R.string.kk_live_prepare_failed);
                break;

            case 6:
                // 摄像头/麦克风权限提示
                owner.showPermissionDialog(msg.arg1);
                break;

            case 7:
                // 权限授予后隐藏dialog
                owner.dismissPermissionDialog(msg.arg1);
            case 17:
                // 隐藏focus indicator
                if (owner.focusIndicator != null && owner.focusIndicator.getVisibility() == View.VISIBLE) {
                    owner.focusIndicator.setVisibility(View.GONE);
                    if (owner.getLiveController() != null) {
                        owner.getLiveController().setContinuousFocus();
                    }
                }
                break;

            default:
                break;
        }
    }
}
