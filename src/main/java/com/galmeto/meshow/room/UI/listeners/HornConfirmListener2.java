/*
 * Positive-button handler of the horn jump dialog: it opens the runway item captured when the
 * dialog was built, then reports the jump with the item key.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.room.flyway.MarqueeItem;
import com.galmeto.kkcommon.util.RemarkReporter;

class HornConfirmListener2 implements DialogInterface.OnClickListener {
    final HornClickListener2 horn;
    final MarqueeItem flywayItem;

    HornConfirmListener2(HornClickListener2 listener, MarqueeItem item) {
        horn = listener;
        flywayItem = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // retryCount is assigned before openRunwayItem is called, so code that reads it during
        // that call already sees 3.
        AppStorage.retryCount = 3;
        horn.owner.openRunwayItem(
                flywayItem.getKey(), flywayItem
                        .getType(),
                flywayItem
                        .getWeight(),
                "kktv.Runway");
        RemarkReporter.insert2RoomRemark(horn.owner.getRoom(),
                "28", "809",
                flywayItem.getKey().longValue(),
                null, null);
    }
}
