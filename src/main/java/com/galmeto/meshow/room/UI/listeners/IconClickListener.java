/*
 * Dispatches mic-list icon actions by icon type, each acting on the clicked member through the
 * fragment. Type 1 adds the member as a chat target and opens the editor, 2 opens an integral gift
 * dialog and the gift panel, and 3 and 7 show a kick dialog with different socket messages. Type 4
 * sends a status message, 6 opens the user card, and 8 follows or unfollows through HttpManager.
 * Type 5 and any other value do nothing.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.Context;

import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.sns.HttpManager;

class IconClickListener implements MicListView.IconClickListener {
	final AbstractRoomFragment fragment;

	IconClickListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onIconClick(int iconType, RoomMember member) {
		LogUtils2.debug(AbstractRoomFragment.TAG, "==>onIconClick:" + iconType + "," + member);
		switch (iconType) {
		case 1: {
			fragment.roomFlagTab = true;
			// The new entry copies only id and nickname, so it is a separate object from
			// chatTarget, which is overwritten on every click.
			RoomMember add2List = new RoomMember(-1L, null);
			add2List.setUserId(member.getUserId());
			add2List.setNickname(member.getNickname());
			fragment.chatTarget.setUserId(add2List.getUserId());
			fragment.chatTarget.setNickname(add2List.getNickname());
			// The contains check uses chatTarget, whose fields now match the new entry, so the
			// result depends on RoomMember equality. Ids of 0 or below are never added.
			if (!fragment.chatToList.contains(fragment.chatTarget)
					&& fragment.chatTarget.getUserId() > 0) {
				LogUtils2.info(AbstractRoomFragment.TAG, "mChatToList.add->"
						+ fragment.chatTarget.toString());
				// The list is capped at 4 entries. With 4 present, index 0 (the oldest) is dropped
				// first, so adding distinct members A to E leaves B, C, D, E.
				if (fragment.chatToList.size() >= 4) {
					fragment.chatToList.remove(0);
				}
				fragment.chatToList.add(add2List);
			}

			// The keyboard is toggled only when the chat bar and its edit field both exist, after
			// the field takes focus.
			fragment.switchTab(0);
			if (fragment.chatBar != null) {
				fragment.chatBar.showEditPanel();
				if (fragment.chatBar.getChatEdit() != null) {
					fragment.chatBar.getChatEdit().requestFocus();
					CommonUtils.toggleKeyboard((Context) fragment.getRoom());
				}
			}
		}
			break;
		case 2: {
			RoomMember newMember = new RoomMember(member.getUserId(),
					member.getNickname());
			fragment.showIntegralGiftDialog(newMember);
			fragment.switchTab(0);
			fragment.startGiftPanel(0);
		}
			break;
		case 3:
			// An open dialog is dismissed first because currentDialog is about to be replaced by
			// the kick dialog.
			if (fragment.currentDialog != null) {
				fragment.currentDialog.dismiss();
			}
			// In room type 1, a member that memberView finds cannot be kicked and gets a toast
			// instead. In any other room type the dialog is always shown.
			if (fragment.getRoomType() == 1) {
				if (fragment.memberView.findMember(member.getUserId()) == null) {
					String message = MessageBuilder.userInfoMessage(member
							.getUserId());
					fragment.currentDialog = fragment.showKickDialog(
							member.getNickname(), message);
				} else {
					CommonUtils.showShortToastRes(fragment.getRoom(),
							R.string.kk_chat_familyroom_unkick_onlive);
				}
			} else {
				String message = MessageBuilder.userInfoMessage(member
						.getUserId());
				fragment.currentDialog = fragment.showKickDialog(
						member.getNickname(), message);
			}
			break;
		case 4: {
			// Case 4 only sends a socket message; it shows no dialog or toast.
			String message = MessageBuilder.userStatusMessage(member.getUserId());
			fragment.socketManager.sendMessage(message);
		}
			break;
		case 6: {
			fragment.openUserCard(member.getUserId());
		}
			break;
		case 7:
			if (fragment.currentDialog != null) {
				fragment.currentDialog.dismiss();
			}
			if (fragment.getRoomType() == 1) {
				if (fragment.memberView.findMember(member.getUserId()) == null) {
					String message = MessageBuilder.userIntervalMessage(member
							.getUserId());
					fragment.currentDialog = fragment.showKickDialog(
							member.getNickname(), message);
				} else {
					CommonUtils.showShortToastRes(fragment.getRoom(),
							R.string.kk_chat_familyroom_unkick_onlive);
				}
			} else {
				String message = MessageBuilder.userIntervalMessage(member
						.getUserId());
				fragment.currentDialog = fragment.showKickDialog(
						member.getNickname(), message);
			}
			break;
		case 8:
			// When already following, the friend count request result updates the SNS panel and
			// the dialog says attention is being cancelled. Otherwise the dialog says attention is
			// being added and the room password request result updates the panel. A null result
			// skips the update in both branches.
			if (AppSettings.getInstance().isFollowing(member.getUserId())) {
				PageResult stringResult = HttpManager.getInstance()
						.createFriendCountRequest(member.getUserId());
				if (stringResult != null) {
					fragment.snsPanel.update(stringResult);
				}
				fragment.loadingDialog.setMessage(fragment
						.getResString(R.string.kk_cancel_attention_ing));
			} else {
				fragment.loadingDialog.setMessage(fragment
						.getResString(R.string.kk_add_attention_ing));
				PageResult stringResult = HttpManager.getInstance()
						.createRoomPasswordRequest(member.getUserId(),
								AppSettings.getInstance().getGameName());
				if (stringResult != null) {
					fragment.snsPanel.update(stringResult);
				}
			}
			fragment.loadingDialog.show();
			break;
		default:
			break;
		}
	}
}
