/*
 * Shows a non-cancelable dialog that asks for a nickname and passes it to
 * HttpManager.modifyUserInfo together with the user's sex and money. show builds the dialog, a
 * fresh PhotoAlbum and the blacklist pattern before bindViews wires the views. Helper listeners
 * read the package-private fields: NicknameTextWatcher enables the submit button,
 * NicknameSubmitListener filters the text and calls submitNickname, and NicknameBackKeyListener
 * uses lastBackPressTime to exit the app on a double back press.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;

import java.util.regex.Pattern;

public class NicknameDialog {
	private Dialog dialog;
	private TextView titleView;
	private TextView textView;
	Button submitButton;
	EditText usernameEdit;
	private ProgressBar progressBar;

	Context context;
	/** 敏感关键词黑名单 */
	Pattern sensitiveWordPattern;
	// 待提交的用户信息
	PhotoAlbum userInfo;
	// 上次点击出去时间
	long lastBackPressTime = 0;

	public NicknameDialog(Context context) {
		this.context = context;
	}

	/**
	 * 输入昵称监听事件
	 */
	private View.OnClickListener submitListener = new NicknameSubmitListener(this);

	@SuppressLint("InflateParams")
	public void show() {
		// Each call creates a new Dialog, PhotoAlbum and pattern. dialog must be assigned before
		// bindViews, which sets its key listener and cancelable flag.
		dialog = new Dialog(context, R.style.Theme_KKDialog);
		dialog.setCanceledOnTouchOutside(false);

		View view = LayoutInflater.from(context).inflate(
				com.tencent.tmgp.meshow.R.layout.kk_nickname_window, null);

		userInfo = new PhotoAlbum();
		userInfo.setFee(AppSettings.getInstance().getSex());

		initSensitivePattern();
		bindViews(view);
		dialog.setContentView(view);
		dialog.show();
	}

	private void initSensitivePattern() {
		// Joins the comma-separated words into one alternation group. Each word gets a trailing
		// '|', and the last one is then replaced by ')'. Example: the words a,b give "(a|b|" and
		// then "(a|b)".
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		String[] sensitiveWords = "ZZ乐园,官方,运营,代理,客服,蓝鲸,小米,巡管,管理,zztv,zztv1,zztv2,zztv3,zztv4,zztv5,zztv6,zztv7,zztv8,zztv9,zz乐园"
				.split(",");
		for (String sw : sensitiveWords) {
			sb.append(sw + "|");
		}
		sb.replace(sb.length() - 1, sb.length(), ")");

		sensitiveWordPattern = Pattern.compile(sb.toString());
	}

	private void bindViews(View v) {
		titleView = (TextView) v.findViewById(R.id.title);
		textView = (TextView) v.findViewById(R.id.text);
		submitButton = (Button) v.findViewById(com.tencent.tmgp.meshow.R.id.next_btn);
		usernameEdit = (EditText) v.findViewById(com.tencent.tmgp.meshow.R.id.username_edit);
		progressBar = (ProgressBar) v.findViewById(com.galmeto.kkplugin.R.id.loading_progress);
		// Starts with the spinner hidden and the button disabled until NicknameTextWatcher sees at
		// least three characters.
		hideLoading();
		submitButton.setEnabled(false);

		dialog.setOnKeyListener(keyListener);
		// Back cannot cancel the dialog, so back presses only reach keyListener's exit logic.
		dialog.setCancelable(false);

		titleView.setText(com.galmeto.kkplugin.R.string.kk_set_nickname);
		// Sex 0 selects the girl text, and any other value selects the man text.
		if (AppSettings.getInstance().getSex() == 0) {
			textView.setText(com.tencent.tmgp.meshow.R.string.kk_nickname_text_girl);
		} else {
			textView.setText(com.tencent.tmgp.meshow.R.string.kk_nickname_text_man);
		}

		submitButton.setText(com.tencent.tmgp.meshow.R.string.kk_submit);
		submitButton.setOnClickListener(submitListener);

		usernameEdit.addTextChangedListener(new NicknameTextWatcher(this));
	}

	/**
	 * Restores the button label that showLoading clears while the spinner runs.
	 */
	public void hideLoading() {
		progressBar.setVisibility(View.GONE);
		submitButton.setText(com.tencent.tmgp.meshow.R.string.kk_submit);
	}

	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		submitButton.setText("");
	}

	/**
	 * 关闭昵称窗口
	 */
	public void dismiss() {
		// Does nothing before show or once the dialog is already hidden.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * 发送昵称到服务器
	 */
	final void submitNickname() {
		// Sex and money are re-read from AppSettings at submit time, not only in show. A missing
		// token, or network type 0, shows a toast and returns before any request. Otherwise the
		// request is sent and the spinner is shown.
		userInfo.setFee(AppSettings.getInstance().getSex());
		userInfo.setGoldNum(AppSettings.getInstance().getMoney());
		if (AppSettings.getInstance().getToken() == null) {
			CommonUtils
					.showShortToastRes(context, com.galmeto.kkcommon.R.string.kk_login_not_yet);
			return;
		}
		if (CommonUtils.getNetworkType(context) == 0) {
			CommonUtils.showShortToastRes(context,
					com.tencent.tmgp.meshow.R.string.kk_error_no_network);
			return;
		}
		HttpManager.getInstance().modifyUserInfo(userInfo);
		showLoading();
	}

	// 点击返回退出APP
	DialogInterface.OnKeyListener keyListener = new NicknameBackKeyListener(this);

}
