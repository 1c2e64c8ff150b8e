/*
 * One row of the gift-show overlay: after inflation it looks up a circular avatar, a text line and
 * a gift image, and set fills them from a GiftShowLayout.PlayTask, loading both images with Glide.
 * The views are found only in onFinishInflate and only outside edit mode, so set and clearImages
 * need an instance that was inflated outside edit mode.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CircleImageView;

public class GiftShowItem extends LinearLayout {

	private CircleImageView portrait;
	private TextView text;
	private ImageView giftThumb;
	private int index;
	private Context context;

	public GiftShowItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	public GiftShowItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
	}

	public GiftShowItem(Context context) {
		super(context);
		this.context = context;
	}

	private String logTag = GiftShowItem.class.getSimpleName();

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (!isInEditMode()) {
			initViews();
		}
	}

	public void clearImages() {
		portrait.setImageBitmap(null);
		giftThumb.setImageBitmap(null);
	}

	private void initViews() {
		LogUtils2.verbose(logTag, "init");
		portrait = (CircleImageView) findViewById(R.id.port);
		portrait.setDrawBackground(false);
		text = (TextView) findViewById(R.id.txt);
		giftThumb = (ImageView) findViewById(R.id.gift_thumb);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void set(GiftShowLayout.PlayTask task) {
		Glide.with(context).load(task.avatarUrl).asBitmap()
				.placeholder(R.drawable.kk_me_default_head_sculpture).into(portrait);
		// The line joins sender name, the kk_send_out string, count, gift name and suffix with no
		// separators; for count 3, gift name Rose and an empty suffix it ends with the send-out
		// text followed by "3Rose".
		text.setText(task.senderName
				+ context.getResources().getString(R.string.kk_send_out)
				+ task.count + task.giftName + task.giftSuffix);
		Glide.with(context).load(task.giftImageUrl).into(giftThumb);
	}

}
