/*
 * Shows a full, non-paged list of RoomNode entries for a star ranking. setRankList replaces the
 * contents and records the rank type and period. getView then binds each row: the first three get
 * a large avatar, medal and ring, and the rest a small avatar and numbered badge. The rank type
 * decides the level icon, the live indicator and the caption text. Row taps go to
 * StarItemClickListener, which reads the position tag along with the adapter's source, period and
 * rankType fields.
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

public class StarRankAdapter extends BaseAdapter implements AdapterLifecycle{

	private final String tag = StarRankAdapter.class.getSimpleName();
	/**
	 * Shared with StarItemClickListener, which looks a row up here by its tagged position.
	 * release() sets this list to null.
	 */
	ArrayList<RoomNode> items;
	Context context;
	int period; //本周、上周排行的标识
	/**
	 * source and rankType are also read by StarItemClickListener: source picks the entry label,
	 * and rankType decides between name card and room.
	 */
	int source;
	int rankType;
	/**
	 * The row count is stored by setRankList, and getCount returns it instead of items.size(), so
	 * direct changes to items stay unseen until the next setRankList.
	 */
	private int count;

	/**
	 * An avatar URL gets this prefix only when useAvatarPrefix is true. If the prefix is null at
	 * that point, no image request is made and the default avatar stays.
	 */
	private String avatarPrefix = null;
	private final int highlightColor = Color.parseColor("#FF9001");
	private boolean useAvatarPrefix = false;

	/**
	 * The list starts empty, so nothing shows until setRankList is called.
	 */
	StarRankAdapter(Context context, int source) {
		this.context = context;
		this.source = source;
		items = new ArrayList<RoomNode>();
	}

	/**
	 * A null list is rejected with NullPointerException before any state changes. The entries are
	 * copied into items, so later changes to rankList are not seen. The count is updated before
	 * the list is told to redraw.
	 */
	void setRankList(ArrayList<RoomNode> rankList, int type, int period) {
		if (rankList == null) {
			throw new NullPointerException("can not add null rank list");
		}
		if (items != null) {
			items.clear();
		}
		this.period = period;
		rankType = type;
		LogUtils2.info(tag,"type="+rankType);
		items.addAll(rankList);
		count = items.size();
		this.notifyDataSetChanged();
	}



	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Every row gets the same type, 0 for rank type 4 and 1 otherwise, and both types inflate the
	 * same layout.
	 */
	@Override
	public int getItemViewType(int position) {
		return rankType == 4 ? 0 : 1;
	}

	@Override
	public int getCount() {
		return count;
	}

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
		StarViewHolder holder = null;
		// A new row view is inflated and its subviews cached in a holder. A recycled view brings
		// its holder back through getTag.
		if (convertView == null) {
			holder = new StarViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.kk_rank_list_star_item, parent, false);
			holder.roomPlayIcon = convertView.findViewById(com.galmeto.bangim.R.id.room_play_icon);
			holder.avatar = (CircleImageView) convertView.findViewById(com.galmeto.bangim.R.id.avatar);
			holder.nameText = (TextView) convertView.findViewById(com.galmeto.bangim.R.id.name);
			holder.lvIcon = (ImageView) convertView.findViewById(com.galmeto.bangim.R.id.lv_icon);
			holder.itemBg = convertView.findViewById(com.galmeto.kkplugin.R.id.item_bg);
			holder.rankIdx = (ImageView) convertView.findViewById(com.galmeto.kkplugin.R.id.rank_idx);
			holder.rankText = (TextView) convertView.findViewById(com.galmeto.kkplugin.R.id.txt_rank);
			holder.titleBg = (LinearLayout) convertView.findViewById(com.galmeto.kkplugin.R.id.title_bg);
			holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
			holder.bigAvatarLayout = (RelativeLayout) convertView.findViewById(com.tencent.tmgp.meshow.R.id.avator_big_rl);
			holder.bigAvatar = (CircleImageView) convertView.findViewById(com.tencent.tmgp.meshow.R.id.avatar_big);
			holder.bigRankImg = (ImageView) convertView.findViewById(com.tencent.tmgp.meshow.R.id.rank_big_img);
			holder.avatarLayout = (RelativeLayout) convertView.findViewById(com.tencent.tmgp.meshow.R.id.avatar_rl);
			holder.rankImg = (ImageView) convertView.findViewById(R.id.rank_img);
			holder.getSunText = (TextView) convertView.findViewById(R.id.get_sun);
			holder.sunNum = (TextView) convertView.findViewById(R.id.sun_num);
			holder.lineLayout = (ImageView) convertView.findViewById(com.galmeto.kkplugin.R.id.line_layout);
			holder.rankIdxLayout = (FrameLayout) convertView.findViewById(com.galmeto.kkplugin.R.id.rank_idx_layout);
			holder.bigAvatarCircle = (ImageView) convertView.findViewById(R.id.avatar_big_circle);
			// Each inflated row gets its own listener, which finds its data through the position
			// tag set below.
			holder.itemBg.setOnClickListener(new StarItemClickListener(this));
			convertView.setTag(holder);
		} else {
			holder = (StarViewHolder) convertView.getTag();
		}

		// The position is tagged again on every bind so the listener sees the row this recycled
		// view now shows.
		holder.itemBg.setTag(com.galmeto.bangim.R.string.kk_rank_idx_tag, position);
		// The title strip and rank image are hidden for every row of this list.
		holder.titleBg.setVisibility(View.GONE);
		holder.rankImg.setVisibility(View.GONE);

		RoomNode item = items.get(position);

		if (item != null) {

			// sex 1 picks the male default avatar; any other value picks the female one.
			int defaultAvatar = item.sex == 1 ? com.galmeto.bangim.R.drawable.kk_head_avatar_men : com.galmeto.bangim.R.drawable.kk_head_avatar_women;

			if (position < 3) {
				//前三名的用户基本信息
				holder.nameText.setTypeface(null, Typeface.BOLD);
				holder.bigAvatarLayout.setVisibility(View.VISIBLE);
				holder.avatarLayout.setVisibility(View.GONE);
				holder.bigAvatar.setDrawBackground(false);
				// The default avatar is set first. It shows while loading and stays when there is
				// no URL or the load fails, because the custom targets only handle a ready bitmap.
				holder.bigAvatar.setImageResource(defaultAvatar);

				if (!TextUtils.isEmpty(item.avatar)) {
					if (useAvatarPrefix){
						if (avatarPrefix != null){
							// Large avatars are decoded at 60 times scaleFactor per side, so a
							// factor of 1.5 gives 90 pixels. The error image is used if the load
							// fails.
							Glide.with(context).load(avatarPrefix + item.avatar)
									.asBitmap()
									.placeholder(defaultAvatar)
									.override((int) (60 * AppStorage.scaleFactor), (int) (60 * AppStorage.scaleFactor))
									.error(com.galmeto.bangim.R.drawable.kk_head_avatar_nosex)
									.into(new RankAvatarTargetOne(this, holder.bigAvatar));
						}
					}else{
						Glide.with(context).load(item.avatar).asBitmap()
								.placeholder(defaultAvatar)
								.override((int) (60 * AppStorage.scaleFactor), (int) (60 * AppStorage.scaleFactor))
								.error(com.galmeto.bangim.R.drawable.kk_head_avatar_nosex)
								.into(new RankAvatarTargetTwo(this, holder.bigAvatar));
					}
				}
			} else {

				holder.nameText.setTypeface(null, Typeface.NORMAL);
				holder.bigAvatarLayout.setVisibility(View.GONE);
				holder.avatarLayout.setVisibility(View.VISIBLE);
				holder.avatar.setDrawBackground(false);
				holder.avatar.setImageResource(defaultAvatar);

				if (!TextUtils.isEmpty(item.avatar)) {
					if (useAvatarPrefix){
						if (avatarPrefix != null){
							// Small avatars are decoded at 40 times scaleFactor per side, so a
							// factor of 2 gives 80 pixels.
							Glide.with(context).load(avatarPrefix + item.avatar)
									.asBitmap()
									.placeholder(defaultAvatar)
									.override((int) (40 * AppStorage.scaleFactor), (int) (40 * AppStorage.scaleFactor))
									.error(com.galmeto.bangim.R.drawable.kk_head_avatar_nosex)
									.into(new RankAvatarTargetThree(this, holder.avatar));
						}
					} else{
						Glide.with(context).load(item.avatar).asBitmap()
								.placeholder(defaultAvatar)
								.override((int) (40 * AppStorage.scaleFactor), (int) (40 * AppStorage.scaleFactor))
								.error(com.galmeto.bangim.R.drawable.kk_head_avatar_nosex)
								.into(new RankAvatarTargetFour(this, holder.avatar));
					}
				}
			}
			holder.nameText.setText(" " + item.roomName);

			// Rank type 4 shows the actor level icon, a live indicator and the receive caption.
			// Rank type 5 shows the rich level icon and the give caption. Other types leave these
			// views untouched.
			switch (rankType) {
				case 4:
					// A result of -1 means there is no icon, so the level icon is hidden.
					int levelIcon = CommonUtils.spToPxInt(item.actorLevel);
					if (levelIcon != -1) {
						holder.lvIcon.setVisibility(View.VISIBLE);
						holder.lvIcon.setImageResource(levelIcon);
					} else {
						holder.lvIcon.setVisibility(View.GONE);
					}
					if (item.playState == 0) {
						holder.roomPlayIcon.setVisibility(View.GONE);
					} else {
						holder.roomPlayIcon.setVisibility(View.VISIBLE);
						// A fresh animation drawable is loaded and started on each bind, so the
						// indicator animates for every live row.
						AnimationDrawable rocketAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.kk_rank_play_img);
						holder.roomPlayIcon.setBackground(rocketAnimation);
						rocketAnimation.start();
					}
					holder.getSunText.setText(context.getString(R.string.rank_get_sun));
					break;
				case 5:
					int richIcon = CommonUtils.dpToPxInt(item.richLevel);
					if (richIcon != -1) {
						holder.lvIcon.setVisibility(View.VISIBLE);
						holder.lvIcon.setImageResource(richIcon);
					} else {
						holder.lvIcon.setVisibility(View.GONE);
					}
					holder.getSunText.setText(context.getString(R.string.rank_give_sun));
					break;
			}

			// Medal and ring images are set only for positions 0 to 2. Later rows hide the large
			// layout that holds them.
			switch (position) {
				case 0:
					holder.bigRankImg.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_rank_one_big_img);
					holder.bigAvatarCircle.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_rank_big_circle_one_img);
					break;

				case 1:
					holder.bigRankImg.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_rank_two_big_img);
					holder.bigAvatarCircle.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_rank_big_circle_two_img);
					break;

				case 2:
					holder.bigRankImg.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_rank_three_big_img);
					holder.bigAvatarCircle.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_rank_big_circle_three_img);
					break;
			}

			RelativeLayout.LayoutParams rankLp = (RelativeLayout.LayoutParams) holder.rankIdxLayout.getLayoutParams();
			// Positions up to 8 show one-digit ranks 1 to 9 in a badge 16 wide. Position 9 shows
			// rank 10, so the badge widens to 22 times scaleFactor.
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
			// The caption and amount are made visible on every bind. The amount goes through
			// CommonUtils.formatNumber into a format string resource.
			holder.getSunText.setVisibility(View.VISIBLE);
			holder.sunNum.setVisibility(View.VISIBLE);
			holder.sunNum.setText(context.getString(R.string.rank_sun_num, CommonUtils.formatNumber(item.amount)));

		}

		return convertView;
	}

	/**
	 * refresh redraws the current list, while reload does nothing in this adapter.
	 */
	@Override
	public void refresh() {
		this.notifyDataSetChanged();
	}

	@Override
	public void reload() {

	}

	/**
	 * Caches a row's subviews so that a recycled view skips findViewById.
	 */
	class StarViewHolder {
		View itemBg;
		LinearLayout titleBg;
		TextView titleText;

		RelativeLayout bigAvatarLayout;//排行前三的布局
		CircleImageView bigAvatar;//排行前三的头像
		ImageView bigRankImg;//排行前三的名次图片
		ImageView bigAvatarCircle;//排行前三的头像圆圈

		RelativeLayout avatarLayout;//其他头像的布局
		CircleImageView avatar;//头像
		ImageView rankImg;

		FrameLayout rankIdxLayout;//排行的数字图片的布局
		TextView rankText;//排行
		ImageView rankIdx;//排名的数字图片
		TextView nameText;//用户名

		TextView getSunText;//获得或送出的说明文字
		TextView sunNum;//数量
		ImageView lineLayout;//分割图片
		ImageView lvIcon;
		View roomPlayIcon;
	}


	/**
	 * Drops the context and the list. After this, getCount reports 0 to any later query.
	 */
	@Override
	public void release() {
		context = null;
		count = 0;
		if (items != null) {
			items.clear();
		}
		items = null;
	}
}
