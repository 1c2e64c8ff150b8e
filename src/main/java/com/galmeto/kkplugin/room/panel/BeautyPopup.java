/*
 * Shows two seek bars, soften and white, in a popup and reports their changes to an optional
 * BeautyListener through SoftenSeekListener and WhiteSeekListener. The view is inflated on the
 * first getView call and then cached. Until that call the bars are null, and both set...Progress
 * methods do nothing.
 */
package com.galmeto.kkplugin.room.panel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;

public class BeautyPopup extends BasePopup {
	private Context context;
	private View cachedView;
	private SeekBar softenBar;
	private SeekBar whiteBar;
	
	/**
	 * Package-visible so the seek listeners can read it; while it is null, changes are dropped.
	 */
	BeautyListener listener;

	public BeautyPopup(Context context) {
		this.context = context;
	}

	public void setListener(BeautyListener listener) {
		this.listener = listener;
	}
	
	public void setSoftenProgress(int progress) {
		if (whiteBar != null) {
			softenBar.setProgress(progress);
		}
	}
	
	public void setWhiteProgress(int progress) {
		if (softenBar != null) {
			whiteBar.setProgress(progress);
		}
	}
	
	
	public View getView() {
		if (this.cachedView != null) {
			return this.cachedView;
		}

		this.cachedView = LayoutInflater.from(this.context).inflate(R.layout.kk_plugin_room_beauty_pop_layout, null);
		softenBar = (SeekBar) cachedView.findViewById(R.id.kk_room_beauty_soften_bar);
		whiteBar = (SeekBar) cachedView.findViewById(R.id.kk_room_beauty_white_bar);
		
		// The listeners are attached before the initial progress is set. A listener registered
		// beforehand therefore also receives those starting levels whenever they differ from the
		// bar's current value.
		softenBar.setOnSeekBarChangeListener(new SoftenSeekListener(this));
		whiteBar.setOnSeekBarChangeListener(new WhiteSeekListener(this));

		softenBar.setProgress(PluginUtil.getSecondaryLevel());
		softenBar.invalidate();
		whiteBar.setProgress(PluginUtil.getPrimaryLevel());
		whiteBar.invalidate();
		return this.cachedView;
	}

	public void release() {

	}

	public int getHeight() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	public int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	public int getAnimationStyle() {
		return R.style.KKRoomPopupLoginAnimation;
	}

	public Drawable getBackground() {
		// Builds a new drawable from the kk_black_50 color resource on each call.
		return new ColorDrawable(context.getResources().getColor(R.color.kk_black_50));
	}

	public boolean getOutsideTouchable() {
		return false;
	}

	public interface BeautyListener {
		void onSoftenChanged(int progress);
		void onWhiteChanged(int progress);
	}
}
