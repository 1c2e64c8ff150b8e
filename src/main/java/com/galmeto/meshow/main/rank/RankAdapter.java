/*
 * List adapter for a ranking. It holds RoomNode rows and binds each one into a single row layout.
 * The top three rows get a large avatar and medal images; the rest get a small avatar and a
 * numbered badge. Callers fill it through updateList, which also sets the ranking type and period:
 * type 0 shows actor level and a play animation for live rooms, and type 1 shows rich level. Row
 * clicks go to ItemClickListener, which reads this adapter's list, type, period and pageType.
 * release clears the rows and context for the lifecycle owner.
 */
package com.galmeto.meshow.main.rank;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

public class RankAdapter extends BaseAdapter implements AdapterLifecycle {
	private final String tag = "RankAdapter";
	/**
	 * Rows shown. updateList replaces their contents in place, and ItemClickListener reads them by
	 * row index.
	 */
	ArrayList<RoomNode> rankList;
	/**
	 * Cached size of rankList, set in updateList and zeroed in release. getCount returns this
	 * value, not the list size.
	 */
	private int itemCount;
	Context context;
	/**
	 * Ranking type from updateList. 0 binds actor level and play state; 1 binds rich level and
	 * makes every row click open a name card.
	 */
	int type;
	private int mode;
	/**
	 * Period from updateList. ItemClickListener maps 0 to 3 onto the Day, Week, Month and Super
	 * source strings.
	 */
	int period;
	/**
	 * Set only by the (Context, int) constructor. Values 1 and 2 select source strings in
	 * ItemClickListener; other values leave enterFrom as it was.
	 */
	int pageType;

	public void setAvatarPrefix(String avatarPrefix) {
		this.avatarPrefix = avatarPrefix;
	}

	/**
	 * Prepended to each avatar path when prefixEnabled is true. While it is null, prefixed loads
	 * are skipped and the sex placeholder stays.
	 */
	private String avatarPrefix = null;

	public void setTabIndex(int index) {
		mode = index;
	}

	/**
	 * Caches one row's views so a recycled row skips findViewById. It is stored as the row view's
	 * tag.
	 */
	class ViewHolder {
		View playIcon;
		CircleImageView avatar;
		TextView name;
		ImageView levelIcon;
		LinearLayout titleBg;
		View itemBg;
		ImageView rankIdx;
		TextView rankTxt;
		TextView titleText;
		RelativeLayout avatarBigLayout;
		CircleImageView avatarBig;
		ImageView rankBigImg;
		RelativeLayout avatarLayout;
		ImageView rankImg;
		TextView getSun;
		TextView sunNum;

		ImageView lineLayout;

		FrameLayout rankIdxLayout;

		ImageView rankBigCircle;
	}

	/**
	 * Leaves prefixEnabled false, so avatars load from their path exactly as given.
	 */
	RankAdapter(Context context, int pageType) {
		this.context = context;
		this.pageType = pageType;
		rankList = new ArrayList<RoomNode>();
	}

	/**
	 * 控制头像是否使用前缀
	 */
	private boolean prefixEnabled = false;

	/**
	 * Leaves pageType at 0, so row clicks keep each room's existing enterFrom.
	 */
	RankAdapter(Context context, boolean prefixEnabled) {
		this.context = context;
		this.prefixEnabled = prefixEnabled;
		rankList = new ArrayList<RoomNode>();
	}

	/**
	 * Replaces the rows with newList's items and sets type and period before notifying, so the
	 * rebind sees the new type. A null list throws at once, before any state changes.
	 */
	void updateList(ArrayList<RoomNode> newList, int type, int period) {
		if (newList == null) {
			throw new NullPointerException("can not add null rank list");
		}

		this.period = period;
		if (null != rankList) {
			rankList.clear();
		}
		this.type = type;
		LogUtils2.info(tag, "type=" + this.type);
		rankList.addAll(newList);
		itemCount = rankList.size();
		notifyDataSetChanged();
	}

	public int getCount() {
		return itemCount;
	}

	public Object getItem(int arg0) {
		return null;
	}

	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * All rows share one view type, 0 for type 0 and 1 otherwise, so recycled rows are not reused
	 * across a type change.
	 */
	@Override
	public int getItemViewType(int position) {
		return type == 0 ? 0 : 1;
	}

	public long getItemId(int arg0) {
		return 0;
	}

    private  final int highlightColor= Color.parseColor("#FF9001");
	/**
	 * Binds a row. On first use it inflates the layout and caches its views in a holder, and it
	 * reuses the cached holder afterwards. It then resets shared views and fills the avatar, name,
	 * level, medals and rank badge from rankList at the given position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			int layoutId = R.layout.kk_rank_list_star_item;
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			holder.playIcon = convertView.findViewById(R.id.room_play_icon);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.levelIcon = (ImageView) convertView.findViewById(R.id.lv_icon);
			holder.itemBg = convertView.findViewById(R.id.item_bg);
			holder.rankIdx = (ImageView) convertView.findViewById(R.id.rank_idx);
			holder.rankTxt = (TextView) convertView.findViewById(R.id.txt_rank);
			holder.titleBg = (LinearLayout) convertView.findViewById(R.id.title_bg);
			holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
			holder.avatarBigLayout = (RelativeLayout) convertView.findViewById(R.id.avator_big_rl);
			holder.avatarBig = (CircleImageView) convertView.findViewById(R.id.avatar_big);
			holder.rankBigImg = (ImageView) convertView.findViewById(R.id.rank_big_img);
			holder.avatarLayout = (RelativeLayout) convertView.findViewById(R.id.avatar_rl);
			holder.rankImg = (ImageView) convertView.findViewById(R.id.rank_img);
			holder.getSun = (TextView) convertView.findViewById(R.id.get_sun);
			holder.sunNum = (TextView) convertView.findViewById(R.id.sun_num);
			holder.lineLayout = (ImageView) convertView.findViewById(R.id.line_layout);
			holder.rankIdxLayout = (FrameLayout) convertView.findViewById(R.id.rank_idx_layout);
			holder.rankBigCircle = (ImageView) convertView.findViewById(R.id.avatar_big_circle);
			holder.itemBg.setOnClickListener(new ItemClickListener(this));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// ItemClickListener reads this tag to find the row. It is set on every bind because
		// recycled views move between positions.
		holder.itemBg.setTag(R.string.kk_rank_idx_tag, position);
		holder.titleBg.setVisibility(View.GONE);
		holder.rankImg.setVisibility(View.GONE);
		RoomNode room = rankList.get(position);
		// A null entry returns after the resets above, so the rest of the view keeps what it last
		// showed.
		if (null == room) {
			return convertView;
		}

		// Sex 1 uses the men placeholder; any other value uses the women placeholder.
		int dRes = (room.sex == 1) ? R.drawable.kk_head_avatar_men : R.drawable.kk_head_avatar_women;
		// Positions 0 to 2 use the large avatar layout and a bold name; all later positions use
		// the small layout and a normal name.
		if (position < 3) {
			holder.name.setTypeface(null, Typeface.BOLD);
			holder.avatarBigLayout.setVisibility(View.VISIBLE);
			holder.avatarLayout.setVisibility(View.GONE);
			holder.avatarBig.setDrawBackground(false);
			holder.avatarBig.setImageResource(dRes);
			// An empty avatar path skips loading, so the placeholder set above stays.
			if (!TextUtils.isEmpty(room.avatar)) {
				if (prefixEnabled) {//这里加前缀
					if (avatarPrefix != null) {
						// Loads at 60 units scaled by AppStorage.scaleFactor, e.g. 120 px at a
						// factor of 2. On error, the no-sex image is shown.
						Glide.with(context)
								.load(avatarPrefix + room.avatar)
								.asBitmap()
								.placeholder(dRes)
								.override((int) (60 * AppStorage.scaleFactor), (int) (60 * AppStorage.scaleFactor))
								.error(R.drawable.kk_head_avatar_nosex)
								.into(new RankAvatarTarget(this, holder.avatarBig));
					}
				} else {
					Glide.with(context)
							.load(room.avatar)
							.asBitmap()
							.placeholder(dRes)
							.override((int) (60 * AppStorage.scaleFactor), (int) (60 * AppStorage.scaleFactor))
							.error(R.drawable.kk_head_avatar_nosex)
							.into(new RankAvatarTarget2(this, holder.avatarBig));
				}
			}
		} else {
			holder.name.setTypeface(null, Typeface.NORMAL);
			holder.avatarBigLayout.setVisibility(View.GONE);
			holder.avatarLayout.setVisibility(View.VISIBLE);
			holder.avatar.setDrawBackground(false);
			holder.avatar.setImageResource(dRes);
			if (!TextUtils.isEmpty(room.avatar)) {
				if (prefixEnabled) {//这里加前缀
					if (avatarPrefix != null) {
						// Loads at 40 units scaled by AppStorage.scaleFactor, e.g. 80 px at a
						// factor of 2. On error, the no-sex image is shown.
						Glide.with(context)
								.load(avatarPrefix + room.avatar)
								.asBitmap()
								.placeholder(dRes)
								.override((int) (40 * AppStorage.scaleFactor), (int) (40 * AppStorage.scaleFactor))
								.error(R.drawable.kk_head_avatar_nosex)
								.into(new RankAvatarTarget3(this, holder.avatar));
					}
				} else {
					Glide.with(context)
							.load(room.avatar)
							.asBitmap()
							.placeholder(dRes)
							.override((int) (40 * AppStorage.scaleFactor), (int) (40 * AppStorage.scaleFactor))
							.error(R.drawable.kk_head_avatar_nosex)
							.into(new RankAvatarTarget4(this, holder.avatar));
				}
			}
		}

		holder.name.setText(" " + room.roomName);
		switch (type) {
		case 0:
			// The returned value is used as an image resource, and -1 hides the level icon.
			int level = CommonUtils.spToPxInt(room.actorLevel);
			if (level != -1) {
				holder.levelIcon.setVisibility(View.VISIBLE);
				holder.levelIcon.setImageResource(level);
			} else {
				holder.levelIcon.setVisibility(View.GONE);
			}

			if (room.playState == 0) {
				holder.playIcon.setVisibility(View.GONE);
			} else {
				holder.playIcon.setVisibility(View.VISIBLE);
				// A playing room gets its animation drawable fetched, set and started on each
				// bind, so the play icon animates.
				AnimationDrawable anim = (AnimationDrawable) context.getResources().getDrawable(R.drawable.kk_rank_play_img);
				holder.playIcon.setBackground(anim);
				anim.start();
			}
			break;
		case 1:
			// The returned value is used as an image resource, and -1 hides the level icon.
			int richLevel = CommonUtils.dpToPxInt(room.richLevel);
			if (richLevel != -1) {
				holder.levelIcon.setVisibility(View.VISIBLE);
				holder.levelIcon.setImageResource(richLevel);
			} else {
				holder.levelIcon.setVisibility(View.GONE);
			}
			break;
		}
		// Only positions 0 to 2 set medal images; later rows keep the large avatar layout hidden.
		switch (position) {
		case 0:
			holder.rankBigImg.setImageResource(R.drawable.kk_rank_one_big_img);
			holder.rankBigCircle.setImageResource(R.drawable.kk_rank_big_circle_one_img);
			break;
		case 1:
			holder.rankBigImg.setImageResource(R.drawable.kk_rank_two_big_img);
			holder.rankBigCircle.setImageResource(R.drawable.kk_rank_big_circle_two_img);
			break;
		case 2:
			holder.rankBigImg.setImageResource(R.drawable.kk_rank_three_big_img);
			holder.rankBigCircle.setImageResource(R.drawable.kk_rank_big_circle_three_img);
			break;
		default:
			break;
		}

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.rankIdxLayout.getLayoutParams();
		// Positions 0 to 8 show ranks 1 to 9 in a 16 by 16 badge. From position 9 (rank 10)
		// onward, the badge widens to 22 to fit two digits.
		if (position < 9) {
			layoutParams.width = (int) (16 * AppStorage.scaleFactor);
			layoutParams.height = (int) (16 * AppStorage.scaleFactor);
			holder.rankIdx.setBackgroundResource(R.drawable.kk_rank_number_yellow_bg);
		} else {
			layoutParams.width = (int) (22 * AppStorage.scaleFactor);
			layoutParams.height = (int) (16 * AppStorage.scaleFactor);
			holder.rankIdx.setBackgroundResource(R.drawable.kk_rank_number_yellow_double_bg);
		}

		holder.rankIdxLayout.setLayoutParams(layoutParams);
		// Rank text is the position plus one; for example, position 0 shows 1.
		holder.rankTxt.setText(position + 1 + "");
		holder.getSun.setVisibility(View.GONE);
		holder.sunNum.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public void refresh() {
		// Rebinds the visible rows without changing the data.
		notifyDataSetChanged();
	}

	@Override
	public void reload() {
	}

	@Override
	public void release() {
		context = null;
		itemCount = 0;
		if (rankList != null) {
			rankList.clear();
		}
		rankList = null;
	}
}
