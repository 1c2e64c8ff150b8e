/*
 * Shows a dialog where the user sets a password, checks it and passes it to
 * HttpManager.createSmsCodeRequest. show inflates the layout, and bindViews wires helper listeners
 * that share the package-private fields. PasswordTextWatcher gates nextButton and the strength
 * bar, PasswordVisibilityListener toggles masking, PasswordSubmitListener calls submitPassword,
 * CloseClickListener dismisses the dialog and notifies closeListener, and PasswordBackKeyListener
 * handles double back presses. A Handler delays showing the close button and carries a dismiss
 * message.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.widget.StrengthLayout;

public class PasswordSetDialog {
	private Dialog dialog;
	private TextView titleView;
	private TextView textView;
	Button nextButton;
	EditText passwordEdit;
	Button showPasswordButton;
	private ImageView closeButton;
	private View loadingView;
	private View backView;
	StrengthLayout strengthLayout;
	private View buttonLayout;

	Context context;
	/**
	 * Starts true and is flipped by PasswordVisibilityListener together with the input type and
	 * the button image.
	 */
	boolean passwordVisible = true;
	long lastBackPressTime = 0;

	/**
	 * Set only in the constructor; decides whether the delayed message shows the close button.
	 */
	private boolean cancelable = false;

	private final int MSG_SHOW_DELAY = 1;
	private final int MSG_DISMISS = 2;

	private InputMethodManager inputMethodManager;

	OnCloseListener closeListener;

	/**
	 * MSG_SHOW_DELAY shows the close button only when cancelable is set and a password is still
	 * required. MSG_DISMISS, also sent as the literal 2 by PasswordBackKeyListener, closes the
	 * dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_DELAY:
				if (AppSettings.getInstance().needSetPassword())
					closeButton.setVisibility(cancelable ? View.VISIBLE : View.GONE);
				break;
			case MSG_DISMISS:
				dismiss();
				break;
			}
		}
	};

	public interface OnCloseListener {
		void onClose();
	}

	public PasswordSetDialog(Context context, boolean cancelable) {
		this.context = context;
		this.cancelable = cancelable;
	}

	/**
	 * 提交密码监听事件
	 */
	private View.OnClickListener submitListener = new PasswordSubmitListener(this);

	/**
	 * 显示设置密码窗口
	 */
	@SuppressLint("InflateParams")
	public void show() {
		dialog = new Dialog(context, R.style.Theme_KKDialog);
		dialog.setCanceledOnTouchOutside(false);

		// Kept in dialogView, which showLoading checks before hiding the keyboard.
		dialogView = LayoutInflater.from(context).inflate(
				com.tencent.tmgp.meshow.R.layout.kk_password_set_window, null);
		bindViews(dialogView);

		dialog.setContentView(dialogView);
		dialog.show();
	}

	private void bindViews(View v) {
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		titleView = (TextView) v.findViewById(R.id.title);
		textView = (TextView) v.findViewById(R.id.text);
		nextButton = (Button) v.findViewById(com.tencent.tmgp.meshow.R.id.next_btn);
		passwordEdit = (EditText) v.findViewById(com.tencent.tmgp.meshow.R.id.password_edit);
		showPasswordButton = (Button) v.findViewById(com.tencent.tmgp.meshow.R.id.is_show_password);
		loadingView = v.findViewById(com.galmeto.kkcommon.R.id.loading_view);
		backView = v.findViewById(com.tencent.tmgp.meshow.R.id.back_view);
		buttonLayout = v.findViewById(com.tencent.tmgp.meshow.R.id.btn_layout);

		// Content is shown and next is disabled until PasswordTextWatcher sees 6 to 16 characters.
		showContent();
		nextButton.setEnabled(false);

		dialog.setOnKeyListener(keyListener);
		titleView.setText(R.string.kk_title_set_password);
		nextButton.setOnClickListener(submitListener);

		strengthLayout = (StrengthLayout) v.findViewById(com.tencent.tmgp.meshow.R.id.strength_layout);
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
		showPasswordButton.setOnClickListener(new PasswordVisibilityListener(
				this));
		closeButton = (ImageView) v.findViewById(com.tencent.tmgp.meshow.R.id.close_btn);
		// With a password required the close button starts hidden, so the line below makes the
		// dialog non-cancelable. Otherwise the button keeps its layout visibility, and
		// cancelability follows it.
		if (AppSettings.getInstance().needSetPassword())
			closeButton.setVisibility(View.GONE);
		closeButton.setOnClickListener(new CloseClickListener(this));

		dialog.setCancelable(closeButton.getVisibility() == View.VISIBLE);

		passwordEdit.requestFocus();

		// 200 >> 1 is 100, so the close button update runs 100 ms after binding.
		handler.sendEmptyMessageDelayed(MSG_SHOW_DELAY, 200 >> 1);
	}

	public void showContent() {
		loadingView.setVisibility(View.GONE);
		backView.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.VISIBLE);
	}

	private View dialogView;

	public void showLoading() {
		// INVISIBLE rather than GONE keeps the content's layout space while the loading view
		// shows.
		loadingView.setVisibility(View.VISIBLE);
		backView.setVisibility(View.INVISIBLE);
		buttonLayout.setVisibility(View.INVISIBLE);

		if (dialogView != null)
			CommonUtils.hideKeyboard(context, passwordEdit);
	}

	/**
	 * 关闭设置密码窗口
	 */
	public void dismiss() {
		// Hides the keyboard before dismissing, and does nothing before show or once the dialog is
		// hidden.
		if (dialog != null && dialog.isShowing()) {
			CommonUtils.hideKeyboard(context, passwordEdit);
			dialog.dismiss();
		}
	}

	/**
	 * 发送密码到服务器
	 */
	final void submitPassword() {
		// The keyboard is hidden first in every case. The checks then run in the order network,
		// token, strength, and each one returns early without a request. Only when
		// checkPasswordStrength accepts the text does the request go out and the loading view
		// appear.
		String passwordStr = passwordEdit.getText().toString();
		CommonUtils.hideKeyboard(context, passwordEdit);
		if (CommonUtils.getNetworkType(context) == 0) {
			CommonUtils.showShortToastRes(context,
					com.tencent.tmgp.meshow.R.string.kk_error_no_network);
			return;
		}

		if (AppSettings.getInstance().getToken() == null) {
			CommonUtils
					.showShortToastRes(context, com.galmeto.kkcommon.R.string.kk_login_not_yet);
			return;
		}

		if (!CommonUtils.checkPasswordStrength(passwordStr, context))
			return;
		HttpManager.getInstance().createSmsCodeRequest(passwordStr);
		showLoading();
	}

	// 点击返回退出APP
	DialogInterface.OnKeyListener keyListener = new PasswordBackKeyListener(this);

}
