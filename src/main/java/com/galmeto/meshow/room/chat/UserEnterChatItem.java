/*
 * Chat entry for a user entering a room. The constructor copies the RoomMember's level, role, VIP,
 * stealth and medal data. With enterRoom true, buildSpans fills content with a leading icon, a
 * clickable name, optional ticket and car phrases and the entry suffix; setAnchorView puts content
 * on a ChatItemView. With enterRoom false, setupEnterMessage instead picks the role and rank
 * badges and the first type-2 medal, and fills enterText. bindView, called through setItem, writes
 * enterText into a UserInLayout with up to three badges and a car icon. Name taps go through
 * nameClickListener, which setSource sets.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.room.chat.BitmapImageSpan;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.chat.ChatItemView;
import com.galmeto.kkcommon.room.chat.TimeFormatter;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.room.widget.UserInLayout;

import java.util.ArrayList;

public class UserEnterChatItem implements ChatItemListener<UserInLayout> {
	private static final String TAG = UserEnterChatItem.class.getSimpleName();
	
	private Context context;
	
	private SpannableStringBuilder content = new SpannableStringBuilder();
	private ChatItemView chatItemView;
	private boolean highlighted;
	private long time;
	private static final int highlightColor = Color.parseColor("#FFC240");
	private boolean stealth = false;
	
	private int userLevel = 0;
	private int anchorLevel = 0;
	private int identity = 0;
	/**
	 * These starting values are always overwritten from the member in the constructor.
	 */
	private int styleFlag = 4;
	
	final RoomMember user;
	private int adminType;
	
	/**
	 * Drawable id of the role badge, chosen from identity; bindView shows the badge only when this
	 * is greater than 0.
	 */
	int roleIconRes;
	private String nickname;
	private int richLevel;
	private int wealthLevel;
	
	private SpannableStringBuilder enterText = new SpannableStringBuilder();
	
	/**
	 * First medal of type 2 in the member's list, or null if there is none; bindView loads its
	 * icon into the second badge.
	 */
	UserMedal nobleMedal;
	
	private ArrayList<UserMedal> medals;
	private Car car;
	
	/**
	 * Set only for identity 10; it tints the name in enterText.
	 */
	boolean guard = false;
	
	UserInLayout layout;
	
	int rankIconRes;
	
	public UserEnterChatItem(Context context, RoomMember user, Car car, boolean access, int ranking) {
		// The short constructor takes the enterRoom false path, so only enterText and the badge
		// fields are filled and content stays empty.
		this(context, user, car, access, ranking, false);
	}

	public UserEnterChatItem(Context context, RoomMember user, Car car, boolean access, int ranking, boolean enterRoom) {
		this.context = context;
		nickname = user.getNickname();
		richLevel = user.getRichLevel();
		wealthLevel = user.wealthLevel;
		this.user = user;
		adminType = user.getVipType();
		stealth =  user.isStealth();
		userLevel = user.userLevel;
		anchorLevel = user.anchorLevel;
		styleFlag = user.styleFlag;
		identity = user.identity;
		medals = user.getMedals();
		this.car = car;
		// Only one of the two texts is built; the other one stays empty.
		if (enterRoom) {
			buildSpans(context, user, car, access, ranking);
		} else {
			setupEnterMessage();
		}
	}
	
	private void setupEnterMessage() {
		switch (identity) {
		case 1:// 用户
			roleIconRes = 0;
			break;
		case 2:// 房管
			// The admin badge depends on the VIP type: one variant for 100001, another for 100004,
			// and the first admin icon for any other value.
			if(adminType == 100001){
				roleIconRes = R.drawable.kk_room_admin2_icon;
			} else if(adminType == 100004){
				roleIconRes = R.drawable.kk_room_admin3_icon;
			} else {
				roleIconRes = R.drawable.kk_room_admin1_icon;
			}	
			break;
		case 3:// 主播
			roleIconRes = R.drawable.kk_room_owner_icon;
			break;
		case 4:// 官方:
			roleIconRes = R.drawable.kk_room_offical_icon;
			break;
		case 5:// 经纪人:
			roleIconRes = R.drawable.kk_room_agency_icon;
			break;
		case 6:// 熟客:
			roleIconRes = 0;
			break;
		case 7:// 巡查员
			roleIconRes = R.drawable.kk_room_inspector_icon;
			break;
		case 8:// 主播实习期
			roleIconRes = R.drawable.kk_room_training_icon;
			break;
		case 9:// 运营管理
			roleIconRes = R.drawable.kk_room_operating_icon;
			break;
		case 10:// 守护
			roleIconRes = R.drawable.kk_room_guard_icon;
			guard = true;
			break;
		default:
			roleIconRes = 0;
			break;
		}

		// The displayed name is shortened by TextTruncator with a limit of 10 before the entry
		// phrase is appended. The colour spans below cover only this shortened name.
		String name = TextTruncator.ellipsize(user.getName(), 10);
		enterText.append(name + ResourceUtils.getString2(R.string.kk_come_in));
		if(guard){
			ForegroundColorSpan purpleSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.kk_5341ff));
	        enterText.setSpan(purpleSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		// The guard flag and this VIP type each add a colour span over the same name range, so
		// both spans can be present at once.
		if(user.getVipType() == 100004){
			ForegroundColorSpan purpleSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.kk_ff0084));
			enterText.setSpan(purpleSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		nobleMedal = null;
		if (medals != null) {
			// The loop stops at the first medal of type 2; any later medal of that type is
			// ignored.
			for (int i = 0; i < medals.size(); i++) {
				if (medals.get(i).getType() == 2) {
					nobleMedal = medals.get(i);					
					break;
				}
			}
		}
		
		int richResId = RoomUtils.getRichLevelIcon(richLevel);
		int wealthResId = RoomUtils.getWealthLevelIcon(wealthLevel);
		
		// RoomUtils returns -1 when there is no icon, and that becomes 0. For example, identity 3
		// with a wealth icon of -1 gives 0, so no badge is shown. A stealth viewer also gets 0,
		// even when the rich-level icon is valid.
		if(identity == 3){
			//主播：无论隐身还是普通用户，只要在直播间都显示财富等级
			rankIconRes = wealthResId != -1 ? wealthResId : 0;
		}else{
			//观众：隐身时不显示，普通用户显示正常等级或不显示		
			rankIconRes = (richResId != -1 && !stealth)? richResId : 0;
		}
		
		if (car != null) {
			Glide.with(context).load(car.iconUrl);
		}
	}
	
	private void buildSpans(Context context, RoomMember user, Car car, boolean access, int ranking) {
		// curIndex marks where the next piece starts. The leading-icon branches assume the builder
		// is empty, because their span ends are fixed at 4, 5 or 3.
		int curIndex = 0;
		
		if (access) {
			// "star" is a four-character placeholder; the image span covers it, so the icon is
			// drawn in its place.
			content.append("star");
			 BitmapDrawable access_icon = (BitmapDrawable)context.getResources().getDrawable(R.drawable.kk_gift_star);
			 access_icon.setBounds(0, 0, (int)(19  * AppStorage.scaleFactor), (int)(17  * AppStorage.scaleFactor));
			 content.setSpan(new ImageSpan(access_icon), curIndex, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
			 
			 String star = context.getString(R.string.kk_gift_star_str);
			
			 content.append(star);
			 int len = star.length();
			 
			 // The highlight colour covers only the star caption appended after the placeholder.
			 content.setSpan(new ForegroundColorSpan(highlightColor), curIndex + 4, curIndex + 4 + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			 
			 curIndex += 4 + len;
		} else if (user.isStealth()) {
			// Five-character placeholder that the stealth icon span covers.
			content.append("isMys");
			BitmapDrawable stealth_icon = (BitmapDrawable)context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon);
			stealth_icon.setGravity(Gravity.CENTER);
			int stealth_width = (int)(14  * AppStorage.scaleFactor);
			int stealth_height = (int)(14  * AppStorage.scaleFactor);
			stealth_icon.setBounds(0, 0, stealth_width, stealth_height);
			content.setSpan(new BitmapImageSpan(stealth_icon), curIndex, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
			curIndex += 5;
		} else if (user.getVipType() > 0) {
			switch (user.getVipType()) {
			case 100001:// 普通VIP
				 content.append("vip");
				 BitmapDrawable vip_icon = (BitmapDrawable)context.getResources().getDrawable(R.drawable.kk_nomal_vip_icon);
				 vip_icon.setGravity(Gravity.CENTER);
				 int vip_width = (int)(13  * AppStorage.scaleFactor);
				 int vip_height = (int)(14  * AppStorage.scaleFactor);
				 vip_icon.setBounds(0, 0, vip_width, vip_height);
				 content.setSpan(new BitmapImageSpan(vip_icon), curIndex, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
				 curIndex += 3;
				 break;
			case 100004:// 超级VIP
				content.append("vip");
				 BitmapDrawable super_vip_icon = (BitmapDrawable)context.getResources().getDrawable(R.drawable.kk_super_vip_icon);
				 super_vip_icon.setGravity(Gravity.CENTER);
				 int super_vip_width = (int)(13  * AppStorage.scaleFactor);
				 int super_vip_height = (int)(14  * AppStorage.scaleFactor);
				 super_vip_icon.setBounds(0, 0, super_vip_width, super_vip_height);
				 content.setSpan(new BitmapImageSpan(super_vip_icon), curIndex, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
				 curIndex += 3;
				 break;
			}			
		}
		
		// A missing name is replaced by the user id as text. This writes into the RoomMember
		// itself, so anything else holding that member sees the new name.
		if (user.getName() == null) {
			user.setName(String.valueOf(user.getUserId()));
		}

		int namelen = user.getName().length();
		content.append(user.getName());
		// The clickable name span starts at curIndex, right after any leading icon.
		content.setSpan(new UserNameSpan(this, user), curIndex, curIndex + namelen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
		curIndex += namelen;
				
		// Only a ranking of 1 adds the ticket phrase.
		if (ranking == 1) {
			String air = context.getString(R.string.kk_use_air_ticket);
			content.append(air);
			curIndex += air.length();
		}
		if (car != null) {
			// A space separates the phrase from the car's name; car.name must not be null here,
			// because its length is read.
			String drive = context.getString(R.string.kk_draive_car) + " ";
			content.append(drive);
			curIndex += drive.length();
			content.append(car.name);
			curIndex += car.name.length();
		}
		// The entry suffix ends the line and carries no span.
		String enter = context.getString(R.string.kk_user_in);
		content.append(enter);
	}

	@Override
	public void setSource(NameClickListener listener) {
		nameClickListener = listener;
	}

	/**
	 * Read by UserNameSpan and UserNameClickListener when a tap happens.
	 */
	NameClickListener nameClickListener;
	
	@Override
	public void setAnchorView(View v) {
		if (v != null && v instanceof ChatItemView) {
			chatItemView = (ChatItemView) v;
			chatItemView.setText(content);
		} else {
			chatItemView = null;
		}
	}

	@Override
	public void reset() {
		// Resumes Glide requests for this context and then clears content; enterText is left as it
		// is.
		Glide.with(context).resumeRequests();
		content.clear();
	}

	@Override
	public void setTime(long time) {
		this.time = time;
		// Only content gets the timestamp; enterText, which bindView shows, never does.
		if (content != null && time > 0) {
			content.insert(0, TimeFormatter.formatTime(time));
		}
	}

	@Override
	public long getTime() {
		return time;
	}
	
	@Override
	public void setChecked(boolean on) {
		highlighted = on;
	}

	@Override
	public boolean isActive() {
		return highlighted;
	}

	@Override
	public void setItem(UserInLayout item) {
		bindView(item);
	}

	public void bindView(UserInLayout flyway) {
		// All badges and the car icon are hidden first, so that only the icons this entry needs
		// are visible, whatever the layout showed before.
		layout = flyway;
		layout.contentText.setText("");
		layout.userIdentify1.setVisibility(View.GONE);
		layout.userIdentify2.setVisibility(View.GONE);
		layout.userIdentify3.setVisibility(View.GONE);
		layout.carIcon.setVisibility(View.GONE);
		layout.contentText.setText(enterText);
		// A tap anywhere on the layout goes to the name handler for this user.
		layout.setOnClickListener(new UserNameClickListener(this));
		// A stealth user shows only the stealth badge; the rank, medal and role badges are
		// skipped.
		if (user.isStealth()) {
			layout.userIdentify1.setVisibility(View.VISIBLE);
			layout.userIdentify1.setImageResource(R.drawable.kk_room_stealth_v_icon);
		}else{
			//1	普通(显示等级)	2	房管	3	主播	4	官方	5	经纪人	6	熟客	7	巡查
			if (rankIconRes > 0) {
				layout.userIdentify1.setVisibility(View.VISIBLE);
				layout.userIdentify1.setImageResource(rankIconRes);
			}
			if (nobleMedal != null) {
				layout.userIdentify2.setVisibility(View.VISIBLE);
				Glide.with(context).load(nobleMedal.getIconUrl()).asBitmap().into(layout.userIdentify2);
			}
			if (roleIconRes > 0) {
				layout.userIdentify3.setVisibility(View.VISIBLE);
				layout.userIdentify3.setImageResource(roleIconRes);
			}
		}
		// The car icon needs a non-empty URL and is shown for stealth users as well.
		if (car != null && !TextUtils.isEmpty(car.iconUrl)) {
			layout.carIcon.setVisibility(View.VISIBLE);
			Glide.with(context).load(car.iconUrl).asBitmap().into(layout.carIcon);
		}
	}
}
