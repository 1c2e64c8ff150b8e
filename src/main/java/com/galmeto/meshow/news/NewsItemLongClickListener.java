/*
 * Opens a context menu for a long-pressed news row, with options chosen by the record's type. Each
 * option is a listener that keeps this object and, where it needs them, the record, position and
 * menu. Room rows get delete and delete-all. Group chat and group notice rows get
 * remove-from-list, plus mark-read when their index is positive. IM rows get delete. It always
 * returns false, so the long press is never reported as consumed.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.struct.MsgSheet;
import com.galmeto.kkcommon.widget.ContextMenuDialog;

/**
 * 新消息 item 长按
 */
class NewsItemLongClickListener implements View.OnLongClickListener {
    final NewsFragment fragment;

    NewsItemLongClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the record tag is checked, yet the position tag is parsed right after, so every row
        // reaching here must carry both tags.
        if (v.getTag(R.string.kk_news_idx_tag) != null) {
            BaseRecord rd = (BaseRecord) v.getTag(R.string.kk_news_idx_tag);
            int position = Integer.parseInt(v.getTag(com.tencent.tmgp.meshow.R.string.kk_news_position_tag).toString());
            if (rd == null) return false;
            // msgSheet is null for any record that is not a MsgSheet, and the type 12 and 13
            // branches read its index.
            MsgSheet msgSheet = rd instanceof MsgSheet ? (MsgSheet) rd : null;
            switch (rd.type) {
                case 1:
                    //聊天室消息 删除会话功能
                    ContextMenuDialog dlgDelDynamic = new ContextMenuDialog(fragment.getActivity());
                    dlgDelDynamic.setStyle(1);
                    dlgDelDynamic.addItem(com.galmeto.kkcommon.R.string.kk_delete, com.galmeto.kkplugin.R.color.kk_standard_pink,
                            new DeleteItemListener(this, rd, position, dlgDelDynamic),
                            com.galmeto.kkplugin.R.id.dynamic_list_item_delete);
                    // show() is chained onto the last addItem, so the menu appears only after both
                    // options are added.
                    dlgDelDynamic.addItem(com.tencent.tmgp.meshow.R.string.kk_delete_all_room, com.galmeto.kkplugin.R.color.kk_standard_pink,
                            new DeleteAllRoomListener(this, dlgDelDynamic),
                            com.galmeto.kkplugin.R.id.remove_all_state_remind)
                            .show();
                    break;
                case 12:
                    //群聊移除会话 移出消息列表
                    ContextMenuDialog dlgMultiMsg = new ContextMenuDialog(fragment.getActivity());
                    dlgMultiMsg.setStyle(1);
                    // Mark-read is offered only when index is above 0: index 3 shows it, while
                    // index 0 leaves only remove-from-list.
                    if (msgSheet.index > 0) {
                        dlgMultiMsg.addItem(com.tencent.tmgp.meshow.R.string.kk_marked_read, com.galmeto.kkplugin.R.color.kk_standard_pink,
                                new MarkAsReadListener(this, rd, dlgMultiMsg),
                                com.galmeto.kkplugin.R.id.mark_as_read);
                    }
                    dlgMultiMsg.addItem(com.tencent.tmgp.meshow.R.string.kk_remove_from_list, com.galmeto.kkplugin.R.color.kk_standard_pink,
                            new RemoveFromMessageListListener(this, rd, dlgMultiMsg),
                            com.galmeto.kkplugin.R.id.remove_from_message_list).show();
                    break;
                case 13:
                    //新群提醒，移出消息列表
                    ContextMenuDialog dlgGroupNotice = new ContextMenuDialog(fragment.getActivity());
                    dlgGroupNotice.setStyle(1);
                    // As for group chats, mark-read depends on a positive index, but here it
                    // clears the group notice flag rather than one chat's flag.
                    if (msgSheet.index > 0) {
                        dlgGroupNotice.addItem(com.tencent.tmgp.meshow.R.string.kk_marked_read, com.galmeto.kkplugin.R.color.kk_standard_pink,
                                new DeleteNewsGroupListener(this, dlgGroupNotice),
                                com.galmeto.kkplugin.R.id.mark_as_read);
                    }
                    dlgGroupNotice.addItem(com.tencent.tmgp.meshow.R.string.kk_remove_from_list, com.galmeto.kkplugin.R.color.kk_standard_pink,
                            new RemoveFromListListener(this, dlgGroupNotice),
                            com.galmeto.kkplugin.R.id.remove_from_message_list).show();
                    break;
                case 99:
                    ContextMenuDialog dlgDelIm = new ContextMenuDialog(fragment.getActivity());
                    dlgDelIm.setStyle(1);
                    // IM rows get a single delete option, and show is called on its own because no
                    // chained addItem ends the setup.
                    dlgDelIm.addItem(com.galmeto.kkcommon.R.string.kk_delete, com.galmeto.kkplugin.R.color.kk_standard_pink,
                            new DeleteConversationListener(this, rd, position, dlgDelIm),
                            com.galmeto.kkplugin.R.id.dynamic_list_item_delete);
                    dlgDelIm.show();
                    break;
            }
        }
        return false;
    }
}
