/*
 * Shows a user's profile page: name, ID badge, sex, city, signature, anchor and wealth level icons
 * with progress bars toward the next level, and medal icons. onCreate reads a user id and an
 * optional serialized profile from the launching Intent. With a profile it binds at once;
 * otherwise it asks the presenter to load one, which arrives through showUserInfo and is bound via
 * handler message 1. Every bind step reads the shared userProfile field, and binding may start a
 * second presenter call for honor medals that returns through showMedals.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.bangim.R;
import com.galmeto.kkcommon.activity.BaseMvpActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.base.ClassTag;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 用户资料界面
 */
@ClassTag
public class UserInfoActivity extends BaseMvpActivity<MedalView, MedalPresenter> implements MedalView{
	
	private TextView nameText;
	private TextView sexText;
	private TextView areaText;
	private TextView introductionText;
	private TextView labelText;
	private ImageView actorStartImage;
	private ProgressBar actorProgress;
	private ImageView actorEndImage;
	private ImageView richStartImage;
	private ProgressBar richProgress;
	private TextView richProgressInfo;
	private TextView actorProgressInfo;
	private ImageView richEndImage;
	private RefreshHandler handler;
	private LinearLayout medalLayout;
	private LinearLayout honorLayout;
	private LinearLayout honorListLayout;
	
	/**
	 * Taken from the "userid" extra, or -1 when the extra is absent; used for loading, reloading,
	 * the honor-medal request and the own-profile check in the title bar.
	 */
	private long userId;
	/**
	 * Either passed in by the launcher or replaced by a copy from showUserInfo; bindUserInfo does
	 * nothing while it is null.
	 */
	private PhotoAlbum userProfile;
	
	TextView idText;
		
	private int highlightColor = Color.parseColor("#e67200");
	private int normalColor = Color.parseColor("#898888");
	/**
	 * Matched against the request code in onActivityResult to decide whether to reload the
	 * profile.
	 */
	private final int requestType = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(com.tencent.tmgp.meshow.R.layout.kk_meshow_userinfo);
		// userId must be read before initViews runs, because initTitleBar3 compares it with the
		// signed-in user's id.
		this.userId = getIntent().getLongExtra("userid", -1);
		this.userProfile = (PhotoAlbum) this.getIntent().getSerializableExtra("UserProfile");
	
		// Created on the thread running onCreate, so messages posted from showUserInfo are handled
		// on that thread's looper.
		this.handler = new RefreshHandler(UserInfoActivity.this);

		this.initViews();		
		if(userProfile == null){
			mPresenter.loadUserInfo(userId);
		}
		else{
			bindUserInfo();
		}
	}
	
	private void initViews(){
		this.initTitleBar3();
		
		this.nameText = (TextView) this.findViewById(R.id.name);
		this.idText = (TextView) this.findViewById(com.tencent.tmgp.meshow.R.id.id);
		this.sexText = (TextView) this.findViewById(com.tencent.tmgp.meshow.R.id.sex);
		this.areaText = (TextView) this.findViewById(com.tencent.tmgp.meshow.R.id.area);
		this.introductionText = (TextView) this.findViewById(com.tencent.tmgp.meshow.R.id.introduction);
		this.labelText = (TextView) this.findViewById(com.tencent.tmgp.meshow.R.id.label);
		this.actorStartImage = (ImageView) this.findViewById(com.tencent.tmgp.meshow.R.id.actor_image_start);
		this.actorProgress = (ProgressBar) this.findViewById(com.tencent.tmgp.meshow.R.id.actor_progress);
		this.actorProgressInfo = (TextView) this.findViewById(com.tencent.tmgp.meshow.R.id.actor_progress_info);
		this.actorEndImage = (ImageView) this.findViewById(com.tencent.tmgp.meshow.R.id.actor_image_end);
		this.richStartImage = (ImageView) this.findViewById(com.tencent.tmgp.meshow.R.id.rich_image_start);
		this.richProgress = (ProgressBar) this.findViewById(com.tencent.tmgp.meshow.R.id.rich_progress);
		this.richProgressInfo = (TextView) this.findViewById(com.tencent.tmgp.meshow.R.id.rich_progress_info);
		this.richEndImage = (ImageView) this.findViewById(com.tencent.tmgp.meshow.R.id.rich_image_end);
		this.medalLayout = (LinearLayout) this.findViewById(com.tencent.tmgp.meshow.R.id.medal_ll);
		this.honorLayout = (LinearLayout) this.findViewById(com.tencent.tmgp.meshow.R.id.honor);
		this.honorListLayout = (LinearLayout) this.findViewById(com.tencent.tmgp.meshow.R.id.honor_ll);
		this.findViewById(com.tencent.tmgp.meshow.R.id.copy_id).setOnClickListener(
				new CopyTextClickListener(this));
		// The honor section starts hidden and is shown only when showHonorMedals receives a
		// non-empty list.
		this.honorLayout.setVisibility(View.GONE);
	}
	
	private void initTitleBar3() {
		title(com.tencent.tmgp.meshow.R.string.kk_user_info);
		findViewById(com.tencent.tmgp.meshow.R.id.right_bt).setVisibility(View.GONE);
		findViewById(R.id.right_bt_text).setVisibility(View.GONE);
		
		// The edit button is shown only when the viewed id equals the signed-in user's id; a
		// missing extra (-1) leaves it hidden unless that id were also -1.
		if(userId == AppSettings.getInstance().getUserId()){//只有针对自己的个人资料才有
			findViewById(R.id.right_bt_text).setVisibility(View.VISIBLE);
			right(com.galmeto.kkplugin.R.string.kk_namecard_edit)
					.rightListener(new EditNameCardClickListener(this));
		}	
		
	}
	

	/**
	 * Holds the activity weakly so a queued message does not keep a finished activity alive;
	 * messages arriving after it is collected are dropped.
	 */
	private static class RefreshHandler extends Handler {

		private WeakReference<UserInfoActivity> activityRef;

		public RefreshHandler(UserInfoActivity activity) {
			this.activityRef = new WeakReference<UserInfoActivity>(activity);
		}

		
		@Override
		public void dispatchMessage(Message msg) {
			UserInfoActivity userInfoActivity = activityRef.get();
			if (userInfoActivity != null) {
				switch (msg.what) {
				case 1: // 用户资料已加载，刷新界面
					userInfoActivity.bindUserInfo();
					break;
				}
			}
		}

	}
	
	
	
	/**
	 * 绑定显示数据
	 */
	private void bindUserInfo(){
		if(userProfile != null){
			
			this.nameText.setText(userProfile.getNickname());
			this.bindLuckyId();
			// Any sex value other than 1, including 0 or unset, shows the female label.
			this.sexText.setText(userProfile.getSex() == 1 ? "男" : "女");
			int locationId = userProfile.getCity();
			// A city id of 0 means no city, and the text is cleared rather than left from a
			// previous bind.
			if (locationId != 0) {
				this.areaText.setText(CommonUtils.getCityNameById(this,
						locationId, false));
			}else{
				this.areaText.setText("");
			}
			if(!TextUtils.isEmpty(userProfile.getSignature())){
				this.introductionText.setText(userProfile.getSignature());
			}
			else{
				this.introductionText.setText(R.string.kk_none);
			}
			this.labelText.setText("无");
		
			// The results of spToPxInt and dpToPxInt are used here as drawable resource ids; a
			// value of 0 or less hides the matching image. Actor images use INVISIBLE, keeping
			// their space, while wealth images use GONE.
			int startActorImage = CommonUtils.spToPxInt(userProfile.actorLevel);
			int startRichImage = CommonUtils.dpToPxInt(userProfile.getRichLevel());
			int endActorImage = CommonUtils.spToPxInt(userProfile.actorLevel + 1);
			int endRichImage = CommonUtils.dpToPxInt(userProfile.getRichLevel() + 1);
			if(startActorImage > 0){
				this.actorStartImage.setImageResource(startActorImage);
			}else{
				this.actorStartImage.setVisibility(View.INVISIBLE);
			}
			if(endActorImage > 0){
				Drawable drawable = getResources().getDrawable(endActorImage);
				// The next-level icon is drawn in gray to mark a level not yet reached.
				CommonUtils.applyGrayFilter(drawable);
				this.actorEndImage.setImageDrawable(drawable);
			} else{
				this.actorEndImage.setVisibility(View.INVISIBLE);
			}
			if(startRichImage > 0){
				this.richStartImage.setImageResource(startRichImage);
			}else{
				this.richStartImage.setVisibility(View.GONE);
			}
			if(endRichImage > 0){
				Drawable drawable = getResources().getDrawable(endRichImage);
				CommonUtils.applyGrayFilter(drawable);
				this.richEndImage.setImageDrawable(drawable);
			} else{
				this.richEndImage.setVisibility(View.GONE);
			}
			
			/** 计算主播等级信息 */
			Long incomeActor = userProfile.getActorIncome();
			Long sLevelActor = userProfile.getActorLevelStart();
			Long eLevelActor = userProfile.getActorLevelEnd();
			int actorProgressValue = 0;
			// A zero-width range would divide by zero, so the bar then stays at 0.
			if(eLevelActor - sLevelActor != 0){
				// Progress is a percentage of the way from the level's start value to its end
				// value. The offset is first multiplied by 100, so a start of 1000, an end of
				// 3000 and an income of 1500 give 50000 / 2000 = 25.
				actorProgressValue = (int) ((incomeActor - sLevelActor) * 100 / (eLevelActor - sLevelActor));
			}
			this.actorProgress.setProgress(actorProgressValue);
			// Shows how much income is still needed, end minus income; for example an end of 3000
			// and income of 1500 gives 1500.
			this.actorProgressInfo.setText(getString(com.tencent.tmgp.meshow.R.string.kk_me_rich_next, CommonUtils.formatNumber(eLevelActor - incomeActor)));
			
			/** 计算财富等级信息 */
			Long incomeRich = userProfile.getRichIncome();
			Long sLevelRich = userProfile.getRichLevelStart();
			Long eLevelRich = userProfile.getRichLevelEnd();
			// When the wealth range has equal start and end, the wealth bar keeps the actor
			// percentage computed above.
			int richProgressValue = actorProgressValue;
			if(eLevelRich - sLevelRich != 0){
				richProgressValue = (int) ((incomeRich - sLevelRich) * 100 / (eLevelRich - sLevelRich));
			}
			this.richProgress.setProgress(richProgressValue);
			this.richProgressInfo.setText(getString(com.tencent.tmgp.meshow.R.string.kk_me_rich_next, CommonUtils.formatNumber(eLevelRich - incomeRich)));
			
			ArrayList<UserMedal> medals = userProfile.getMedals();
		
			// Cleared first so a repeat bind, such as after a reload, does not append a second set
			// of icons.
			medalLayout.removeAllViews();
			
			boolean isTextViewShow = false;
			// A null or empty list shows a gray "no medal" text instead of icons.
			if(medals == null || medals.size() == 0){
				TextView noMedalTextView = new TextView(this);
				noMedalTextView.setText(  this.getString(com.tencent.tmgp.meshow.R.string.kk_namecard_no_medal));
				noMedalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.kk_text_normal_size));
				noMedalTextView.setTextColor(getResources().getColor(R.color.kk_text_gray));
				medalLayout.addView(noMedalTextView);
			}
			else{
				for(int i=0; i<medals.size(); i++){
					UserMedal medal = medals.get(i);
					// Medals without an icon URL are skipped, and so are medals of type 1 below;
					// isTextViewShow becomes true only when at least one icon is actually added.
					if(medal == null || medal.getIconUrl() == null || TextUtils.isEmpty(medal.getIconUrl())){
						continue;
					}
					
					if(medal.getType() == 1){
						continue;
					}else{
						if(isTextViewShow == false){
							isTextViewShow = true;
						}
					}
					
					ImageView medalImageView = new ImageView(this);
					medalImageView.setBackgroundColor(getResources().getColor(R.color.transparent));
					// Each icon is 17 by 14 units and has a 10-unit left margin, all scaled by
					// AppStorage.scaleFactor; Glide decodes the image as a 16 dp square bitmap.
					LinearLayout.LayoutParams loParams = new LinearLayout.LayoutParams(
							(int)(17 * AppStorage.scaleFactor), (int)(14 * AppStorage.scaleFactor));
					loParams.setMargins((int)(10 * AppStorage.scaleFactor), 0, 0, 0);
					medalImageView.setLayoutParams(loParams);
					Glide.with(this).load(medal.getIconUrl()).asBitmap().override(CommonUtils.dpToPx(this, 16), CommonUtils.dpToPx(this, 16)).into(medalImageView);
					medalLayout.addView(medalImageView);
					
				}
				// If every medal was skipped, the same "no medal" text is shown as for an empty
				// list.
				if(!isTextViewShow){
					TextView noMedalTextView = new TextView(this);
					noMedalTextView.setText(  this.getString(com.tencent.tmgp.meshow.R.string.kk_namecard_no_medal));
					noMedalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.kk_text_normal_size));
					noMedalTextView.setTextColor(getResources().getColor(R.color.kk_text_gray));
					medalLayout.addView(noMedalTextView);
				}
			}
			
			
			
			// An honor flag of 1 asks the presenter for honor medals by the activity's userId; the
			// answer comes back through showMedals.
			if(userProfile.getHonorFlag() == 1){
				mPresenter.loadMedals(userId);
			}
		}
	}
	
	 private void bindLuckyId() {
		int luckyId = userProfile.getLuckyId();
		// A positive lucky id replaces the plain user id; the lucky id type picks an icon and text
		// color, and any unmatched type shows no icon in the normal gray.
		if(luckyId > 0) {
			Drawable drawable = null;
			int textColor = highlightColor;
			switch(userProfile.getLuckyIdType()) {
			case 1:
			case 3:
			case 4:
				textColor = getResources().getColor(R.color.kk_ff9600);
				drawable = getResources().getDrawable(R.drawable.kk_lucky_id_orange);
				// Level 1 to 4 overrides the orange default; any other level keeps orange with
				// color kk_ff9600.
				if(userProfile.getLuckyIdLevel() == 1) {
					textColor = getResources().getColor(R.color.kk_343434);
					drawable = getResources().getDrawable(R.drawable.kk_lucky_id_black);
				} else if(userProfile.getLuckyIdLevel() == 2) {
					textColor = getResources().getColor(R.color.kk_9d12ff);
					drawable = getResources().getDrawable(R.drawable.kk_lucky_id_purple);
				} else if (userProfile.getLuckyIdLevel() == 3) {
					textColor = getResources().getColor(R.color.kk_ff2424);
					drawable = getResources().getDrawable(R.drawable.kk_lucky_id_red);
				} else if(userProfile.getLuckyIdLevel() == 4) {
					textColor = getResources().getColor(R.color.kk_ff9600);
					drawable = getResources().getDrawable(R.drawable.kk_lucky_id_orange);
				}				
				
				// setCompoundDrawables draws a drawable within its own bounds, so each branch that
				// sets an icon gives it its intrinsic minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				break;
			case 2:
				textColor = Color.RED;
				// State 1 selects the active icon; any other state shows the disabled variant.
				if(userProfile.getLuckyIdState() == 1) {
					drawable = getResources().getDrawable(com.galmeto.kkplugin.R.drawable.kk_meshow_icon_zun);
				} else {
					drawable = getResources().getDrawable(com.tencent.tmgp.meshow.R.drawable.kk_meshow_icon_zun_disabled);
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				break;
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
				textColor = Color.RED;
				drawable = getResources().getDrawable(com.galmeto.kkplugin.R.drawable.kk_meshow_icon_sheng);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				break;
			default:
				textColor = normalColor;
				break;
			}
		
			this.idText.setCompoundDrawables(drawable, null, null, null);
			this.idText.setTextColor(textColor);
			// The leading space separates the number from the icon on its left.
			this.idText.setText(" "+luckyId);
		} else {
			// Clears any icon left by an earlier bind that showed a lucky id.
			this.idText.setCompoundDrawables(null, null, null, null);
			this.idText.setText("" + userProfile.getUserId());
			this.idText.setTextColor(normalColor);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 15 for request 2 reloads; the reload goes through showUserInfo and
		// rebinds the whole page.
		if (requestCode == requestType && resultCode == 15) {
			this.mPresenter.loadUserInfo(this.userId);
		}
	}

	@Override
	protected void onResume() {
		// Assigned before super.onResume() so the value is already in place while the base class
		// resumes.
		BaseActivityCallback.pendingPage = "133";
		super.onResume();
	}

	@Override
	public void showUserInfo(PhotoAlbum music) {
		// A null copy is treated as a missing user and shows a retry dialog instead of binding.
		userProfile = music.copy();
		if(userProfile == null){
			CommonUtils.showRetryDialogRes(this, R.string.kk_no_this_user);
		}
		else if(handler != null){
			// Binding is deferred to the handler so it runs on the thread that created the
			// activity; a null handler skips it.
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void showMedals(ArrayList<UserMedal> medals) {
		this.showHonorMedals(medals);
	}
	
	
	private void showHonorMedals(ArrayList<UserMedal> List){//勋章的展示
		// A null or empty list hides the whole honor section; otherwise old icons are removed
		// before new ones are added.
		if(List != null && List.size() != 0){
			if(this.honorListLayout != null)
			{
				this.honorListLayout.removeAllViews();
			}
			this.honorLayout.setVisibility(View.VISIBLE);
			for(int i=0; i<List.size(); i++){
				UserMedal medal = List.get(i);
				// Unlike the medal row in bindUserInfo, no medal type is filtered here; only
				// entries without an icon URL are skipped, so a list of only such entries leaves
				// the section visible but empty.
				if(medal == null || medal.getIconUrl() == null || TextUtils.isEmpty(medal.getIconUrl())){
					continue;
				}
				ImageView medalImageView = new ImageView(this);
				medalImageView.setBackgroundColor(this.getResources().getColor(R.color.transparent));
				LinearLayout.LayoutParams loParams = new LinearLayout.LayoutParams((int)(17 * AppStorage.scaleFactor), (int)(14 * AppStorage.scaleFactor));
				loParams.setMargins((int)(10 * AppStorage.scaleFactor), 0, 0, 0);
				medalImageView.setLayoutParams(loParams);
				Glide.with(this).load(medal.getIconUrl()).asBitmap().override(CommonUtils.dpToPx(this, 16), CommonUtils.dpToPx(this, 16)).into(medalImageView);
				this.honorListLayout.addView(medalImageView);
				
			}
		}else{
			this.honorLayout.setVisibility(View.GONE);
		}
	}





}
