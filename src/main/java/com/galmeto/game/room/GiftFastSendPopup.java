/*
 * Quick gift-send strip with three image slots filled from the first gift categories. A
 * PopupHandler serialises showing, reloading and hiding through message codes: 17 reloads, 18
 * shows and reloads, 19 hides. Each show rearms a 3 s auto-hide. A click goes through
 * GiftClickListener to onGiftClick, which checks the target and gift, hands them to the
 * GiftSendListener, and shows the strip again.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;

import java.util.ArrayList;

public class GiftFastSendPopup {
	View popupView;
	private final String tag="RoomGiftFastSendPop";
	private Context context;
	private RoomMember targetUser;
	private GiftSendListener sendListener;
	BaseRoomFragment.ClickCallback interceptor;

	/**
	 * Sent as the gift count. No method in this class changes it from 1.
	 */
	private int count=1;
	private ImageCache imageLoader;
	ImageView giftOne,giftTwo,giftThree;
	
	/**
	 * Created in a field initializer, so it runs on the looper of the thread that constructs the
	 * popup.
	 */
	private Handler handler=new PopupHandler(this);
	private View.OnClickListener clickListener=new GiftClickListener(this);
	
	public interface GiftSendListener {
		public void onGiftSend(Gift gift, RoomMember receiver, int count, View target, Bitmap thumb);
	}
	
	public GiftFastSendPopup(Context context, View popupView) {
		this.context = context;
		this.popupView = popupView;
		// Thumbnails are cached at 40 units scaled by AppStorage.scaleFactor.
		imageLoader = new ImageCache(this.context,(int)(40*AppStorage.scaleFactor));
		giftOne = (ImageView) popupView.findViewById(R.id.gift_one);
		giftTwo = (ImageView) popupView.findViewById(R.id.gift_two);
		giftThree = (ImageView) popupView.findViewById(R.id.gift_three);
		giftOne.setOnClickListener(clickListener);
		giftTwo.setOnClickListener(clickListener);
		giftThree.setOnClickListener(clickListener);
	
		initialize();
	}
	
	private void initialize() {
   	 	LogUtils2.info(tag, "init ");
		loadGifts();
	}
	
	public void setInterceptor(BaseRoomFragment.ClickCallback calledBack) {
		this.interceptor = calledBack;
	}

	/**
	 * 取礼物列表加载到popup中
	 */
	final void loadGifts(){
		// tabSize counts categories minus one when a stock category exists. Slots are filled only
		// when tabSize is positive and isReady() is false. Any other case shows the loading
		// spinner instead.
		if (GiftManager.getInstance().getAllCategories() != null) {
            int tabSize = GiftManager.getInstance().getAllCategories().size();
            if (GiftManager.getInstance().getStockCategory() != null) {
            	tabSize--;
            }
            if (tabSize > 0 && !GiftManager.getInstance().isReady()) {
        		popupView.findViewById(R.id.loading_progress)
                .setVisibility(View.GONE);
            	LogUtils2.verbose(tag, "tabSize = " + tabSize);
            	ArrayList<Gift> gifts=new ArrayList<Gift>();
                GiftCategory category = GiftManager.getInstance().getGiftCategory(0);
                // Category id 256 is skipped, as its log line marks it as the stock category.
                if (category != null && category.getCategoryId() != 256) {
                    if (category.getGifts() != null&&category.getGifts().size()>0) {
                    	gifts.addAll(category.getGifts());
                    }
                }else{
    	    		LogUtils2.verbose(tag,"GIFT_CATEGORY_STOCK gift");
                }
            	// With fewer than 3 gifts, category 1 is appended. For example, 2 gifts plus 5
            	// more gives 7, of which the first 3 are used.
            	if(gifts.size()<3){
            		category=GiftManager.getInstance().getGiftCategory(1);
                    if (category != null && category.getCategoryId() != 256) {
                        if (category.getGifts() != null&&category.getGifts().size()>0) {
                        	gifts.addAll(category.getGifts());
                        }
                    }else{
        	    		LogUtils2.verbose(tag,"GIFT_CATEGORY_STOCK gift");
                    }
            	}
            	
            	// Only as many slots as there are gifts get a tag and image. Slots beyond that
            	// keep whatever tag they already had, and an empty list changes nothing.
            	if(gifts.size()==1){
                	giftOne.setTag(gifts.get(0));
    				String url=GiftManager.getInstance().getCategoryUrl(gifts.get(0).getGiftId());
    				imageLoader.load(url, giftOne);
            	}else if(gifts.size()==2){
                	giftOne.setTag(gifts.get(0));
    				String url1=GiftManager.getInstance().getCategoryUrl(gifts.get(0).getGiftId());
    				imageLoader.load(url1, giftOne);

                	giftTwo.setTag(gifts.get(1));
    				String url2=GiftManager.getInstance().getCategoryUrl(gifts.get(1).getGiftId());
    				imageLoader.load(url2, giftTwo);
            	}else if(gifts.size()>=3){
                	giftOne.setTag(gifts.get(0));
    				String url1=GiftManager.getInstance().getCategoryUrl(gifts.get(0).getGiftId());
    				imageLoader.load(url1, giftOne);

                	giftTwo.setTag(gifts.get(1));
    				String url2=GiftManager.getInstance().getCategoryUrl(gifts.get(1).getGiftId());
    				imageLoader.load(url2, giftTwo);
    				
                	giftThree.setTag(gifts.get(2));
    				String url3=GiftManager.getInstance().getCategoryUrl(gifts.get(2).getGiftId());
    				imageLoader.load(url3, giftThree);
            	}
            }else{
       		 popupView.findViewById(R.id.loading_progress)
                        .setVisibility(View.VISIBLE);
            }
		}

	}
	
	/**
	 * The reload is posted, so it runs later on the handler's looper.
	 */
	public void refresh(){
		Message msg=handler.obtainMessage(17);
		handler.sendMessage(msg);
	}
	/**
	 * A target with id 0 or less gets a toast. A null gift gets a different toast. A null target
	 * skips sending but still shows the popup.
	 */
	final void onGiftClick(Gift gift, View view) {
		if (targetUser != null&&targetUser.getUserId() <= 0) {
			CommonUtils.showShortToastRes(context, R.string.kk_send_to_who);
		} else if (gift == null) {
			CommonUtils.showShortToastRes(context, R.string.kk_select_a_gift);
		} else {
    		if (sendListener != null && targetUser != null) {
    			String giftUrl = GiftManager.getInstance().getCategoryUrl(gift.getGiftId());
    			// The thumbnail comes from the cache by URL and may be null if it was never
    			// loaded.
    			Bitmap bmp = imageLoader.getCache().get(giftUrl);
                sendListener.onGiftSend(gift, targetUser, count, view, bmp);
            }
            showPopup();
		}
	}

	public void setTargetUser(RoomMember targetUser) {
		this.targetUser = targetUser;
	}
	
	public void setSendListener(GiftSendListener listener) {
		this.sendListener = listener;
	}

	/**
	 * Dropping the pending hide before queuing a new one restarts the 3000 ms timer on each show.
	 */
	public void showPopup() {
		handler.removeMessages(19);
		handler.sendMessage(handler.obtainMessage(18));
		Message msg=handler.obtainMessage(19);
		handler.sendMessageDelayed(msg, 3000);
	}

	/**
	 * Dropping a queued show stops it from reopening the popup after this hide.
	 */
	public void hidePopup() {
		handler.removeMessages(18);
		handler.sendMessage(handler.obtainMessage(19));
	}
	
	/**
	 * Returns true only when the view is currently shown, after queuing the hide.
	 */
	public boolean hideIfShown() {
		if (popupView.isShown()) {
			handler.removeMessages(18);
			handler.sendMessage(handler.obtainMessage(19));
			return true;
		}
		return false;
	}
}
