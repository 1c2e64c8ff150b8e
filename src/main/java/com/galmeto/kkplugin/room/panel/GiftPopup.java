/*
 * Shows received gifts in a 295 dp popup anchored to the bottom of the screen. setGifts and
 * clearGifts never touch the list directly. Instead they post GiftListUpdater tasks to a handler
 * on the main looper, and those tasks swap the gifts reference and refresh GiftAdapter. The
 * adapter in turn calls showEmptyMessage or hideEmptyMessage, which post their own tasks to toggle
 * the empty-state view.
 */
package com.galmeto.kkplugin.room.panel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.PathConstants;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.model.ChannelInfo;
import com.galmeto.kkplugin.util.PluginUtil;
import com.galmeto.kkcommon.popup.PopupManager;

import java.util.ArrayList;
import java.util.List;

public class GiftPopup extends BasePopup {
	private View contentView;
	private PopupManager callback;
	Handler handler;
	Context context;
	private ListView giftList;
	View emptyMessage;
	/**
	 * Initialised before the constructor body runs, so initViews can attach it to the list right
	 * away.
	 */
	BaseAdapter adapter = new GiftAdapter(this);
	
	List<ChannelInfo> gifts = new ArrayList<ChannelInfo>();

	public GiftPopup(Context context) {
		this.context = context;
		// The handler needs the context's main looper, so the context must not be null. initViews
		// runs here, which makes getView valid as soon as the object exists.
		handler = new Handler(this.context.getMainLooper());
		initViews();
	}
	
	private void initViews() {
		contentView = LayoutInflater.from(context).inflate(R.layout.kk_plugin_room_gift_pop, null);
		giftList = (ListView) contentView.findViewById(R.id.gift_list);
		emptyMessage = contentView.findViewById(R.id.no_gift_msg);

		giftList.setAdapter(adapter);
		giftList.setPadding(0, 0, 0, 0);
	}

	public View getView() {
		return contentView;
	}

	public void release() {
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		// Places the popup's top 295 dp above the bottom of heightSetting, matching getHeight. For
		// example, 1920 with 885 px for 295 dp gives 1035.
		return PathConstants.heightSetting - PluginUtil.dpToPx(context, 295);
	}

	public int getHeight() {
		return PluginUtil.dpToPx(context, 295);
	}

	public int getWidth() {
		return AccountManager.getInstance().isLandscape() ? PathConstants.widthSetting : ViewGroup.LayoutParams.MATCH_PARENT;
	}
	
	public int getAnimationStyle() {
		return R.style.KKRoomPopupLoginAnimation;
	}
	
	public Drawable getBackground() {
		return new ColorDrawable(context.getResources().getColor(R.color.kk_white_50));
	}
	
	public boolean getOutsideTouchable() {
		return false;
	}
	
	/**
	 * Drops the list on the main thread and refreshes the adapter. The adapter reports 0 items
	 * until setGifts posts a new list.
	 */
	public void clearGifts() {
		// Once a clear has run, gifts is null, and further clears post nothing until setGifts
		// stores a list again.
		if (gifts != null) {
			handler.post(new GiftListUpdater(this, null));
		}
	}
	
	public void setCallback(PopupManager callback) {
		this.callback = callback;
	}

	public void setGifts(List<ChannelInfo> gifts) {
		if (gifts != null) {
			handler.post(new GiftListUpdater(this, gifts));
		}
	}

	class GiftViewHolder {
		TextView sendFrom; // The sender's name
		TextView sendNum;
		TextView giftName;
		TextView timeLabel;
		TextView giftXiubiValue;
	}

	protected void showEmptyMessage() {
		handler.post(new ShowNoGiftTask(this));
	}

	protected void hideEmptyMessage() {
		handler.post(new HideNoGiftTask(this));
	}
}
