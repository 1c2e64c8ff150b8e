/*
 * Connects the landscape toolbar's four image buttons to actions. The turn-vertical and share
 * buttons get fixed listeners when the toolbar is built. The gift and message buttons stay without
 * a listener until their setters are called. show and hide toggle the whole root view.
 */
package com.galmeto.game.room.bang.controls;

import android.view.View;
import android.widget.ImageView;

import com.tencent.tmgp.meshow.R;

public class RoomToolbar {
	
	private View rootView = null;
	private ImageView shareBtn = null;
	private ImageView giftBtn = null;
	private ImageView turnVertBtn = null;
	private ImageView messageBtn = null;
	
	BangHoriRoomBase host = null;
	
	public RoomToolbar(BangHoriRoomBase host, View view) {
		super();
		this.host = host;
		this.rootView = view;
		
		shareBtn = (ImageView) view.findViewById(R.id.share_btn);
		giftBtn = (ImageView) view.findViewById(R.id.gift_btn);
		turnVertBtn = (ImageView) view.findViewById(R.id.turn_vert_btn);
		messageBtn = (ImageView) view.findViewById(R.id.message_btn);
		
		// Field initializers run right after super() and before this body, so both listeners
		// already exist here even though they are declared lower in the class.
		turnVertBtn.setOnClickListener(giftClickListener);
		shareBtn.setOnClickListener(shareClickListener);
	}
	
	public void show() {
		if (rootView != null) {
			rootView.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (rootView != null) {
			// INVISIBLE keeps the toolbar's space in the layout, unlike GONE.
			rootView.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setGiftClickListener(View.OnClickListener listener) {
		if (giftBtn != null) {
			giftBtn.setOnClickListener(listener);
		}
	}
	
	public void setMessageClickListener(View.OnClickListener listener) {
		if (messageBtn != null) {
			messageBtn.setOnClickListener(listener);
		}
	}
	
	private View.OnClickListener giftClickListener = new GiftClickListener(this);
	
	private View.OnClickListener shareClickListener = new ShareClickListener(this);

	public void onShareClick() {
		// Shares with 1 and an empty string through the host's presenter. Clicks on the share
		// button reach here through ShareClickListener.
		host.getPresenter().share(1, "");
	}
	
}
