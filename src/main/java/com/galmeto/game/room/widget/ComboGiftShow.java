/*
 * A relative layout that shows one combo gift: sender portrait, nickname, message, gift thumbnail
 * and a stroked combo count. Its children are bound in onFinishInflate outside the layout editor.
 * set and postComboCount do not touch views; they post messages to a ComboGiftShowHandler, with
 * code 16 carrying the gift data and code 1 carrying a count after a delay. The playing flag is
 * only read and written through isPlaying and setIsPlaying.
 */
package com.galmeto.game.room.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.StrokeTextView;

public class ComboGiftShow extends RelativeLayout {
	private String TAG = ComboGiftShow.class.getSimpleName();
	Context context;
	CircleImageView portrait;
	TextView messageText;
	TextView nicknameView;
	ImageView giftThumb;
	View comboBackground;
	StrokeTextView comboText, comboAlphaText;


	private boolean playing = false;
	/**
	 * Starts true and changes only through setPlayTextAnim.
	 */
	boolean playTextAnim = true;

	private Handler handler = new ComboGiftShowHandler(this);

	public ComboGiftShow(Context context) {
		super(context);
		this.context = context;
	}

	public ComboGiftShow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ComboGiftShow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			initViews();
		}
	}

	private void initViews() {
		LogUtils2.verbose(TAG, "init");
		portrait = (CircleImageView) findViewById(R.id.port);
		// The portrait is drawn with no border and no background of its own.
		portrait.setBorderWidth(0);
		portrait.setDrawBackground(false);
		messageText = (TextView) findViewById(R.id.txt);
		giftThumb = (ImageView) findViewById(R.id.gift_thumb);
		comboBackground = findViewById(R.id.combo_bg);
		nicknameView = (TextView) findViewById(R.id.nickname);
		comboText = (StrokeTextView) findViewById(R.id.combo);
		comboAlphaText = (StrokeTextView) findViewById(R.id.comboAlpha);
	}
	
	public boolean isPlaying() {
		return playing;
	}
	
	public void setIsPlaying(boolean flag) {
		playing = flag;
	}

	public void set(ComboLayout.ComboGiftData data) {
		Message message = new Message();
		// Code 16 carries the ComboGiftData object in obj and is sent without delay.
		message.what = 16;
		message.obj = data;
		handler.sendMessage(message);
	}
	
	public void postComboCount(int c) {
		Message message = new Message();
		message.what = 1;
		// The count rides in arg1, and each count is delivered 250 ms after the call. Rapid calls
		// arrive in order of when they are due.
		message.arg1 = c;
		handler.sendMessageDelayed(message, 250);
	}

	/**
	 * Builds the "X" + count combo text, with the count drawn larger than the "X".
	 */
	public SpannableString buildComboText(int count) {
		// For count 12 the text is "X12": index 0 ("X") is drawn at 1.7× and indices 1–2 ("12") at
		// 3.1×. A negative count puts its minus sign in the larger span.
		String s = "X" + String.valueOf(count);
		SpannableString sp = new SpannableString(s);
		sp.setSpan(new RelativeSizeSpan(1.7f), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new RelativeSizeSpan(3.1f), 1, sp.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	private Bitmap getXNum() {
		@SuppressWarnings("deprecation")
		Drawable da = context.getResources().getDrawable(
				R.drawable.kk_gift_combo_x);

		// The cast needs the resource to decode to a BitmapDrawable; any other drawable type
		// throws a ClassCastException.
		return ((BitmapDrawable) da).getBitmap();
	}
	
	public void setPlayTextAnim(boolean flag) {
		playTextAnim = flag;
	}
}
