/*
 * Supplies the content for a full-width popup with two buttons for a post or comment. The first
 * button copies the stored text through CopyTextClickListener and then calls the reply listener.
 * The second button calls only the reply listener. setText or setTextFromSequence, and
 * setClickListener, should be called before getView, because getView wires the second button with
 * the listener it finds at that moment.
 */
package com.galmeto.meshow.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkplugin.R;

/**
 * 复制动态内容/评论
 */
public class CopyTextPopup implements PopupContent {

	private Context context;
	/**
	 * 根视图
	 */
	private View rootView;
	
	/**
	 * 复制按钮根视图
	 */
	private FrameLayout firstRoot;
	
	/**
	 * 第二个按钮根视图，直接回调点击事件
	 */
	private FrameLayout secondRoot;

	/**
	 * 文本内容
	 */
	String text;

	/**
	 * 回复点击事件
	 */
	View.OnClickListener clickListener;

	/**
	 * Only stores the context; the views are built later, in getView.
	 */
	public CopyTextPopup(Context context) {
		this.context = context;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView() {
		// A new view is inflated on every call and passed null as parent, so the popup window
		// supplies the layout size through getWidth and getHeight.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(com.galmeto.kkplugin.R.layout.kk_copytext_popup_window, null);
		firstRoot =  (FrameLayout) view.findViewById(R.id.rootfirst);
		secondRoot =  (FrameLayout) view.findViewById(R.id.rootsecond);
		firstRoot.setOnClickListener(new CopyTextClickListener(this));
		// The listener is copied into the button now, so a later setClickListener does not change
		// this button, only the copy button's callback.
		secondRoot.setOnClickListener(clickListener);
		return view;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release() {
		rootView = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getX() {
		// Zero offsets on both axes, so placement is left to the popup host.
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getY() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getHeight() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getAnimationStyle() {
		return com.tencent.tmgp.meshow.R.style.KKRoomPopupLoginAnimation;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Drawable getBackground() {
		return context.getResources().getDrawable(com.galmeto.bangim.R.color.kk_background_white);
	}

	/**
	 * 设置回复点击事件
	 * 
	 * @param clickListener
	 */
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * 设置文本内容
	 * 
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * 设置文本内容
	 * 
	 * @param text
	 */
	public void setTextFromSequence(CharSequence text) {
		// Calling this with null throws a NullPointerException, because toString is called on the
		// argument.
		this.text = text.toString();
	}

	@Override
	public boolean getOutsideTouchable() {
		// Returning true lets a tap outside the popup close it.
		return true;
	}
}
