/*
 * Popup content offering three group notification choices plus cancel. getView inflates the
 * layout, colours the currently selected option pink, tags each option with its type number and
 * attaches the listeners set earlier, so setOptionListener and setCancelListener must be called
 * before getView. The remaining getters describe a full-width, wrap-content sheet at offset 0,0
 * with a transparent background, a fixed animation style and outside touches enabled.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.kkcommon.popup.PopupContent;
import com.tencent.tmgp.meshow.R;

public class GroupNotifyPopup implements  PopupContent {

	private Context context;
	/**
	 * When true, getView hides only option 1, the notify-managers row; the notify-all row stays
	 * visible.
	 */
	private boolean hideNotifyAll;
	/**
	 * Must be 0, 1 or 2 as in the constructor comment; any other value highlights no row.
	 */
	private int selectedType;

	private OnClickListener cancelListener;
	private OnClickListener optionListener;

	// 0 -- 通知所有群成员 1--通知管理员 2--不通知群成员
	public GroupNotifyPopup(Context context, int selectedType, boolean hideNotifyAll) {
		this.context = context;
		this.selectedType = selectedType;
		this.hideNotifyAll = hideNotifyAll;// 是否隐藏通知管理员模块
	}

	public void setCancelListener(OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setOptionListener(OnClickListener optionListener) {
		this.optionListener = optionListener;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView() {
		View rootView = LayoutInflater.from(context).inflate(R.layout.kk_im_group_notify_set_pop, null);
		TextView notifyAll = (TextView) rootView.findViewById(R.id.notify_all);
		TextView notifyManager = (TextView) rootView.findViewById(R.id.notify_owner);
		TextView notifyNone = (TextView) rootView.findViewById(R.id.notify_none);
		TextView cancel = (TextView) rootView.findViewById(com.galmeto.bangim.R.id.cancel);

		switch (selectedType) {
			case 0: notifyAll.setTextColor(context.getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink)); break;
			case 1: notifyManager.setTextColor(context.getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink)); break;
			case 2: notifyNone.setTextColor(context.getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink)); break;
			default: break;
		}

		// Each tag carries the type as an Integer, so the shared option listener can tell which
		// row was tapped from the view alone. For example, a tap on notifyNone yields tag 2.
		notifyAll.setTag(0);
		notifyManager.setTag(1);
		notifyNone.setTag(2);

		// If no listener was set, taps on these rows do nothing.
		notifyAll.setOnClickListener(optionListener);
		notifyManager.setOnClickListener(optionListener);
		notifyNone.setOnClickListener(optionListener);
		cancel.setOnClickListener(cancelListener);

		if (hideNotifyAll) {// 隐藏’通知管理员模块‘
			notifyManager.setVisibility(View.GONE);
		}

		return rootView;
	}

	@Override
	public void release() {
	}

	@Override
	public int getHeight() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		return 0;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.KKRoomPopupLoginAnimation;
	}

	@Override
	public Drawable getBackground() {
		return context.getResources().getDrawable(
				android.R.color.transparent);
	}

	@Override
	public boolean getOutsideTouchable() {
		return true;
	}
}
