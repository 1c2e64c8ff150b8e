/*
 * Dispatches the choice made in a user popup menu for a given user. The popup is dismissed first.
 * Then, when isLoggedInCache is set, every menu other than -1, 8 and 9 is swallowed by posting
 * message 256 to the fragment handler. The remaining menus open the user card, send socket
 * messages, show kick dialogs, set the chat target, open IM, open a report, add to the mic list or
 * open family info.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.poplayout.PopupLayout;

class MenuClickListener implements PopupLayout.PopCallback {
    final AbstractRoomFragment owner;

    MenuClickListener(AbstractRoomFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onMenuClick(int menu, long userId, String nickname, boolean chatLongClicked) {
        LogUtils2.info(AbstractRoomFragment.TAG, "MemuClickListener:" + menu + " " + userId + " " + nickname);
        if (owner.popManager != null) owner.popManager.dismiss();

        // Example: menu 1 with isLoggedInCache true posts 256 and sends no status message, while
        // menu -1 still reaches the switch.
        if (owner.isLoggedInCache && menu != -1 && menu != 8 && menu != 9) {
            Message msg = owner.handler.obtainMessage(256);
            owner.handler.sendMessage(msg);
            return;
        }

        String content;

        switch (menu) {
            case -1:
                // A long click on a chat line suppresses the user card.
                if (!chatLongClicked)
                    owner.openUserCard(userId);
                break;
            case 1:
                content = MessageBuilder.userStatusMessage(userId);
                owner.socketManager.send(content);
                break;
            case 2:
                // Cases 2 and 3 dismiss any dialog still held in currentDialog before storing the
                // new one, so at most one kick dialog is referenced at a time.
                if (owner.currentDialog != null) {
                    owner.currentDialog.dismiss();
                }

                content = MessageBuilder.userIntervalMessage(userId);
                owner.currentDialog = owner.showKickDialog(nickname, content);
                break;
            case 3:
                if (owner.currentDialog != null) {
                    owner.currentDialog.dismiss();
                }
                content = MessageBuilder.userInfoMessage(userId);
                owner.currentDialog = owner.showKickDialog(nickname, content);

                break;
            case 7: {
                owner.switchTab(0);
                if (owner.chatBar != null) {
                    owner.chatBar.setChatTarget(nickname, userId);
                }
                break;
            }
            case 6:
                owner.openIm(userId);
                break;
            case 4: {
                // Reporting needs a non-guest user with a non-empty token; otherwise the login pop
                // is shown.
                if (!AppSettings.getInstance().isGuest() && !TextUtils.isEmpty(AppSettings.getInstance().getToken())) {
                    try {
                        // The report screen is loaded by class name, so if that class is absent
                        // the stack trace is printed and nothing opens.
                        Intent intent = new Intent(owner.getRoom(), Class.forName("com.galmeto.meshow.userreport.UserReport"));
                        intent.putExtra("com.galmeto.meshow.room.UserReport.toUserId", userId);
                        intent.putExtra("com.galmeto.meshow.room.UserReport.toUserName", nickname);
                        owner.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    owner.showLoginPop();
                }
                break;
            }
            case 8:
            case 10:
                if (owner.popManager != null && owner.popManager.getContent() instanceof PopupLayout
                        && owner.popManager.isShowing()) {
                    owner.popManager.dismiss();
                }
                break;
            case 5:
                // The member is added to the mic list before message 144 is posted, so the handler
                // runs only after the addition.
                RoomMember contact = new RoomMember(userId, nickname);
                owner.addMicUser(contact);
                Message message = owner.handler.obtainMessage(144);
                owner.handler.sendMessage(message);
                break;
            case 9:
                // 打开家族信息
                owner.openFamilyInfo((int)userId);
                break;
            default:
                break;
        }
    }
}
