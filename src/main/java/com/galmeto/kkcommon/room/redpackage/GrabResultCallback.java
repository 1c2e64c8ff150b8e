/*
 * Handles the reply to a grab request on the manager. It stops the opening animation, fills in a
 * missing send id, and looks for a listed packet with the same id. Codes 0, 31070002, 31070003,
 * 31070004 and 31070006 hand the award to the manager's handler as message 1. Codes 31070005 and
 * 31070008 first show a shop dialog. Those two, like every other code, then clear the animation
 * and drop the last packet.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.AwardRecordParser;
import com.galmeto.kkcommon.struct.AwardInfo;

class GrabResultCallback implements TaskCallback<AwardRecordParser>
{
	final RedPacketManager owner;

	GrabResultCallback(RedPacketManager owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(AwardRecordParser results) {
		// Replies that arrive after the manager is destroyed are ignored, so no view is touched.
		if (owner.destroyed) {
			return;
		}
		// Stopped before the null check, so even a null reply ends the animation.
		owner.stopOpenAnim(owner.grabButton);
		if (results != null) {
			AwardInfo info = results.getAwardInfo();
			// A reply with no sendId takes the id stored in extraText when the tap started, so the
			// lookup below can still match it.
			if (info != null && TextUtils.isEmpty(info.sendId)) {
				info.sendId = owner.extraText;
			}

			String sendId = info == null ? owner.extraText : info.sendId;

			AwardInfo temp = null;
			// Takes the first listed packet with a non-empty, equal sendId; temp stays null when
			// none matches.
			for (AwardInfo awardInfo : owner.redPackets) {
				if (!TextUtils.isEmpty(awardInfo.sendId) && awardInfo.sendId.equals(sendId)) {
					// 列表中已存在该红包
					temp = awardInfo;
					break;
				}
			}

			int result = results.getResultCode();
			if (result == 0 || result == 31070002 || result == 31070003 || result == 31070004 || result == 31070006) {
				// The grab button is hidden only when the environment setting equals 10.
				if (AppSettings.environment == 10)
					owner.grabButton.setVisibility(View.GONE);
				if (temp != null && owner.listener != null) {
					owner.listener.onMarqueeStateChanged(false);
				}

				if (info != null) {
					// Message 1 carries the result code in arg1 and the award in obj; a null award
					// sends nothing.
					Message message = owner.handler.obtainMessage(1);
					message.arg1 = result;
					message.obj = info;
					owner.handler.sendMessage(message);
				}
			} else if (result == 31070005) {
				// 等级不足且未绑定手机
				owner.showShopDialog(owner.context.getString(R.string.kk_redpacket_grab_min_level_unbind_phone,
						results.getMinRichLevel()));

				if (owner.openAnim != null) {
					owner.openAnim.clearAnimation();
					owner.openAnim.setBackgroundResource(0);
				}
				if (owner.grabButton != null) {
					owner.removeLastPacket();
				}
			} else if (result == 31070008) {
				owner.showShopDialogAndClear(owner.context.getString(R.string.kk_redpacket_grab_non_vip));
				if (owner.openAnim != null) {
					owner.openAnim.clearAnimation();
					owner.openAnim.setBackgroundResource(0);
				}
				if (owner.grabButton != null) {
					owner.removeLastPacket();
				}
			} else {
				if (owner.openAnim != null) {
					owner.openAnim.clearAnimation();
					owner.openAnim.setBackgroundResource(0);
				}
				if (owner.grabButton != null) {
					owner.removeLastPacket();
				}
			}
		}
	}
}
