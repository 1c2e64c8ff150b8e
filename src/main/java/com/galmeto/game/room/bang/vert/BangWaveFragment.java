/*
 * Adds three things to the vertical room fragment: a wave info view, an activity banner and a
 * red-packet controller. The red-packet controller also serves as the banner's visibility
 * listener. Both controllers are built in initViews. Once room info arrives, the banner is loaded
 * and the controller is bound to the room. A new room intent or destroying the fragment hides the
 * wave view and banner and cancels the controller's task. Red-packet events go through the handler
 * as WaveUpdateTask runnables.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.parser2.RedPacketParser;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.room.redpackage.RedPacketManager;
import com.galmeto.kkcommon.util.CommonUtils;

public class BangWaveFragment extends BangVertRoomFragment {
	private RoomWaveInfoView waveInfoView;
	private BannerController bannerController;

	/**
	 * Package-private so WaveUpdateTask can reach it when it refreshes the red-packet info.
	 */
	RedPacketController waveController;
    private ImageView involvedView;
	@Override
	protected void initViews() {
		super.initViews();
		waveInfoView = (RoomWaveInfoView) findView(R.id.wave_info_layout);
		involvedView = (ImageView) findView(R.id.img_involved_activity);
		// Views must be found before this line, because the controller receives waveInfoView. The
		// banner controller is built after it because it takes this controller as its listener.
		waveController = new RedPacketController(getRoom(), waveInfoView);
		bannerController = new BannerController(waveController);
	}

	@Override
	public boolean handleRoomIntent(Intent intent) {
		boolean needFadeOut = super.handleRoomIntent(intent);

		// Switching rooms clears the wave view, banner and controller task before the new room's
		// info arrives and loads them again.
		if (waveInfoView != null)
			waveInfoView.setVisibility(View.GONE);
		bannerController.hideBanner();
		waveController.cancelTask();

		return needFadeOut;
	}

	@Override
	public void onRoomInfoInited() {
		super.onRoomInfoInited();
		bannerController.loadBanner(getRoom(), getRoomTime(), involvedView, waveInfoView);
		waveController.bindRoom(roomId, roomInfo);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		bannerController.hideBanner();
		waveController.cancelTask();
	}

	@Override
	public void onRedPacketParsed(RedPacketParser evt) {
		handler.post(new WaveUpdateTask(this, evt));
	}

	@Override
	public void onPause() {
		super.onPause();
		// The wave animation runs only while the fragment is resumed.
		if (waveInfoView != null)
			waveInfoView.stopWave();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (waveInfoView != null)
			waveInfoView.startWave();
	}

	@Override
	public void sendGift() {
		// The chat input and keyboard are closed before the base class sends the gift.
		hideChatInput();
		CommonUtils.hideKeyboard(getRoom(), chatEdit);
		
		super.sendGift();
	}

	@Override
	public RedPacketManager createRedPacketManager() {
		// Environment value 10 selects BangRedPacketGrabPop; every other value uses the plain
		// RedPacketManager with the same arguments.
		return AppSettings.environment == 10 ? new BangRedPacketGrabPop(getRoom(), this, 16, player, roomId) : new RedPacketManager(getRoom(), this, 16, player, roomId);
	}



}
