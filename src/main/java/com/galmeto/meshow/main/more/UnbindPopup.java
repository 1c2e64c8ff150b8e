/*
 * Builds the content of an unbind pop-up for one linked account type and routes its clicks. The
 * host calls setType and the setters, and then getView inflates the layout once. getView picks the
 * texts and a row listener from the type and caches the view until release. Each row listener runs
 * the matching callback and then passes the same view to rootClickListener, so the host's root
 * handler runs after every action.
 */
package com.galmeto.meshow.main.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.popup.PopupContent;
import com.tencent.tmgp.meshow.R;

public class UnbindPopup implements PopupContent {

	private Context context;
	private int type;
	/**
	 * This field is package-visible so the row listeners can chain to it. It is also attached to
	 * the rootsecond view at inflation, so it must be set before getView.
	 */
	View.OnClickListener rootClickListener;
	/**
	 * The row listeners read these callbacks at click time, and each listener reads only the
	 * callback for its own type.
	 */
	QqUnbindCallback qqCallback;
	WeiboUnbindCallback weiboCallback;
	WeixinUnbindCallback weixinCallback;
	PhoneUnbindCallback phoneCallback;
	AuthCallback authCallback;

	private View contentView;
	private FrameLayout rootFrame;
	private TextView topText;
	private TextView disbindButton;
	private TextView authButton;
	/**
	 * Chooses, in setTexts, between showing the auth button (false) and showing the top hint text
	 * (true).
	 */
	private boolean isAuthMode;

	public UnbindPopup(Context context) {
		this.context = context;
	}

	public void setRootClickListener(View.OnClickListener rootClickListener) {
		this.rootClickListener = rootClickListener;
	}

	public void setQqCallback(QqUnbindCallback qqCallback) {
		this.qqCallback = qqCallback;
	}

	public void setWeixinCallback(WeixinUnbindCallback weixinCallback) {
		this.weixinCallback = weixinCallback;
	}

	public void setPhoneCallback(PhoneUnbindCallback phoneCallback) {
		this.phoneCallback = phoneCallback;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView() {
		// Later calls return the cached view. Type, mode and listeners changed after the first
		// call have no effect until release clears the view.
		if (contentView != null)
			return contentView;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.kk_disbind_pop_layout, null);
		topText = (TextView) contentView.findViewById(R.id.root_top_text);
		disbindButton = (TextView) contentView.findViewById(R.id.disbind_btn);
		rootFrame = (FrameLayout) contentView.findViewById(com.galmeto.kkplugin.R.id.rootfirst);
		authButton = (TextView) contentView.findViewById(R.id.auth_btn);
		contentView.findViewById(com.galmeto.kkplugin.R.id.rootsecond)
				.setOnClickListener(rootClickListener);

		// Type 1 uses the QQ strings, 2 Weibo, -4 phone and 20 Weixin. Any other type leaves the
		// inflated texts unchanged and rootFrame without a click listener.
		if (type == 1) {
			String topString = context.getString(com.galmeto.bangim.R.string.more_count_qq_un_bind_hint);
			String disBindString = context.getString(com.galmeto.bangim.R.string.more_count_qq_un_bind);
			rootFrame.setOnClickListener(new QqUnbindPopupClickListener(this));
			setTexts(topString, disBindString);
		} else if (type == 2) {
			String topString = context.getString(com.galmeto.bangim.R.string.more_count_weibo_un_bind_hint);
			String disBindString = context.getString(com.galmeto.bangim.R.string.more_count_weibo_un_bind);
			rootFrame.setOnClickListener(new WeiboUnbindPopupClickListener(this));
			setTexts(topString, disBindString);
		} else if (type == -4) {
			String disBindString = context.getString(com.galmeto.bangim.R.string.more_count_phone_un_bind);
			rootFrame.setOnClickListener(new PhoneUnbindPopupClickListener(this));
			authButton.setVisibility(View.GONE);
			disbindButton.setText(disBindString);
			topText.setText("");
		} else if (type == 20) {
			String topString = context.getString(com.galmeto.bangim.R.string.more_count_weixin_un_bind_hint);
			String disBindString = context.getString(com.galmeto.bangim.R.string.more_count_weixin_un_bind);
			rootFrame.setOnClickListener(new WeixinUnbindPopupClickListener(this));
			setTexts(topString, disBindString);
		}

		return contentView;
	}

	private void setTexts(String topString, String disBindString) {

		// Outside auth mode, the hint text is hidden and the auth button is shown and wired to
		// authCallback, so authCallback must be set before that button is clicked.
		if (!isAuthMode) {
			topText.setVisibility(View.GONE);
			authButton.setVisibility(View.VISIBLE);
			authButton.setOnClickListener(new AuthPopupClickListener(this));
		} else {
			authButton.setVisibility(View.GONE);
			topText.setVisibility(View.VISIBLE);
		}
		topText.setText(topString);
		disbindButton.setText(disBindString);
	}

	@Override
	public void release() {
		// Clearing contentView makes the next getView inflate and wire a fresh layout.
		contentView = null;
		disbindButton = null;
		rootFrame = null;
		topText = null;
		rootClickListener = null;
	}

	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		// This reads contentView, so it may only be called between getView and release.
		return (int) (AppStorage.screenWidth - contentView.getWidth()
				* AppStorage.scaleFactor);
	}

	@Override
	public int getWidth() {
		return LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getHeight() {
		return LayoutParams.WRAP_CONTENT;
	}

	@Override
	public int getAnimationStyle() {
		return com.galmeto.bangim.R.style.KKRoomPopupShareAnimation;
	}

	@Override
	public Drawable getBackground() {
		return context.getResources().getDrawable(R.drawable.kk_news_popbg);
	}

	@Override
	public boolean getOutsideTouchable() {
		return true;
	}

	public interface QqUnbindCallback {
		void onUnbind();
	}

	public interface WeiboUnbindCallback {
		void onUnbind();
	}

	public interface WeixinUnbindCallback {
		void onUnbind();
	}

	public interface PhoneUnbindCallback {
		void onUnbind();
	}

	public interface AuthCallback {
		void onAuth();
	}

	/**
	 * Must be called before the first getView, or after release, because the type and mode are
	 * read only at inflation.
	 */
	public void setType(int type, boolean isAuthMode) {
		this.type = type;
		this.isAuthMode = isAuthMode;
	}
}
