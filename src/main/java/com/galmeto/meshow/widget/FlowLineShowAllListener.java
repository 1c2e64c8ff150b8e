/*
 * On click, creates a RecordInfo whose checked flag is true and passes it to the flow-line
 * layout's selectListener, if one has been set.
 */
package com.galmeto.meshow.widget;

import android.view.View;

import com.galmeto.kkcommon.struct.RecordInfo;

class FlowLineShowAllListener implements View.OnClickListener {
    final FlowLineLayout layout;

    FlowLineShowAllListener(FlowLineLayout view) {
        layout = view;
    }

    @Override
    public void onClick(View v) {
        // A new record is built on every click, so receivers never share one instance between
        // clicks.
        RecordInfo recordInfo = new RecordInfo();
        recordInfo.checked = true;
        if (null != layout.selectListener) {
            layout.selectListener.selectLabel(recordInfo);
        }
    }
}
