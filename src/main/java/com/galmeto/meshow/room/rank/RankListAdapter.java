/*
 * Binds a room's rank list, one RoomNode per row, into rows that show an avatar, name, level icon,
 * rank badge, contribution amount and a styled luck id. setRankList copies the given items and
 * refreshes the list. getView fills recycled rows through RankViewHolder and wires each newly
 * inflated row to RankItemClickListener. That listener reads the row's position tag and reports
 * the tapped user id to the RankUserClickListener set by setOnUserClickListener. onDestroy drops
 * the context and the items.
 */
package com.galmeto.meshow.room.rank;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.RoundAngleImageView;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.util.RoomUtils;

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends BaseAdapter implements
		AdapterLifecycle {

	private final String TAG = RankListAdapter.class.getSimpleName();
	/**
	 * Row count reported by getCount; set to the list size in setRankList and reset to zero by
	 * onDestroy.
	 */
	private int count;
	private Context context;
	ArrayList<RoomNode> rankItems;
	RankUserClickListener listener;
	private static final int ORANGE = Color.parseColor("#ff6c00");
	/**
	 * Divisors used to shorten contribution amounts in getView.
	 */
	private final int TEN_THOUSAND = 10000;
	private final int MILLION = 1000000;
	private final int TEN_MILLION = 10000000;
	private final int HUNDRED_MILLION = 100000000;
	private final int BILLION = 1000000000;
	
	RankListAdapter(Context context) {
		super();
		this.context = context;
		rankItems = new ArrayList<RoomNode>();
	}

	/**
	 * Replaces the items with a copy of the given list and refreshes the rows. A null list throws
	 * NullPointerException. After onDestroy rankItems is null, so the items are skipped and count
	 * stays zero.
	 */
	void setRankList(List<RoomNode> items) {
		if (items != null) {
			if (rankItems != null) {
				rankItems.clear();
				LogUtils2.info(TAG, "addList.size=" + items.size());
				rankItems.addAll(items);
				count = rankItems.size();
			}
		} else {
			throw new NullPointerException(
					"can not add null rank list");
		}
		notifyDataSetChanged();
	}

	public void setOnUserClickListener(RankUserClickListener listener) {
		this.listener = listener;
	}

	public int getCount() {
		return count;
	}

	/**
	 * getView and RankItemClickListener read rows straight from rankItems, not through getItem or
	 * getItemId.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		View view = contentView;
		RankViewHolder viewHolder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.kk_room_rank_list_item, parent, false);
			viewHolder = new RankViewHolder();
			viewHolder.avatar = (RoundAngleImageView) view
					.findViewById(R.id.avatar);
			viewHolder.nameText = (TextView) view.findViewById(R.id.name);
			viewHolder.luckIdText = (TextView) view.findViewById(R.id.luck_id);
			viewHolder.levelIcon = (ImageView) view.findViewById(R.id.r_lv);
			viewHolder.itemBg = view.findViewById(R.id.item_bg);
			viewHolder.rankIcon = (ImageView) view.findViewById(R.id.rank_idx);
			viewHolder.moneyText = (TextView) view.findViewById(R.id.money_text);
			viewHolder.rankText = (TextView) view.findViewById(R.id.txt_rank);
			
			// Added once per inflated row; the position it reads is refreshed through the tag
			// below on every bind.
			viewHolder.itemBg.setOnClickListener(new RankItemClickListener(this));
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (RankViewHolder) view.getTag();
		}

		// Recycled rows change position, so the tag is set on each call for a click to reach the
		// right item.
		viewHolder.itemBg.setTag(R.string.kk_rank_idx_tag, position);
		RoomNode item = rankItems.get(position);
		if (item != null) {
			int resId = 0;
			// A sex value of 1 picks the men default avatar; any other value picks the women one.
			if(item.sex == 1){
				resId=ResourceUtils.getDrawableResId("kk_head_avatar_men");
			}else{
				resId=ResourceUtils.getDrawableResId("kk_head_avatar_women");
			}
			if (TextUtils.isEmpty(item.avatar)) {
				viewHolder.avatar.setImageResource(resId);
			} else {
				// The default stays as the background behind the loaded bitmap. The request is
				// sized to 45 times AppStorage.scaleFactor pixels square, e.g. 90 by 90 when
				// scaleFactor is 2.
				viewHolder.avatar.setBackgroundResource(resId);
				final RoundAngleImageView imageView = viewHolder.avatar;
				Glide.with(context).load(item.avatar).asBitmap().placeholder(resId)
						.override((int) (45f * AppStorage.scaleFactor), (int) (45f * AppStorage.scaleFactor))
						.into(new AvatarTarget(this, imageView));
			}
			viewHolder.nameText.setText(" " + item.roomName);
			// The result is used as a drawable id; -1 hides the level icon.
			int packageName = CommonUtils.dpToPxInt(item.richLevel);
			if (packageName != -1) {
				viewHolder.levelIcon.setVisibility(View.VISIBLE);
				viewHolder.levelIcon.setImageResource(packageName);
			} else {
				viewHolder.levelIcon.setVisibility(View.GONE);
			}

			// -1 hides both the badge and the number. The first three positions show the returned
			// badge with no text, and later ones a numbered background, e.g. position 3 shows "4".
			packageName = RoomUtils.getRoomPackageName(position);
			
			if (packageName != -1) {
				if (position < 3) {
					viewHolder.rankIcon.setVisibility(View.VISIBLE);
					viewHolder.rankIcon.setImageResource(packageName);
					viewHolder.rankText.setText("");
				} else {
					viewHolder.rankIcon.setImageResource(R.drawable.kk_rank_number_bg);
					viewHolder.rankText.setText(String.valueOf(position + 1));
				}
			}else {
				viewHolder.rankIcon.setVisibility(View.GONE);
				viewHolder.rankText.setVisibility(View.GONE);
			}
			
			String cash = "";
			if (item.contribution > 0) {
				// An amount is shortened only when it is strictly above the unit, and it is
				// rounded to two decimals. In English, 2,500,000 becomes 2.5 with the million
				// label and 1,234,567 becomes 1.23. In other locales, a value above ten million is
				// divided by ten thousand: 20,000,000 becomes 2000.0 with the ten-thousand label,
				// and 100,000,000 also takes that branch, giving 10000.0. 5,000,000 is shown
				// whole.
				double lastRmb = item.contribution;
				// English uses million units, other locales use ten-thousand units
				boolean isEnglish = context.getResources().getConfiguration().locale
						.getLanguage().equals("en");
				if (isEnglish) {
					if (lastRmb / (double) BILLION > 1) {
						cash = Math.round((lastRmb / (double) BILLION) * 100.00) / 100.00
								+ context.getString(R.string.kk_rank_hundred_million);
					} else if (lastRmb / (double) MILLION > 1) {
						cash = Math.round((lastRmb / (double) MILLION) * 100.00) / 100.00
								+ context.getString(R.string.kk_rank_million);
					} else {
						cash = "" + item.contribution;
					}
				} else {
					if (lastRmb / (double) HUNDRED_MILLION > 1) {
						cash = Math.round((lastRmb / (double) HUNDRED_MILLION) * 100.00) / 100.00
								+ context.getString(R.string.kk_rank_hundred_million);
					} else if (lastRmb / (double) TEN_MILLION > 1) {
						cash = Math.round((lastRmb / (double) TEN_THOUSAND) * 100.00) / 100.00
								+ context.getString(R.string.kk_rank_ten_thousand);
					} else {
						cash = "" + item.contribution;
					}
				}
				viewHolder.moneyText.setText(cash);
				viewHolder.moneyText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.moneyText.setVisibility(View.GONE);
			}
			
			
			// Types 1, 3 and 4 show a colored id only when luckIdIsLight is non-zero. Type 2 shows
			// red text with a lit or disabled icon, and types 40 to 45 show red text with one
			// icon. Zero, a negative value or any other type hides the id.
			if (item.luckNewIdType > 0) {
				viewHolder.luckIdText.setVisibility(View.VISIBLE);
				viewHolder.luckIdText.setText(" " + item.luckId);
				int luckyNewType = item.luckNewIdType;
				LogUtils2.verbose(TAG, "luckyNewType = " + luckyNewType);
				if (luckyNewType == 1
						|| luckyNewType == 3
						|| luckyNewType == 4) {
					if (item.luckIdIsLight == 0) {
						viewHolder.luckIdText.setVisibility(View.GONE);
					} else {

						int icon = R.drawable.kk_lucky_id_orange;
						int color = R.color.kk_ff9600;
						// rank picks the icon and text color: 4 orange, 3 red, 2 purple, 1 black.
						// Any other rank keeps the orange defaults.
						if (item.rank == 4) {
							icon = R.drawable.kk_lucky_id_orange;
							color = R.color.kk_ff9600;
						} else if (item.rank == 3) {
							icon = R.drawable.kk_lucky_id_red;
							color = R.color.kk_ff2424;
						} else if (item.rank == 2) {
							icon = R.drawable.kk_lucky_id_purple;
							color = R.color.kk_9d12ff;
						} else if (item.rank == 1) {
							icon = R.drawable.kk_lucky_id_black;
							color = R.color.kk_343434;
						}

						viewHolder.luckIdText.setTextColor(context
								.getResources().getColor(color));
						viewHolder.luckIdText
								.setCompoundDrawablesWithIntrinsicBounds(
										context.getResources().getDrawable(icon),
										null, null, null);
					}
				} else if (luckyNewType == 2) {
					viewHolder.luckIdText.setTextColor(Color.RED);

					int icon = R.drawable.kk_meshow_icon_zun;
					if (item.luckIdIsLight == 0) {
						icon = R.drawable.kk_meshow_icon_zun_disabled;
					}

					viewHolder.luckIdText
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(icon), null,
									null, null);
				} else if (luckyNewType == 40
						|| luckyNewType == 41
						|| luckyNewType == 42
						|| luckyNewType == 43
						|| luckyNewType == 44
						|| luckyNewType == 45) {
					viewHolder.luckIdText.setTextColor(Color.RED);

					int icon = R.drawable.kk_meshow_icon_sheng;
					viewHolder.luckIdText
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(icon), null,
									null, null);
				} else {
					viewHolder.luckIdText.setVisibility(View.GONE);
				}
			} else {
				viewHolder.luckIdText.setVisibility(View.GONE);
			}
			
		}
		return view;
	}

	/**
	 * Row views are found once at inflation and kept in the row's tag, so recycled rows skip
	 * findViewById.
	 */
	class RankViewHolder {
		RoundAngleImageView avatar;
		TextView nameText;
		TextView luckIdText;
		ImageView levelIcon;
		ImageView rankIcon;
		TextView rankText;
		View itemBg;
		TextView moneyText;
	}

	@Override
	public void onResume() {
		notifyDataSetChanged();
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onDestroy() {
		// Leaves no context and no item list; getCount then returns zero.
		context = null;
		count = 0;
		if (rankItems != null) {
			rankItems.clear();
		}
		rankItems = null;
	}
	
	

	/**
	 * Receives the user id of a tapped row from RankItemClickListener.
	 */
	public interface RankUserClickListener {
		public void onUserClick(long userId);
	}
}
