/*
 * Supplies a login popup to a LoginView caller: a layout with a login button and a register
 * button, plus its placement, full width, content height, outside-touch flag, animation style and
 * transparent background. Both click listeners are bound only when getView first inflates the
 * layout, so their setters must run before that call.
 */
package com.galmeto.meshow.room.poplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.popup.LoginView;
import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

public class LoginPop implements LoginView {

	private Context mContext;
	private View view;
	private View.OnClickListener mLoginListener;
	private View.OnClickListener mQuickRegisterListener;

	public LoginPop(Context context) {
		mContext = context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView() {
		// The layout is inflated and wired once. Later getView calls return the same view until
		// release clears it.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.kk_room_pop_login_hd, null);

			view.setFocusable(true);

			Button loginBtn = (Button) view.findViewById(R.id.login);
			loginBtn.setOnClickListener(mLoginListener);
			Button quickRegisterBtn = (Button) view.findViewById(R.id.quick_register);
			// Known devices get the quick-register label and others the plain register label. The
			// same listener is attached either way.
			if (CommonUtils.isKnownDevice(mContext)) {
				quickRegisterBtn.setText(mContext.getString(R.string.kk_quick_register));
			} else {
				quickRegisterBtn.setText(mContext.getString(R.string.kk_register));
			}
			quickRegisterBtn.setOnClickListener(mQuickRegisterListener);
		}

		return view;
	}

	@Override
	public void release() {
		// The next getView inflates again and binds whatever listeners are set at that moment.
		view = null;
	}

	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		// Unlike BindPhonePop, this offset is not halved. Width 1080 with 660 px for 220dp gives
		// 420.
		return AppStorage.screenWidth
				- CommonUtils.dpToPx(mContext, 220.0F);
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
		return mContext.getResources().getDrawable(
				android.R.color.transparent);
	}

	@Override
	public void setOnLoginClickListener(View.OnClickListener l) {
		mLoginListener = l;
	}

	@Override
	public void setOnQuickRegisterClickListener(View.OnClickListener l) {
		mQuickRegisterListener = l;
	}
	
	public void onDismiss() {
		
	}
}
