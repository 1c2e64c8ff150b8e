/*
 * On a long press, shows a delete confirmation for the row, except for the signed-in user's own
 * conversation or a blocked peer. OK reports the row position through DeleteClickListener; cancel
 * does nothing.
 */
package com.galmeto.meshow.im;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.bangim.RoleUtil;
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.message.NormalConversation;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.tencent.tmgp.meshow.R;

class ConversationItemLongClickListener implements AdapterView.OnItemLongClickListener {
    ConversationListView owner;

    ConversationItemLongClickListener(ConversationListView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final NormalConversation conversation = owner.adapter.getItem(position);
        // The peer string is turned into a numeric id so it can be compared with the current
        // user's id; currentUser must already be set through setCurrentUser.
        long peer = ImUtils.parseBangId(conversation.getPeer());
        if (owner.currentUser.getUserId() != peer && !RoleUtil.isBlocked(conversation.getPeer())) {
            CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(owner.context);
            builder.setTitle(R.string.kk_delete);
            builder.setMessage(ResourceUtils.getStringByName("app_name"));
            builder.setNegativeButton(R.string.kk_cancel, new CancelClickListener(this));
            builder.setPositiveButton(R.string.kk_ok, new DeleteClickListener(this, position));
            builder.create().show();
        }
        // Returning true consumes every long press, even when no dialog is shown, so the normal
        // item click does not also fire.
        return true;
    }
}
