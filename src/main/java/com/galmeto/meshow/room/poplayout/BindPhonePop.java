/*
 * Supplies a bind-phone popup to a BindPhoneView caller: a layout with a bind button and a close
 * button, plus its placement, size, outside-touch flag, animation style and transparent
 * background. The two click listeners are stored by their setters and bound only when getView
 * first inflates the layout, so they must be set before that call.
 */
package com.galmeto.meshow.room.poplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.popup.BindPhoneView;
import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

public class BindPhonePop implements BindPhoneView {

	private View view;
	private Context mContext;
	private View.OnClickListener mBindListener;
	private View.OnClickListener mCloseListener;

	public BindPhonePop(Context context) {
		mContext = context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView() {
		// Inflation and listener binding happen once. Listeners set later are not applied until
		// release clears the view and getView runs again.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.kk_chat_need_bind_phone, null);

			view.setFocusable(true);

			TextView bindBtn = (TextView) view.findViewById(R.id.bind_phone_btn);
			bindBtn.setOnClickListener(mBindListener);
			
			ImageView closeBtn = (ImageView) view.findViewById(R.id.close_btn);
			closeBtn.setOnClickListener(mCloseListener);
		}

		return view;
	}

	@Override
	public void release() {
		// With the view dropped, the next getView inflates a fresh layout and binds the current
		// listeners.
		view = null;
	}

	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		// Half of what remains after taking 220dp from the screen width. For example, width 1080
		// with 660 px for 220dp gives (1080 - 660) / 2 = 210.
		return (AppStorage.screenWidth - CommonUtils.dpToPx(mContext, 220.0F)) / 2;
	}

	@Override
	public int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getHeight() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public boolean getOutsideTouchable() {
		return true;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.KKRoomPopupLoginAnimation;
	}

	@Override
	public Drawable getBackground() {
		return mContext.getResources().getDrawable(android.R.color.transparent);
	}

	@Override
	public void setOnBindClickListener(View.OnClickListener l) {
		mBindListener = l;
	}

	@Override
	public void setCloseClickListener(View.OnClickListener l) {
		mCloseListener = l;
	}
	
	public void onDismiss() {
		
	}
}
