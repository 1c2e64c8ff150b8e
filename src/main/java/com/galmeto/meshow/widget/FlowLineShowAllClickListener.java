/*
 * Click listener for a flow-line layout that builds a new RecordInfo with checked set to true and
 * hands it to the layout's selectListener; when no listener is set, it does nothing.
 */
package com.galmeto.meshow.widget;

import android.view.View;

import com.galmeto.kkcommon.struct.RecordInfo;

class FlowLineShowAllClickListener implements View.OnClickListener {
    final FlowLineLayout layout;

    FlowLineShowAllClickListener(FlowLineLayout view) {
        layout = view;
    }

    @Override
    public void onClick(View v) {
        // Only the checked flag is set on this record before it is passed on.
        RecordInfo recordInfo = new RecordInfo();
        recordInfo.checked = true;
        if (null != layout.selectListener) {
            layout.selectListener.selectLabel(recordInfo);
        }
    }
}
