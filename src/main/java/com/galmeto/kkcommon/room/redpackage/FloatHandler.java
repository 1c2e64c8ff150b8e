/*
 * Applies red-packet events, posted as messages, to the RedPacketManager: it edits the manager's
 * shared redPackets list and then calls refreshView so the floating view matches it, or builds and
 * shows the result popup. The handler is built without a looper argument, so it runs on the thread
 * that constructed it, and list edits posted from other threads are applied one at a time in
 * arrival order.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.galmeto.kkcommon.popup.RedPacketResultPop;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * Message 1 shows the result popup, 2 adds a packet, 3 removes the newest one and moves the
 * window, 4 clears all packets, and 5 drops the packets with the id in obj.
 */
class FloatHandler extends Handler {

    final RedPacketManager floatWindow;

    FloatHandler(RedPacketManager floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AwardInfo info = (AwardInfo) msg.obj;
                if (floatWindow.listener != null) {
                    floatWindow.listener.onRedPacketReceived(info);
                }
                // arg1 and the award are passed to createResultPop, and the popup's result is
                // routed to the manager's menuListener.
                RedPacketResultPop pop = floatWindow.createResultPop(msg.arg1, info);
                pop.setCallback(floatWindow.menuListener);
                floatWindow.popupManager.setContent(pop);
                // Clears any dismiss listener left on the shared popupManager by an earlier popup.
                floatWindow.popupManager.setOnDismissListener(null);
                floatWindow.popupManager.showAtTop(Gravity.CENTER);
                RemarkReporter.insertNormalPage(floatWindow.context, "2", "209");
                break;
            case 2:
                if (msg.obj != null) {
                    AwardInfo redPacket = (AwardInfo) msg.obj;
                    floatWindow.redPackets.add(redPacket);
                    floatWindow.refreshView(false);
                }
                break;
            case 3:
                // The size check keeps an empty list from throwing, yet refreshView(true) still
                // runs, so the window moves even when nothing was removed.
                if (floatWindow.redPackets.size() > 0) {
                    floatWindow.redPackets.remove(floatWindow.redPackets.size() - 1);
                }
                floatWindow.refreshView(true);
                break;
            case 4:
                floatWindow.redPackets.clear();
                floatWindow.refreshView(false);
                break;
            case 5:
                long awardId = (Long) msg.obj;
                // Walks backwards so removing index i does not shift entries not yet checked;
                // every packet with a matching id is removed, not only the first.
                for (int i = floatWindow.redPackets.size() - 1; i >= 0; i--) {
                    if (floatWindow.redPackets.get(i).awardId == awardId) {
                        floatWindow.redPackets.remove(i);
                    }
                }
                floatWindow.refreshView(false);
                break;
            default:
                break;
        }
    }
}
