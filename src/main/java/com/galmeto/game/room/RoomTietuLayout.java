/*
 * Overlays one sticker image, chosen by id from a list of ItemInfo, on this layout. The image
 * comes from a URL in description through Glide, or from a resource id in type. index picks the
 * left or right edge and order picks the top or bottom edge, while scale and ratio give the
 * margins in dp. Only one sticker is shown at a time, because each showTietu removes the previous
 * one.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.struct.ItemInfo;
import com.galmeto.kkcommon.util.CommonUtils;

import java.util.ArrayList;

public class RoomTietuLayout extends RelativeLayout {

	/** 上下文对象 */
	private Context context;
	private ArrayList<ItemInfo> tietuList;
	private int screenWidth;
	private int screenHeight;

	public RoomTietuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	private void initialize(Context context) {
		this.context = context;
		screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
	}

	public void setTietuList(ArrayList<ItemInfo> list, boolean swipe) {
		tietuList = list;
		// The stored preferred id is shown only when swipe is true; otherwise the list waits for a
		// later showTietu.
		int selectId = GamePreferences.getInstance().getSelectTietuId();
		if (swipe)
			showTietu(selectId);
	}

	public void clearTietu() {
		removeAllViews();
		setVisibility(View.GONE);
	}

	public void showTietu(int selectId) {
		// A negative id still ends hidden, because findTietu returns null for it after the
		// visibility is set.
		if (selectId < 0)
			setVisibility(View.GONE);
		setVisibility(View.VISIBLE);
		ItemInfo info = findTietu(selectId);
		if (info == null) {
			setVisibility(View.GONE);
		} else {
			// Removes the previous sticker so that only one is shown.
			removeAllViews();
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			// A URL takes precedence. type is used as a drawable id only when it is positive;
			// otherwise the view stays empty.
			if (info.description != null)
				Glide.with(context).load(info.description).into(imageView);
			else if (info.type > 0)
				imageView.setImageResource(info.type);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if (info.index == 0) {
				params.addRule(ALIGN_PARENT_LEFT);
				// Half of scale becomes the side margin in dp, so scale 24 gives 12 dp.
				params.leftMargin = CommonUtils.dpToPx(this.context, info.scale / 2f);
			} else {
				params.addRule(ALIGN_PARENT_RIGHT);
				params.rightMargin = CommonUtils.dpToPx(this.context, info.scale / 2f);
			}
			if (info.order == 0) {
				params.addRule(ALIGN_PARENT_TOP);
				// The top margin uses ratio less 25 when ratio is at least 25, so 60 gives 17.5 dp
				// and 20 gives 10 dp. The bottom margin below uses the full ratio.
				float ratio = info.ratio - 25 >= 0 ? info.ratio - 25 : info.ratio;
				params.topMargin = CommonUtils.dpToPx(this.context, ratio / 2f);
			} else {
				params.addRule(ALIGN_PARENT_BOTTOM);
				params.bottomMargin = CommonUtils.dpToPx(this.context, info.ratio / 2f);
			}
			addView(imageView, params);
			imageView.invalidate();
		}
	}

	/**
	 * Lays the shown tietu out again and redraws it.
	 */
	public void refresh() {
		requestLayout();
		invalidate();
	}

	/**
	 * Linear search that returns the first item with that id; it returns null for a negative id, a
	 * missing list or no match.
	 */
	private ItemInfo findTietu(int selectId) {
		if (selectId < 0 || tietuList == null)
			return null;
		int length = tietuList.size();
		for (int i = 0; i < length; i++) {
			if (tietuList.get(i).id == selectId)
				return tietuList.get(i);
		}
		return null;
	}

}
