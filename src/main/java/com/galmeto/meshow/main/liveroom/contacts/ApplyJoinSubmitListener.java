/*
 * Click handler that sends the text typed into the GroupApplyJoin input as an apply-to-join IM
 * message through the shared ImDispatcher, then closes that screen.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.kkcommon.event.GroupAction;
import com.galmeto.kkcommon.event.ImDispatcher;
import com.galmeto.kkcommon.event.model.XmppMessage;

class ApplyJoinSubmitListener implements View.OnClickListener {
    final GroupApplyJoin activity;
    ApplyJoinSubmitListener(GroupApplyJoin activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        // The text is read before finish() runs. An empty field still posts, sending an empty
        // string as the reason.
        ImDispatcher.getInstance().post(new XmppMessage(GroupAction.IM_APPLY_JOIN, 0,
                activity.inputEdit.getText().toString()));
        activity.finish();
    }
}
