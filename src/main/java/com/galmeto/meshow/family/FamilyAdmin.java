/*
 * Lists the members passed through the launching Intent's "list" extra in one ListView with two
 * title rows. onCreate inserts a single empty FamilyMemberInfo at index 0 and, when the list then
 * has more than two entries, again at index 2. The adapter treats positions 0 and 2 as disabled
 * title rows and every other position as a member row with avatar, name and level icon. Lifecycle
 * callbacks forward refresh, pause and release to the adapter, and release clears the list it
 * shares with the activity.
 */
package com.galmeto.meshow.family;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.struct.FamilyMemberInfo;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

public class FamilyAdmin extends BaseActivity
{
	private ArrayList<FamilyMemberInfo> members;
	private MemberListAdapter memberAdapter;
	private ListView memberList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_family_admin);

		// 获取列表
		members = (ArrayList<FamilyMemberInfo>)getIntent().getSerializableExtra("list");
		// The extra must be present, since add is called on it directly. The same placeholder
		// object fills both title slots, and getView still loads its avatar and name into the
		// hidden member row.
		FamilyMemberInfo titleMember = new FamilyMemberInfo();
		// 插入家族长与副家族长标题
		members.add(0, titleMember);
		// Example: a passed list [A, B, C] becomes [title, A, B, C], size 4 > 2, then [title, A,
		// title, B, C]; a passed [A] becomes [title, A], size 2, so no second title is added.
		if(members.size() > 2)
			members.add(2, titleMember);

		initViews();
	}

	private void initViews()
	{
		// The title joins the leader and deputy-leader strings with "&".
		String titleText = getString(R.string.title_family_leader) + "&" + getString(R.string.title_family_fleader);
		((TextView) findViewById(R.id.kk_title_text)).setText(titleText);
		ImageView action = (ImageView) findViewById(R.id.left_bt);
		action.setOnClickListener(new CloseAdminClickListener(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);

		memberList = (ListView) findViewById(R.id.list);
		// The adapter keeps this same list object, not a copy.
		memberAdapter = new MemberListAdapter(this, members);
		memberList.setAdapter(memberAdapter);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (memberAdapter != null)
			memberAdapter.refresh();
		RemarkReporter.insertNormalPage(this, "124", "99");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (memberAdapter != null)
			memberAdapter.pause();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		RemarkReporter.insertNormalPage(this, "124", "97");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(memberAdapter != null)
		{
			memberAdapter.release();
			memberAdapter=null;
		}
	}
	/**
	 * 家族成员
	 */
	public class MemberListAdapter extends BaseAdapter implements AdapterLifecycle
	{
		final FamilyAdmin familyAdmin = FamilyAdmin.this;
		Context context;
		ArrayList<FamilyMemberInfo> members;
		/**
		 * Fixed from the list size at construction. getCount returns it even if the list later
		 * changes, and release sets it to 0 so the view reports no rows.
		 */
		private int memberCount;

		MemberListAdapter(Context context, ArrayList<FamilyMemberInfo> members)
		{
			this.context = context;
			this.memberCount = members.size();
			this.members = members;
		}

		@Override
		public int getCount()
		{
			return memberCount;
		}

		@Override
		public Object getItem(int position)
		{
			return members.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public boolean areAllItemsEnabled()
		{
			return false;
		}

		@Override
		public boolean isEnabled(int position)
		{
			// Positions 0 and 2 are the inserted title rows and cannot be clicked or selected;
			// ListView consults this because areAllItemsEnabled returns false.
			return position != 0 && position != 2;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			// Views are inflated and wired only once, then reused through the holder stored as the
			// tag; per-row data is rebound below on every call.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_meshow_rank_list_item, parent, false);
				holder = new ViewHolder();
				holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.levelIcon = (ImageView)convertView.findViewById(R.id.lv_icon);
				holder.itemBg = convertView.findViewById(R.id.item_bg);
				holder.rankIcon = (ImageView) convertView.findViewById(R.id.rank_idx);
				holder.arrowIcon = (ImageView) convertView.findViewById(R.id.item_arrow);
				holder.titleBg = (LinearLayout) convertView.findViewById(R.id.title_bg);
				holder.titleText = (TextView) convertView.findViewById(R.id.title_text1);

				convertView.findViewById(R.id.rank_idx_layout).setVisibility(View.GONE);
				convertView.findViewById(R.id.line_layout).setVisibility(View.GONE);

				holder.rankIcon.setVisibility(View.GONE);
				// setPadding takes raw pixels: 20 on left, top and bottom and 0 on the right.
				int padding  = 20;
				holder.itemBg.setPadding(padding, padding, 0, padding);

				// Because the listener is attached only when the view is inflated, the current
				// position is written to itemBg's tag on every bind, as recycled views move
				// between rows.
				holder.itemBg.setOnClickListener(new MemberClickListener(this));
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.itemBg.setTag(R.string.kk_rank_idx_tag, position);

			FamilyMemberInfo infoShare = members.get(position);
			if(infoShare != null)
			{
				// 下载头像
				ImageView imageView = holder.avatar;
				// Decoded as a bitmap sized 50 times AppStorage.scaleFactor, truncated to int,
				// e.g. 75x75 at factor 1.5. The no-sex avatar serves as both placeholder and error
				// image.
				Glide.with(context).load(infoShare.getPortraitUrl()).asBitmap()
				.placeholder(R.drawable.kk_head_avatar_nosex)
				.override((int) (50 * AppStorage.scaleFactor), (int) (50 * AppStorage.scaleFactor))
				.error(R.drawable.kk_head_avatar_nosex)
				.into(new FamilyAdminAvatarTarget(this, imageView));

				// 显示昵称
				holder.nameText.setText(" " + infoShare.getNickname());
				// 显示等级图标
				if (infoShare.getMemberType() == 0) {
					// Member type 0 takes its icon from getRichLevel and any other type from
					// actorLevel; a result of -1 means no icon and hides the view.
					int iconRes = CommonUtils.dpToPxInt(infoShare.getRichLevel());
					if (iconRes != -1) {
						holder.levelIcon.setVisibility(View.VISIBLE);
						holder.levelIcon.setImageResource(iconRes);
					} else {
						holder.levelIcon.setVisibility(View.GONE);
					}
				} else {
					int iconRes = CommonUtils.spToPxInt(infoShare.actorLevel);
					if (iconRes != -1) {
						holder.levelIcon.setVisibility(View.VISIBLE);
						holder.levelIcon.setImageResource(iconRes);
					} else {
						holder.levelIcon.setVisibility(View.GONE);
					}
				}
			}

			// 标题
			if (position == 0 || position == 2)
			{
				// Title rows hide the member row and show the title bar, with leader text at 0 and
				// deputy text at 2. All other rows do the reverse, since a recycled view may
				// arrive in either state.
				holder.itemBg.setVisibility(View.GONE);
				holder.titleBg.setVisibility(View.VISIBLE);
				if (position == 0)
					holder.titleText.setText("  " + getString(R.string.title_family_leader));
				else
					holder.titleText.setText("  " + getString(R.string.title_family_fleader));
			} else
			{
				holder.itemBg.setVisibility(View.VISIBLE);
				holder.titleBg.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * Cached child views of one inflated row.
		 */
		class ViewHolder
		{
			ImageView avatar;
			TextView nameText;
			ImageView levelIcon;
			ImageView rankIcon;
			ImageView arrowIcon;
			View itemBg;

			LinearLayout titleBg;
			TextView titleText;
		}

		@Override
		public void refresh()
		{
			notifyDataSetChanged();
		}

		@Override
		public void pause()
		{
		}

		@Override
		public void release()
		{
			// Clears the shared list, which is also the activity's members list, and nulls the
			// context, so getView must not run afterwards.
			context = null;
			memberCount = 0;
			if (members != null) {
				members.clear();
			}
			members = null;
		}

	}

}
