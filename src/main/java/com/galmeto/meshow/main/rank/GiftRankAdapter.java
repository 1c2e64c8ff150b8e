/*
 * Binds a paged list of RankItem rows into gift-rank list views. The LoadMoreAdapter base builds
 * each row first; when it returns no view, a type-0 row is drawn from the MediaInfo held in its
 * item. The first three positions get a large cover and a medal image, and later positions get a
 * small cover and a numbered badge. Each row's clickable background carries its position under a
 * tag, which GiftItemClickListener2 reads to open the detail screen for that row.
 */
package com.galmeto.meshow.main.rank;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkplugin.R;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.struct.MediaInfo;

public class GiftRankAdapter extends LoadMoreAdapter<RankItem>  implements AdapterLifecycle{

	/**
	 * Used for inflating layouts, loading images and looking up strings. release() sets it to
	 * null, so rows must not be bound after release.
	 */
	Context context8;

	/**
	 * The context goes both to the base adapter and to context8.
	 */
	public GiftRankAdapter(Context context, int type) {
		super(context);
		this.type = type;
		setContext(context);

	}

	private void setContext(Context context) {
		this.context8 = context;
	}

	private int type;

	/**
	 * These three values are reported to the LoadMoreAdapter base: load-more type 1, start index 1
	 * and page size 10.
	 */
	@Override
	public int getLoadMoreType() {
		return 1;
	}

	@Override
	public int getStartIndex(){
		return 1;
	}

	@Override
	public int getPageSize(){
		return 10;
	}


	/**
	 * For data rows the type comes from RankItem.type. getView and the click listener draw and
	 * open only rows of type 0.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = super.getItemViewType(position);
		// the base adapter yields -1 for rows it does not handle itself
		if(type == -1){
			return items.get(position).type;
		}else{
			return type;
		}
	}

	/**
	 * Two view types are reported, so every value from getItemViewType must be 0 or 1 for the
	 * list's view recycling to work.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}


	/**
	 * Rows are read straight from items by position, never through getItem.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The base adapter gets the first chance to build the row. A non-null view from it is
		// returned as is, and all gift binding below is skipped.
		View view = super.getView(position,convertView,parent);
		if(view != null){
			convertView = view;
		}else {

			GiftViewHolder holder = null;
			final int itemType = getItemViewType(position);

			// Inflating, view lookup and listener setup happen once per new row view. A recycled
			// view brings its holder back through getTag.
			if (convertView == null) {
				holder = new GiftViewHolder();
				if (itemType == 0) {
					convertView = LayoutInflater.from(context8).inflate(R.layout.kk_gift_list_item, parent, false);
					holder.itemBg = convertView.findViewById(R.id.item_bg);
					holder.bigAvatarLayout = (RelativeLayout) convertView.findViewById(com.tencent.tmgp.meshow.R.id.avator_big_rl);
					holder.bigAvatar = (ImageView) convertView.findViewById(com.tencent.tmgp.meshow.R.id.avatar_big);
					holder.bigRankImg = (ImageView) convertView.findViewById(com.tencent.tmgp.meshow.R.id.rank_big_img);
					holder.avatarLayout = (RelativeLayout) convertView.findViewById(com.tencent.tmgp.meshow.R.id.avatar_rl);
					holder.avatar = (ImageView) convertView.findViewById(com.galmeto.bangim.R.id.avatar);
					holder.rankIdxLayout = (FrameLayout) convertView.findViewById(R.id.rank_idx_layout);
					holder.rankIdx = (ImageView) convertView.findViewById(R.id.rank_idx);
					holder.rankText = (TextView) convertView.findViewById(R.id.txt_rank);
					holder.nameText = (TextView) convertView.findViewById(com.galmeto.bangim.R.id.name);
					holder.priceText = (TextView) convertView.findViewById(com.tencent.tmgp.meshow.R.id.price);
					// Each inflated row gets its own listener, which finds its data row through
					// the position tag set on every bind.
					holder.itemBg.setOnClickListener(new GiftItemClickListener2(this));
					convertView.setTag(holder);
				}
			} else {
				holder = (GiftViewHolder) convertView.getTag();
			}

			// The position is tagged again on every bind because a recycled view may now show a
			// different row.
			holder.itemBg.setTag(com.galmeto.bangim.R.string.kk_rank_idx_tag, position);
			if (itemType == 0) {

				RankItem rankItem = items.get(position);
				if (rankItem != null) {
					MediaInfo info2 = (MediaInfo) rankItem.value;
					if (info2 != null) {
						// Positions 0 to 2 use the large cover and a medal. For example, position
						// 1 gets the second-place image.
						if (position < 3) {
							holder.nameText.setTypeface(null, Typeface.BOLD);
							holder.bigAvatarLayout.setVisibility(View.VISIBLE);
							holder.avatarLayout.setVisibility(View.GONE);
							// The default cover is set before the load so a recycled view does not
							// keep the previous row's cover. Covers are decoded at 50 times
							// scaleFactor per side, so a factor of 2 gives 100 by 100 pixels.
							holder.bigAvatar.setImageResource(R.drawable.kk_gift_default);
							if (!TextUtils.isEmpty(info2.giftPic)) {
								Glide.with(context8).load(info2.giftPic).asBitmap()
										.placeholder(R.drawable.kk_gift_default)
										.override((int) (50 * AppStorage.scaleFactor),(int) (50 * AppStorage.scaleFactor)).into(holder.bigAvatar);
							} else {
								holder.bigAvatar.setImageResource(R.drawable.kk_gift_default);
							}
							switch (position) {
								case 0:
									holder.bigRankImg.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_rank_one_big_img);
									break;

								case 1:
									holder.bigRankImg.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_rank_two_big_img);
									break;

								case 2:
									holder.bigRankImg.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_rank_three_big_img);
									break;
								default:
									break;
							}
						} else {
							holder.nameText.setTypeface(null, Typeface.NORMAL);
							holder.bigAvatarLayout.setVisibility(View.GONE);
							holder.avatarLayout.setVisibility(View.VISIBLE);
							holder.avatar.setImageResource(R.drawable.kk_gift_default);
							if (!TextUtils.isEmpty(info2.giftPic)) {
								Glide.with(context8).load(info2.giftPic).asBitmap()
										.placeholder(R.drawable.kk_gift_default)
										.override((int) (50 * AppStorage.scaleFactor),(int) (50 * AppStorage.scaleFactor)).into(holder.avatar);
							} else {
								holder.avatar.setImageResource(R.drawable.kk_gift_default);
							}

							RelativeLayout.LayoutParams rankLp = (RelativeLayout.LayoutParams) holder.rankIdxLayout.getLayoutParams();
							// Positions 3 to 8 show one-digit ranks 4 to 9 in a badge 16 wide.
							// From position 9 the rank is 10 or more, so the badge widens to 22
							// times scaleFactor.
							if (position < 9) {
								rankLp.width = (int) (16 * AppStorage.scaleFactor);
								rankLp.height = (int) (16 * AppStorage.scaleFactor);
								holder.rankIdx.setBackgroundResource(com.tencent.tmgp.meshow.R.drawable.kk_rank_number_yellow_bg);
							} else {
								rankLp.width = (int) (22 * AppStorage.scaleFactor);
								rankLp.height = (int) (16 * AppStorage.scaleFactor);
								holder.rankIdx.setBackgroundResource(com.tencent.tmgp.meshow.R.drawable.kk_rank_number_yellow_double_bg);
							}
							holder.rankIdxLayout.setLayoutParams(rankLp);
							holder.rankText.setText(position + 1 + "");
						}

						// The name is always set, to empty when missing, so a recycled view never
						// keeps the previous row's name.
						if (!TextUtils.isEmpty(info2.giftName)) {
							holder.nameText.setText(info2.giftName);
						} else {
							holder.nameText.setText("");
						}
						// The price is formatted by CommonUtils.formatNumber and put into a format
						// string resource.
						holder.priceText.setText(context8.getString(com.tencent.tmgp.meshow.R.string.kk_rank_pricr, CommonUtils.formatNumber(info2.giftPrice)));
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches a row's subviews so that a recycled view skips findViewById.
	 */
	class GiftViewHolder {
		View itemBg;
		RelativeLayout bigAvatarLayout;//排行前三的布局
		ImageView bigAvatar;//排行前三的封面
		ImageView bigRankImg;//排行前三的名次图片
		RelativeLayout avatarLayout;//其他封面的布局
		ImageView avatar;//封面
		FrameLayout rankIdxLayout;//排行的数字图片的布局
		ImageView rankIdx;//排名的数字图片
		TextView rankText;//排名
		TextView nameText;//名称
		TextView priceText;//礼物价值
	}


	/**
	 * refresh and reload both only redraw the current items.
	 */
	@Override
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public void reload() {
		notifyDataSetChanged();
	}

	/**
	 * Only the context is dropped; the items list is left as it is.
	 */
	@Override
	public void release() {
		this.context8 = null;
	}
}
