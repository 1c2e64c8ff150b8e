/*
 * Popup content that shows the result of a red packet. The sender sees the amount, and the stored
 * balance is updated. Others see a title chosen from the packet's state or from the result code.
 * The view is inflated on the first getView and cached; PopupManager calls getView from
 * setContent. Clicks on the root and the close icon report 1 through ResultCallback, and the more
 * button reports 2. The popup takes its width from AppStorage and the full height, sits at 0,0 and
 * has a transparent background.
 */
package com.galmeto.kkcommon.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;

public class RedPacketResultPop implements PopupContent {

	/**
	 * Shared by all instances. The first read turns -1 into 0, so every instance is placed at the
	 * top-left corner.
	 */
	private static int defaultX = -1;
	private static int defaultY = -1;

	private View contentView;
	private Context context;
	private boolean isSender;
	AwardInfo redPacket;
	ResultCallback callback;
	private int resultCode;

	public interface ResultCallback {
		void onResult(int result, Object data);
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public RedPacketResultPop(Context context, int resultCode, AwardInfo redPacket) {
		this.context = context;
		// A result code of 0 marks the caller as the sender; any other code takes the non-sender
		// path in getView.
		this.isSender = resultCode == 0;
		this.resultCode = resultCode;
		this.redPacket = redPacket;
	}

	public int getLayoutId() {
		return R.layout.kk_room_redpacket_result_pop;
	}

	@Override
    @SuppressLint("InflateParams")
	public View getView() {
	    // Because the view is cached, the text setup and the balance update run only once per
	    // instance.
	    if (contentView != null) {
	        return contentView;
	    }
	    LogUtils2.info("RoomRedPacketResultPop", "getView init");
		// Inflated without a parent because the popup window supplies one.
		contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
		contentView.setFocusable(true);
		LogUtils2.info("RoomRedPacketResultPop", "inflate ok");

		// 设置用户
		if (redPacket != null) {
			((TextView) contentView.findViewById(R.id.name)).setText(redPacket.nickName);
		}
		
		TextView resultMoneyView = (TextView) contentView.findViewById(R.id.result_money);
		// The sender branch needs a non-null redPacket for the amount and the balance.
		if (isSender) {
			// 设置结果
			resultMoneyView.setText(CommonUtils.formatNumber(redPacket.getAmount) + ResourceUtils.getStringByName("kk_money"));
			// 余额
			UserSettings.getInstance().setBalance(redPacket.money);
		} else {
			// For non-senders the amount is hidden. State 3 takes priority over result code
			// 31070006, and any other case shows the general failure title.
			resultMoneyView.setVisibility(View.GONE);
			// 设置结果标题
			if (redPacket != null && redPacket.state == 3) {
				((TextView) contentView.findViewById(R.id.result_title)).setText(R.string.kk_redpacket_result_timeout);
			} else if (resultCode == 31070006) {
				((TextView) contentView.findViewById(R.id.result_title)).setText(R.string.kk_redpacket_allready_grab);
			} else {
				((TextView) contentView.findViewById(R.id.result_title)).setText(R.string.kk_redpacket_result_fail);
			}
		}

		// Root and close both report result 1, so the callback cannot tell them apart.
		contentView.findViewById(R.id.root).setOnClickListener(new RedPacketRootClickListener(this));
		contentView.findViewById(R.id.close_icon).setOnClickListener(new RedPacketCloseClickListener(this));
		contentView.findViewById(R.id.more).setOnClickListener(new RedPacketMoreClickListener(this));

		return contentView;
	}

	@Override
	public void release() {

	}

	@Override
	public int getX() {
		if (defaultX == -1) {
			defaultX = 0;
		}
		return defaultX;
	}

	@Override
	public int getY() {

		if (defaultY == -1) {
			defaultY = 0;
		}

		return defaultY;
	}

	@Override
	public int getWidth() {
		return AppStorage.baseWidth;
	}

	@Override
	public int getHeight() {
		return WindowManager.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getAnimationStyle() {
		return 0;
	}

	@Override
	public Drawable getBackground() {
		// A color resource loaded as a drawable, which gives the window a transparent background.
		return context.getResources().getDrawable(R.color.transparent);
	}

	@Override
	public boolean getOutsideTouchable() {
		return true;
	}
}
