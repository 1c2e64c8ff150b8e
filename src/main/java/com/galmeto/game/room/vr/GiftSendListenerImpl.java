/*
 * Turns gift sends from the gift layout into room messages. Each send first closes the fragment's
 * player. Gift id 1 only leads to a com.e.a.f.a call tagged room_hongbao. For a logged-in user,
 * any other gift is built into a gift message, sent through the presenter and reported with a code
 * chosen by whether guide dialog 105 is showing. A low balance shows a toast instead.
 */
package com.galmeto.game.room.vr;

import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.gift.GiftLayout2;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;

class GiftSendListenerImpl implements GiftLayout2.OnGiftSendListener {
	final VRHoriFragment fragment;

	GiftSendListenerImpl( VRHoriFragment vrHoriFragment )
	{
		fragment = vrHoriFragment;
	}

	@Override
	public void onSendGift(Gift gift, RoomMember room, int count) {
		LogUtils2.debug("BangBaseFragment", "=========== isGiftSending 1 ");
		// The player is closed even when the send is skipped further down.
		if (fragment.player != null) {
			fragment.player.dismiss();
		}
		// Gift id 1 never reaches the presenter, whatever the login state.
		if (gift.getGiftId() == 1) {
			com.e.a.f.a(fragment.getRoom(), "room_hongbao");
		} else {
			// Other gifts are sent only when loggedIn is true. Otherwise nothing is sent.
			if (fragment.loggedIn) {
				com.e.a.f.a(fragment.getRoom(), "room_gift_send");
				int giftId = gift.getGiftId();
				// The last argument marks timed gifts and is true when the gift is a GiftTimer.
				String message = MessageBuilder.giftMessage(
						giftId,
						room.getUserId(),
						count,
						gift instanceof GiftTimer);

				fragment.presenter.sendMessage(message);
				// Code 20012 is used while dialog 105 is showing, and 20015 otherwise.
				if (fragment.floatingGuide.isShowingType(105))
					RemarkReporter.insertVRGiftRemark(null, "200", "20012", fragment.roomId, giftId);
				else
					RemarkReporter.insertVRGiftRemark(null, "200", "20015", fragment.roomId, giftId);
			}
		}
	}

	@Override
	public void onInsufficientBalance() {
		// Tagged room_gift_send like a real send, although nothing is sent here.
		com.e.a.f.a(fragment.getRoom(), "room_gift_send");
		fragment.floatingGuide.showToastMessage(R.string.kk_vr_money_not_enough);
	}
}
