/*
 * Handles the result popup's callback: it logs the type and always dismisses the popup first, then
 * for type 2 opens the detail view for the AwardInfo passed as data, while any other type only
 * closes the popup.
 */
package com.galmeto.kkcommon.room.redpackage;

import com.galmeto.kkcommon.popup.RedPacketResultPop;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.util.LogUtils2;

class MenuCallback implements RedPacketResultPop.ResultCallback {

    final RedPacketManager floatWindow;

    MenuCallback(RedPacketManager floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onResult(int type, Object data) {
        LogUtils2.info(floatWindow.TAG, "redpacketMenuListener:" + type);
        floatWindow.popupManager.dismiss();
        switch (type) {
            /* 打开红包详细信息 */
            case 2:
                floatWindow.showDetail((AwardInfo) data);
                break;
            default:
                break;
        }
    }
}
