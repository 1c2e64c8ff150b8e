/*
 * Backs a row of member avatars: up to three ranked users from updateRank come first, then the
 * member list from updateList, then one trailing more cell. getCount reports both list sizes plus
 * that cell, recomputed in refreshCount after every list change. getView calls getUserAt, which
 * records in the section field whether the position fell in the top or member list, and reads that
 * field right after to choose crowns, borders or hiding. Methods synchronize on the adapter, so
 * list updates from other threads cannot interleave with a view build.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CircleImageView;

import java.util.ArrayList;

public class RankAdapter extends BaseAdapter {

	private final String tag = RankAdapter.class.getSimpleName();

	private int count;
	private Context context;
	/**
	 * Set by getUserAt as a side result: 1 for the top list, 2 for the member list, -1 for no
	 * user; only meaningful right after that call.
	 */
	private int section = -1;
	private ArrayList<RoomMember> topList = new ArrayList<RoomMember>();
	private ArrayList<RoomMember> memberList = new ArrayList<RoomMember>();
	/**
	 * A value of 0 or below turns off the checks that hide the current user's avatar.
	 */
	private long currentUserId;

	@Override
	public Object getItem(int position) {
		return getUserAt(position);
	}

	public RankAdapter(Context context) {
		this.context = context;
	}

	public void setCurrentUserId(long currentUserId) {
		this.currentUserId = currentUserId;
	}

	public synchronized void updateRank(ArrayList<RoomMember> list) {

		LogUtils2.debug(tag, "updateRank :  ** size : " + (list == null ? 0 : list.size()));

		// Null or empty input keeps the previous ranking instead of clearing it.
		if (list == null || list.size() == 0) {
			return;
		}

		// Keeps only the first three entries; for example a list of five leaves its items 0 to 2
		// in topList.
		if (list.size() > 3) {
			topList.clear();
			for (int i = 0; i < 3; i++) {
				topList.add(list.get(i));
			}
		} else {
			topList.clear();
			topList.addAll(list);
		}

		refreshCount();
	}

	public synchronized void updateList(ArrayList<RoomMember> list) {

		LogUtils2.debug(tag, "updateList :   **  size : " + (list == null ? 0 : list.size()));

		if (list == null || list.size() == 0) {
			return;
		}

		memberList.clear();
		memberList.addAll(list);

		refreshCount();
	}

	private synchronized void refreshCount() {
		// The extra 1 is the trailing more cell, so with 3 top users and 5 members getCount
		// returns 9 and position 8 is the more cell.
		count = topList.size() + memberList.size() + 1;

		LogUtils2.debug(tag, "updateTotalList   count = " + count);

		this.notifyDataSetChanged();
	}

	public synchronized void insertUser(RoomMember user, int index) {
		LogUtils2.verbose(tag, "onUserIn : " + user);
		if (user == null) {
			return;
		}

		int count = memberList.size();

		// A negative index drops the user without any change or refresh.
		if (index >= 0) {

			LogUtils2.verbose(tag, "add in user");

			// Duplicates are found with RoomMember equality, so a user already present is neither
			// inserted again nor moved.
			if (memberList.contains(user)) {
				return;
			}

			if (index >= count) {
				memberList.add(user);
			} else {
				memberList.add(index, user);
			}

			// Caps the list at 20 by dropping the last entry; with 20 members, an insert at index
			// 25 appends and then removes that same user, leaving the list as it was.
			if (memberList.size() > 20) {
				memberList.remove(memberList.size() - 1);
			}

			refreshCount();
		}
	}

	public synchronized void removeUser(RoomMember user) {
		LogUtils2.verbose(tag, "onUserOut : " + user);

		if (user != null) {

			LogUtils2.verbose(tag, "remove user");

			// Removing a user who is not present leaves the list unchanged but still refreshes the
			// count and notifies.
			memberList.remove(user);

			refreshCount();
		}

	}

	/**
	 * Changes identity in place on the first match in each list, 2 for admin and 1 otherwise; the
	 * count is unchanged and no notify is sent here.
	 */
	public synchronized void setAdmin(long userId, boolean isAdmin) {

		LogUtils2.verbose(tag, "updateAdmin : " + userId);

		int size = memberList.size();
		for (int i = 0; i < size; i++) {
			RoomMember userInfo = memberList.get(i);

			if (userInfo.getUserId() == userId) {
				userInfo.identity = isAdmin ? 2 : 1;
				break;
			}
		}

		size = topList.size();
		for (int i = 0; i < size; i++) {
			RoomMember userInfo = topList.get(i);
			if (userInfo.getUserId() == userId) {
				userInfo.identity = isAdmin ? 2 : 1;
				break;
			}
		}
	}

	public synchronized void clear() {
		topList.clear();
		memberList.clear();
		// Resets count without calling notifyDataSetChanged.
		this.count = 0;
	}

	@Override
	public synchronized int getCount() {
		return count;
	}

	public synchronized RoomMember getUserAt(int position) {

		section = -1;

		RoomMember user = null;

		// ensure position data validity
		// avoid ArrayOutOfException
		if (topList == null || memberList == null) {
			return null;
		}
		final int topSize = topList.size(), totalSize = topSize
				+ memberList.size();

		// A position equal to totalSize is the more cell and passes this check, but it matches
		// neither branch below and returns null with section -1. With 3 top and 5 members, 2 gives
		// topList[2] in section 1, 4 gives memberList[1] in section 2, and 8 gives null.
		if (position < 0 || position > totalSize) {
			return null;
		}

		if (position < topSize) {
			section = 1;
			user = topList.get(position);
		} else if (position - topSize < memberList.size()) {
			section = 2;
			user = memberList.get(position - topSize);
		}

		return user;

	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public synchronized View getView(int position, View convertView, ViewGroup parent) {

		LogUtils2.info(tag, "getView : " + position);

		ViewHolder holder;
		// Inflates and caches the three child views on first use; recycled rows reuse the holder,
		// so each branch below resets the visibility and background it relies on.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kk_vertfull_mem_avatar_item, null);
			holder = new ViewHolder();
			holder.avatarView = (CircleImageView) convertView.findViewById(R.id.avatar);
			holder.moreView = (CircleImageView) convertView.findViewById(R.id.more);
			holder.avatarView.setDrawBackground(false);
			holder.moreView.setDrawBackground(false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// ensure position data validity
		// avoid ArrayOutOfException
		RoomMember user = null;
		final int topSize = topList.size(), totalSize = topSize + memberList.size();
		if (position >= 0 && position < totalSize) {

			user = getUserAt(position);

			holder.avatarView.setVisibility(View.VISIBLE);
			holder.avatarView.setDrawBackground(false);
			holder.iconView.setVisibility(View.GONE);
			holder.moreView.setVisibility(View.GONE);

			if (user != null) {
				// Hides the cell for the signed-in user and for a member who also appears in the
				// ranked list, so nobody is shown twice.
				if ((currentUserId > 0 && user.getUserId() == currentUserId) || (section == 2 && topList.contains(user))) {
					holder.avatarView.setVisibility(View.GONE);
					holder.avatarView.setDrawBackground(false);
					holder.iconView.setVisibility(View.GONE);
					holder.moreView.setVisibility(View.GONE);
				} else {

					Glide.with(context)
							.load(user.getAvatar())
							.asBitmap()
							.placeholder(R.drawable.kk_me_default_head_sculpture)
							.into(holder.avatarView);

					if (section == 1) {
						// Section 1 positions 0, 1 and 2 each get their own crown image, a visible
						// icon and a border of width 2 in their own color.
						switch (position) {
						case 0:
							holder.iconView.setImageResource(R.drawable.crown_diamond);
							holder.iconView.setVisibility(View.VISIBLE);
							holder.avatarView.setDrawBackground(true);
							holder.avatarView.setBorderWidth(2);
							holder.avatarView.setBorderColor(Color.parseColor("#f5c60a"));
							break;
						case 1:
							holder.iconView.setImageResource(R.drawable.crown_gold);
							holder.iconView.setVisibility(View.VISIBLE);
							holder.avatarView.setDrawBackground(true);
							holder.avatarView.setBorderWidth(2);
							holder.avatarView.setBorderColor(Color
									.parseColor("#97a8df"));
							break;
						case 2:
							holder.iconView.setImageResource(R.drawable.crown_silver);
							holder.iconView.setVisibility(View.VISIBLE);
							holder.avatarView.setDrawBackground(true);
							holder.avatarView.setBorderWidth(2);
							holder.avatarView.setBorderColor(Color
									.parseColor("#cda860"));
							break;
						default:
							holder.iconView.setVisibility(View.GONE);
							holder.avatarView.setDrawBackground(false);
							ViewGroup.LayoutParams layoutParams = holder.avatarView
									.getLayoutParams();
							// Width and height both take the value CommonUtils.pxToDp returns for
							// 80.
							layoutParams.width = CommonUtils.pxToDp(context, 80.0F);
							layoutParams.height = CommonUtils
									.pxToDp(context, 80.0F);
							holder.avatarView.setLayoutParams(layoutParams);
							break;
						}

					} else {
						holder.iconView.setVisibility(View.GONE);
						holder.avatarView.setDrawBackground(false);
					}

				}

			}

		} else if (position == totalSize) {

			// The final position holds only the more view; it is hidden when the single user in
			// the adapter is the signed-in user, whose own avatar is hidden too, and otherwise
			// shown whenever any user exists.
			holder.avatarView.setVisibility(View.GONE);
			holder.iconView.setVisibility(View.GONE);
			holder.avatarView.setDrawBackground(false);

			// more
			if (currentUserId > 0 && totalSize == 1
					&& ((topList.size() > 0 && currentUserId == topList.get(0).getUserId())
							|| (memberList.size() > 0 && currentUserId == memberList.get(0).getUserId())
					)) {
				holder.moreView.setVisibility(View.GONE);
			} else {
				holder.moreView.setVisibility(totalSize > 0 ? View.VISIBLE : View.GONE);
			}

		}

		LogUtils2.info(tag, "getView : " + position + "/" + totalSize + " :" + user);
		return convertView;
	}

	class ViewHolder {
		CircleImageView avatarView;
		ImageView iconView;
		CircleImageView moreView;
	}

}
