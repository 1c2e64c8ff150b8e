/*
 * Manages the overlays of a VR room. Every dialog, toast or loading indicator is built twice, one
 * copy placed in layout and one in bottomLayout, and the two are shown as a pair. Three slot pairs
 * exist: speak dialogs for guide screens chosen by a numeric type, charge dialogs for timed
 * toasts, and gift dialogs used as the loading indicator. A Handler created with the controller
 * runs the delayed hide runnables and the countdown updates. currentDialogType and guideShowing
 * record what is on screen, so that repeated requests are ignored or replaced.
 */
package com.galmeto.game.room.vr;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.widget.RadioWaveView;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class VRDialogController {

	private static final String TAG = VRDialogController.class.getSimpleName();
    private TextView loadingFloatText;
    private TextView loadingText;
    private ImageView loadingFloatImage;
    private ImageView loadingImage;
    private VRDialog speakDialog = null;
    private VRDialog speakFloatDialog = null;
    private VRDialog giftDialog = null;
    private VRDialog giftFloatDialog = null;

    private VRDialog chargeDialog = null;
    private VRDialog chargeFloatDialog = null;
    /**
     * Last type passed to showDialog, which CountdownUpdateRunnable can also set to 105.
     * Dismissing never resets it, so isShowingType also checks the slots.
     */
    int currentDialogType = 0;
    /**
     * True while a timed toast pair from showToast is up; HideGuideRunnable clears it.
     */
    boolean guideShowing = false;
    private Context context; 
    VRLayout layout;
    VRLayout bottomLayout;
    /**
     * Shared by both wave views: centred horizontally on the bottom edge with no margin.
     */
    RelativeLayout.LayoutParams bottomParams;
    /**
     * A single list that setGifts refills in place; each gift grid adapter reads this same list.
     */
    private ArrayList<Gift> gifts = new ArrayList<Gift>();
    
    private boolean guideEnabled = false;
    
    private View loadingView = null;
    private View loadingFloatView = null;
    
    RadioWaveView leftWaveView;
    RadioWaveView rightWaveView;
    
    /**
     * Each runnable is a single instance, so removeCallbacks can cancel exactly the post that is
     * pending.
     */
    Runnable hideLoadingRunnable = new HideLoadingRunnable(this);
	Handler handler = new Handler();
	Runnable hideGuideRunnable = new HideGuideRunnable(this);
	Runnable showWaveRunnable = new ShowWaveRunnable(this);
	Runnable hideWaveRunnable = new HideWaveRunnable(this);
    
    public VRDialogController(Context act, VRLayout Flayout,VRLayout BLayout) {
		context = act;
		layout = Flayout ;
		bottomLayout = BLayout;
		bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM );
		bottomParams.bottomMargin = 0;
	}
	
	public boolean isShowingType(int type) {
		// True only when the type matches and both speak slots are filled; after
		// dismissSpeakDialogs nulls them, the same type can be shown again.
		return currentDialogType == type && speakDialog != null
				&& speakFloatDialog != null;
	}
	
	/**
	 * 显示写死dialog
	 * 
	 * @param type
	 */
	public void showDialog(int type) {
		LogUtils2.debug(TAG,"mCurrentDialogType->"+currentDialogType+"   type->"+type);
		// Asking for the type already shown does nothing; any other request first tears down the
		// current speak pair.
		if(!isShowingType(type)){
			dismissSpeakDialogs();	
			// Each case builds two separate views because a view can have only one parent. An
			// unknown type leaves nothing shown but is still recorded as current.
			switch (type) {
		        case 97:
		            showSpeakDialogs(createSpeakView(), createSpeakView());
		            break;
				case 98: {
					showSpeakDialogs(createSpeakPrepareView(),
							createSpeakPrepareView());
					break;
				}
				case 99:
					showSpeakDialogs(createMuteView(), createMuteView());
					break;
				case 100:
					showSpeakDialogs(createSpeakMuteView(),
							createSpeakMuteView());
					break;
				case 104:{
					showSpeakDialogs(createChargeConfirmView(),
							createChargeConfirmView());
					break;
				}
				case 105:
					// Type 105 alone uses the animated dialogs anchored above the bottom, with
					// margin 0.
					showSpeakDialogsAt(createGiftListView(),
							createGiftListView(), 0);
					break;
			}
			currentDialogType = type;
		}
	}
	
	/**
	 * 显示Toast提示
	 * @param type Toast文字的字符串资源
	 */
	public void showToastMessage(int type) {
		// A 3000 ms display time.
		showToast(type,3000);
	}
	
	/**
	 * 显示Toast
	 * 
	 * @param message
	 * @param showTime
	 */
	public void showToast(int message,int showTime) {
		// If a toast pair is fully up, it is removed and its pending hide is cancelled before the
		// new one replaces it. Without that, the earlier hide would close the new toast early.
		if(guideShowing){
			if(chargeDialog!= null && chargeDialog.isShowing()&&chargeFloatDialog!= null && chargeFloatDialog.isShowing()){
				dismissChargeDialogs();	
				handler.removeCallbacks(hideGuideRunnable);
			}
		}
		
		// Posted before the pair is built; when it fires it hides whichever charge pair is
		// current.
		handler.postDelayed(hideGuideRunnable, showTime);
		showChargeDialogs(createToastViewFromResource(message),createToastViewFromResource(message));	
	
		guideShowing = true;
	}
	
	/**
	 * 显示带图标的扩展Toast
	 * 
	 * @param image
	 * @param message
	 */
	public void showIconToast(int image,int message) {
		// Fills the speak slots with no timer and without dismissing first, so the pair stays
		// until the next dismissSpeakDialogs or showDialog.
		showSpeakDialogs(createIconToastViewFromResource(image,message),createIconToastViewFromResource(image,message));
	}
	
	public void showIconToastDefault(int image,int message) {
		showIconToastTimed(image,message,3000);
	}
	
	public void showIconToastTimed(int image,int message,int showTime) {
		// Unlike showToast, this neither checks nor sets guideShowing and does not cancel an
		// earlier pending hide.
		handler.postDelayed(hideGuideRunnable, showTime);
		showChargeDialogs(createIconToastViewFromResource(image,message),createIconToastViewFromResource(image,message));	
	}
    
	/**
	 * 关闭对话框
	 * 
	 */
	public void dismissSpeakDialogs() {
		LogUtils2.debug(TAG,"dismiss......");
		// Dismisses only dialogs that are still showing, then always nulls both slots, so a second
		// call finds nothing to do.
		if (speakDialog != null && speakDialog.isShowing()) {
			speakDialog.dismiss();
		}
		if (speakFloatDialog != null && speakFloatDialog.isShowing()) {
			speakFloatDialog.dismiss();
		}
		speakDialog = null;
		speakFloatDialog = null;
	}
	
	/**
	 * 关闭所有显示的Dialog
	 */
	public void dismissAll() {
		dismissSpeakDialogs() ;		
		hideLoading();
		dismissChargeDialogs();
	}
	
	public void showSpeakDialogs(View bottom,View top) {
		// The first view goes into layout and the second into bottomLayout, and both are shown
		// centred.
		speakDialog = new SpeakGuideDialog(this, context, layout, bottom);
		speakDialog.show();
		speakFloatDialog = new SpeakGuideFloatDialog(this, context, bottomLayout, top);
		speakFloatDialog.show();
	}
	
	private void showChargeDialogs(View bottom,View top) {
		chargeDialog = new ChargeDialog(this, context, layout, bottom);
		chargeDialog.show();
		chargeFloatDialog = new ChargeFloatDialog(this, context, bottomLayout, top);
		chargeFloatDialog.show();
	}
	
	private void showGiftDialogs(View bottom,View top) {
		giftDialog = new GiftDialog(this, context, layout, bottom);
		giftDialog.show();
		giftFloatDialog = new GiftFloatDialog(this, context, bottomLayout, top);
		giftFloatDialog.show();
	}
	
	final void dismissChargeDialogs() {
		// Package-visible so that HideGuideRunnable can call it; it follows the same
		// check-then-null pattern as dismissSpeakDialogs.
		if (chargeDialog != null && chargeDialog.isShowing()) {
			chargeDialog.dismiss();
		}
		if (chargeFloatDialog != null && chargeFloatDialog.isShowing()) {
			chargeFloatDialog.dismiss();
		}
		chargeDialog = null;
		chargeFloatDialog = null;
	}
	
	private void dismissGiftDialogs() {
		if (giftDialog != null && giftDialog.isShowing()) {
			giftDialog.dismiss();
		}
		if (giftFloatDialog != null && giftFloatDialog.isShowing()) {
			giftFloatDialog.dismiss();
		}
		giftDialog = null;
		giftFloatDialog = null;
	}
	
	/**
	 * 显示弹出窗体
	 * 
	 * @param marginB 在底部之上,多少高度处显示
	 */
	public void showSpeakDialogsAt(View bottom, View top,int marginB) {
		// This does not dismiss the current speak pair; showDialog does that before it calls here.
		speakDialog = new SpeakGuideAnimDialog(this, context, layout, bottom);
		speakDialog.showAboveBottom(marginB);
		speakFloatDialog = new SpeakGuideFloatAnimDialog(this, context, bottomLayout, top);
		speakFloatDialog.showAboveBottom(marginB);
		
	}
	
	/**
	 * Guide Dlg.
	 * 
	 */
	// 闲聊
	private View createSpeakView() {
		return View.inflate(context,R.layout.kk_vr_guide_speak_dialog,null);
	}
	
	// 倒计时准备发言
	private View createSpeakPrepareView() {
		View prepareView = View.inflate(context,	R.layout.kk_vr_guide_speak_prepare_dlg, null);
		RoundProgressBar micImg = (RoundProgressBar) prepareView.findViewById(R.id.kk_ic_mic_prepare);
		micImg.animateProgress(100, 3,false);
		if(AppSettings.environment == 10)
			micImg.setBackgroundResource(R.drawable.kk_vr_btn_mic_bang);
		else
			micImg.setBackgroundResource(R.drawable.kk_vr_btn_mic);
		return prepareView;
	}

	// 主持人禁言dlg
	private View createSpeakMuteView() {
		return View.inflate(context,R.layout.kk_vr_guide_speak_dialog,null);
	}
	
	// 禁言
	private View createMuteView() {
		return View.inflate(context,R.layout.kk_vr_guide_speak_mute_dlg,null);
	}

	public void setGifts(ArrayList<Gift> gifts) {
		// Clears and refills the same list, so adapters already built on it see the new contents;
		// addAll throws on a null argument.
		if (this.gifts != null) {
			this.gifts.clear();
		}
		this.gifts.addAll(gifts);
	}
	
	public ArrayList<Gift> getGifts(){
		// Returns the live list, not a copy.
		return gifts ;
	}
	
	// 礼物
	private View createGiftListView() {
		View giftView = View.inflate(context,	R.layout.kk_vr_gift_list, null);
		GridView giftGrid = (GridView) giftView.findViewById(R.id.kk_vr_gift_list);
		giftGrid.setVerticalScrollBarEnabled(false);
		giftGrid.scrollTo(0 ,0);
		// The adapter wraps the controller's list itself, so a later setGifts changes what this
		// grid shows.
		giftGrid.setAdapter(new GiftListAdapter(gifts));
		TextView moneyTv = (TextView) giftView.findViewById(R.id.cur_mon);
		// The balance line is the formatted money from GamePreferences followed by a resource
		// string looked up by name.
		String money = CommonUtils.formatNumber(GamePreferences.getInstance().getMoney())+ " "+ ResourceUtils.getStringByName("kk_money");
		moneyTv.setText(money);
		return giftView;
	}
	
	public boolean isGuideEnabled() {
		return guideEnabled;
	}

	public void setGuideEnabled(boolean guideEnabled) {
		this.guideEnabled = guideEnabled;
	}
	
    /**
     * An inner class, so rows can use the controller's context for inflation, strings and image
     * loading.
     */
    private class GiftListAdapter extends BaseAdapter {

        private final String tag = "VRGiftAdapter";

        private List<Gift> giftItems = new ArrayList<Gift>();

        GiftListAdapter(List<Gift> giftItems) {
            this.giftItems = giftItems;
        }

        public int getCount() {
            return giftItems.size();
        }

        public Object getItem(int position) {
            return giftItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            GiftViewHolder holder;
            // A recycled row reuses the child views kept in its holder tag; a new row inflates the
            // item layout and stores a fresh holder.
            if (convertView == null) {
            	holder = new GiftViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_vr_gift_list_item,null, false);
                holder.thumb = (ImageView) convertView.findViewById(R.id.kk_vr_gift_thumb);
                holder.nameText = (TextView) convertView.findViewById(R.id.kk_vr_gift_name);
                holder.priceText = (TextView) convertView.findViewById(R.id.kk_vr_gift_price);
            	convertView.setTag(holder);
            } else {
            	holder = (GiftViewHolder)convertView.getTag();
            }

            Gift gift = giftItems.get(position);
            // A keyed tag stores the Gift on the row, next to the untagged holder.
            convertView.setTag(R.string.kk_room_gift_pop_tag, gift);

            String categoryUrl = GiftManager.getInstance().getCategoryUrl(gift.getGiftId());
            holder.thumb.setVisibility(View.VISIBLE);
			// Gift id 1 uses a bundled drawable; every other gift loads its category URL through
			// Glide, with a default placeholder.
			if(gift.getGiftId() == 1){
				holder.thumb.setImageResource(R.drawable.kk_bang_gift_redpacket);
			}else{
            	Glide.with(context) .load(categoryUrl) .asBitmap() .placeholder(R.drawable.kk_gift_default) .into(holder.thumb);
			}
            holder.nameText.setText(gift.getName());
            // Price text takes one of three forms in order: the count for a GiftTimer, a fixed
            // string for id 1, or else the formatted price.
            if ( gift instanceof GiftTimer ) {
            	holder.priceText.setText(context.getString(R.string.kk_send_gift_num)+ ((GiftTimer)gift).getCount());
            }else if(gift.getGiftId() == 1){
            	holder.priceText.setText(context.getResources().getString(R.string.kk_room_redpakcet_message));
            }else{
            	holder.priceText.setText(String.format(context.getString(R.string.kk_vr_gift_list_money),formatMoney(gift.getPrice())));
            }
            return convertView;
        }
        
        class GiftViewHolder{
        	ImageView thumb;
        	TextView nameText;
        	TextView priceText;
        }

        String formatMoney(long price) {
            return CommonUtils.formatNumber(price);
        }
    }
    
    /**
	 * 使用游戏礼物Dialog
	 * 
	 */
	private View createChargeConfirmView() {
		View chargeView = View.inflate(context,	R.layout.kk_vr_charge_confirm, null);
		TextView countDownTv = (TextView) chargeView	.findViewById(R.id.count_down_second_tv);
		// Each confirm view starts its own Timer, which fires now and then every 1000 ms; the task
		// cancels itself when the label is hidden or the count reaches zero.
		new Timer().schedule(new CountdownTask(this, countDownTv), 0, 1000);
		return chargeView;
	}
	
	/**
	 * Inflates the same loading layout twice, one for each layout, and keeps the image and percent
	 * text of each copy.
	 */
	private void initLoadingViews() {
	
		// full screen load view
		loadingView = View.inflate(context, R.layout.loading_percent_layout, null);
		loadingView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		loadingView.setVisibility(View.VISIBLE);

		loadingImage = (ImageView) loadingView.findViewById(R.id.image_loading_precent);
		loadingText = (TextView) loadingView.findViewById(R.id.txt_loading_precent);
		
		
		// float bottom load view
		loadingFloatView = View.inflate(context, R.layout.loading_percent_layout,null);
		loadingFloatView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		loadingFloatView.setVisibility(View.VISIBLE);
		
		loadingFloatImage = (ImageView) loadingFloatView.findViewById(R.id.image_loading_precent);

		loadingFloatText = (TextView) loadingFloatView	.findViewById(R.id.txt_loading_precent);
	}
	
	public void showLoading(int percent) {
		// Built on first use, and again after hideLoading has nulled everything.
		if (loadingView == null && loadingFloatView == null) {
			initLoadingViews();
		}
		
		// The gift slots double as the loading indicator: an empty slot means no loading is on
		// screen, so the pair is shown and its frame animations start once.
		if (giftDialog == null) {
			showGiftDialogs(loadingView,loadingFloatView);
			AnimationDrawable animDraw = null;
			animDraw = (AnimationDrawable) loadingImage.getDrawable();
			if(animDraw != null)
				animDraw.start();
			
			animDraw = (AnimationDrawable)loadingFloatImage.getDrawable();
			if(animDraw != null)
				animDraw.start();
		}
		// Example: showLoading(40) sets "40%" on both copies and pushes the auto-hide to 6000 ms
		// from now. A value of 100 or more hides at once, and a value of 0 or below only ensures
		// the indicator is shown.
		if (percent > 0 && percent < 100) {
			loadingText.setText(percent + "%");
			loadingFloatText.setText(percent + "%");
			handler.removeCallbacks(hideLoadingRunnable);
			handler.postDelayed(hideLoadingRunnable, 6000);
		} else if (percent >= 100) {
			hideLoading();
		}
	}

	/**
	 * 隐藏加载视图
	 */
	final void hideLoading() {
		// Drops every loading view and reference, so the next showLoading inflates fresh ones.
		dismissGiftDialogs();
		loadingImage = null;
		loadingFloatImage = null;
		loadingText = null;
		loadingFloatText = null;
		loadingView = null;
		loadingFloatView = null;
	}
	
	/**
	 * <br>1.正常Toast:显示
	 * 
	 * @param text
	 * @return toastView
	 */
	private View createToastView(String text) {
        View toastView = View.inflate(context, R.layout.kk_vr_toast_layout, null);
		TextView toastTv = (TextView) toastView.findViewById(R.id.message);
		toastTv.setText(text);
        return toastView;
	}
	
	private View createToastViewFromResource(int message) {
		return createToastView(context.getResources().getString(message));
	}
	
	// 带图标的Toast
	private View createIconToastView(int image,String message) {
		View iconToastView = View.inflate(context, R.layout.kk_vr_toast_has_icon, null);
		TextView text_tv = (TextView) iconToastView.findViewById(R.id.kk_vr_text_tv);
		ImageView toast_icon = (ImageView) iconToastView.findViewById(R.id.kk_vr_toast_icon);
		toast_icon.setImageResource(image);
		text_tv.setText(message);
		return iconToastView;
	}
	
	private View createIconToastViewFromResource(int image,int message) {
		return createIconToastView(image,context.getResources().getString(message));
	}	
	
	/**
	 * 设置广播波纹的状态
	 * @param waveState	广播波纹的状态
	 * <br>	102:正在听候
	 * <br>	103:未识别
	 */
	public void setRadioWaveState(int waveState)
	{
		applyRadioWaveState(waveState);
	}
	
	public void hideRadioWave()
	{
		// Posted rather than run inline, so the removal always happens on the handler's thread.
		handler.post(hideWaveRunnable);
	}
	
	private void applyRadioWaveState(int waveState)
	{
		// Both wave views are created once and reused for every later state change.
		if( leftWaveView == null){
			leftWaveView = new RadioWaveView(context);
		}
		if( rightWaveView == null){
			rightWaveView = new RadioWaveView(context);
		}
		// 102 shows the listening state and adds the views. 103 shows the unrecognized state and
		// removes the views after 1000 ms. Any other value changes nothing beyond creating the
		// views.
		if( waveState == 102)
		{
			leftWaveView.showListening();
			rightWaveView.showListening();
			// ShowWaveRunnable skips a view that is already attached, so repeated 102 calls do not
			// add it twice.
			handler.post(showWaveRunnable);
		}
		else if( waveState == 103){
			leftWaveView.showUnrecognized();
			rightWaveView.showUnrecognized();
			handler.postDelayed(hideWaveRunnable, 1000);
		}
	}

	public int getCurrentDialogType() {
		return currentDialogType;
	}

	public void setCurrentDialogType(int currentDialogType) {
		this.currentDialogType = currentDialogType;
	}
}
