/*
 * Shows one text line from its own inflated layout; setToastContent sets the text and makes it
 * visible, while a null text leaves the current text and visibility unchanged.
 */
package com.galmeto.kkplugin.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeto.kkplugin.R;

public class ScreenToastView extends FrameLayout {
	private TextView toastText;
	private Context context;
	public ScreenToastView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.kk_plugin_screenshot_toast_view, this);
		initViews();
	}

	private void initViews() {
		this.toastText = (TextView) findViewById(R.id.toast);
	}
	
	public void setToastContent(String text){
		if (text!=null) {
			this.toastText.setText(text);
			this.toastText.setVisibility(View.VISIBLE);
			this.toastText.invalidate();
		}
	}
}
