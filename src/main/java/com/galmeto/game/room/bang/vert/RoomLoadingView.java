/*
 * Loading and end-of-video layer for the vertical room, built on LoadingController. handleMessage
 * takes over a few message codes to show the loading layout, fade out the room thumbnail or show
 * the end view. Other codes go to the superclass. ensureEndView inflates the end view from
 * loadingStub the first time it is needed. On SlipView room switches, the view shows the next
 * room's bitmap, fades the thumbnail in and enters that room.
 */
package com.galmeto.game.room.bang.vert;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.e.a.f;
import com.galmeto.game.room.BaseRoomFragment;
import com.galmeto.game.room.LoadingController;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.widget.SlipView;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

public class RoomLoadingView extends LoadingController implements SlipView.SlipListener {

	@SuppressWarnings("unused")
	private final String tag = RoomLoadingView.class.getSimpleName();
	
	private ImageView thumbView ;
	
	private ImageView loadingIcon ;
	
	private TextView endVideoMsg ;
	
	private RoomNode roomInfo ;

	public RoomLoadingView(BaseRoomFragment f , View rootView , ViewStub vs){
		super(f, rootView , vs);
		thumbView = (ImageView) rootView.findViewById(R.id.loading_thumb);
		loadingIcon = (ImageView) rootView.findViewById(R.id.loading_icon);
		// The loading icon is hidden from the start.
		loadingIcon.setVisibility(View.GONE);
	}
	
	@Override
	protected void handleMessage(Message msg) {
		LogUtils2.verbose(tag, "handleMessage " + msg.what);
		// Codes without a case clear this flag and fall through to the superclass.
		boolean consumed = true ;
		switch(msg.what){
		case 20: // MSG_SET_LOADING_PERCENT
			LogUtils2.info(tag, "handle MSG_SET_LOADING_PERCENT : " + this.percent + " -> " + msg.arg1);
			// Reads the stored percent, not msg.arg1. Values outside 1..100 count as 0, so only a
			// stored 100 hides the thumb; 0 or 150 leave it.
			int _percent = this.percent > 0 && this.percent <= 100 ? this.percent : 0 ;
			if(_percent >= 100 ){
				this.hideLoadingThumb();
			}
			break ;
		case 17: // MSG_SET_LOADING_TXT
			LogUtils2.info(tag, "handle MSG_SET_LOADING_TXT");
			this.rootView.setVisibility(View.VISIBLE);
			this.loadingLayout.setVisibility(View.VISIBLE);
			break ;
		case 16:
			this.hideLoadingThumb();
			break ;
		case 19:
		case 21:
			// Inflates on first need, since inflatedView may still be null here.
			this.ensureEndView();
			this.inflatedView.setVisibility(View.VISIBLE);
			this.endVideoMsg.setText(R.string.kk_bang_room_end_video); break ;
		case 22:
			// Hides only an end view that already exists; it never inflates one.
			if(inflatedView != null)
				this.inflatedView.setVisibility(View.GONE);
			break ;
		default :
			consumed = false ;
		}
		if(!consumed)
			super.handleMessage(msg);
	}

	/**
	 * Synchronized so two callers cannot both see null and inflate the stub twice; a ViewStub can
	 * be inflated only once.
	 */
	synchronized private void ensureEndView(){
		if(this.inflatedView == null){
			this.inflatedView = this.loadingStub.inflate();
			endVideoMsg = (TextView) inflatedView.findViewById(R.id.kk_room_end_video_msg);
			setupView(inflatedView);
		}
	}

	@Override
	protected void setupView(View endView) {
		LogUtils2.verbose(tag, "onEndViewModify");
	}

	public void showEndVideoText(int strRes){
		this.ensureEndView();
		// Already-visible end views only get their text updated.
		if(!this.inflatedView.isShown())
			this.inflatedView.setVisibility(View.VISIBLE);
		this.endVideoMsg.setText(strRes);
	}
	
	@Override
	public void initLoading(long roomId){
		super.initLoading(roomId);
		if(this.inflatedView != null)
			this.inflatedView.setVisibility(View.GONE);
		// Looks up the room node by the inherited timestamp field; showThumb compares loaded URLs
		// against its big thumb.
		roomInfo = RoomNodeManager.getInstance().getRoom(timestamp);
	}

	@Override
	public void setRoomMode(int mode) {
		super.setRoomMode(mode);
		switch(mode){
		case 1:
		case 2:
		case 5:
			// Hiding is posted to the handler rather than done inside this call.
			handler.post(new HideEndViewTask(this)); break ;
		}
	}
	
	private void showThumb(Bitmap bitmap, String url){
		LogUtils2.verbose(tag, "showThumb , url = " + url);
		// A bitmap is used only when its URL equals the current room's big thumb, so a late image
		// for an earlier room is ignored.
		if(thumbView != null && url != null && roomInfo != null && url.equals(roomInfo.roomThumbBig))
			this.thumbView.setImageBitmap(bitmap);
	}
	
	private void showLoadingThumb(){
		LogUtils2.verbose(tag, "showLoadingThumb , ");
		// The 750 ms fade-in plays only when the thumbnail is not already on screen.
		if(!this.thumbView.isShown()){
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.kk_fade_in);
			anim.setDuration(750);
			this.thumbView.startAnimation(anim);
		}
		this.thumbView.setVisibility(View.VISIBLE);
	} 
	
	private void hideLoadingThumb(){
		if(this.thumbView.isShown()){
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.kk_fade_out);
			anim.setDuration(750);
			anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {					
					// Sets the thumbnail GONE again once the fade-out finishes.
					thumbView.setVisibility(View.GONE);
				}
			});
			this.thumbView.startAnimation(anim);
		}
		this.thumbView.setVisibility(View.GONE);
	} 
	
	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		LogUtils2.verbose(tag, "onBitmapLoaded ");
		this.showThumb(bitmap, url);
	}
	
	@Override
	public void onNext(RoomNode next, Bitmap nextBitmap) {
		f.a(context, "room_changeroom");
		// roomInfo is replaced first, so later image loads are matched against the new room's URL.
		this.roomInfo = next ;
		this.thumbView.setImageBitmap(nextBitmap);
		this.showLoadingThumb();
		CommonUtils.enterRoom(context, next.roomId, next.roomSource, next.streamType);						
	}
	
	@Override
	public void onItemLoaded(RoomNode roomInfo, Bitmap roomBitmap) {
		f.a(context, "room_changeroom");
		// Same steps as onNext, for a room picked from the list.
		this.roomInfo = roomInfo ;
		this.thumbView.setImageBitmap(roomBitmap);
		this.showLoadingThumb();
		CommonUtils.enterRoom(context, roomInfo.roomId, roomInfo.roomSource, roomInfo.streamType);			
	}
	
	@Override
	protected int getLoadingBackgroundRes() {
		return 0;
	}

	@Override
	public void onStreamLoadFailed() {
		LogUtils2.error(tag, ">>>>>onStreamLoadFailed");
	}

	@Override
	public void onNetworkBlock() {
		LogUtils2.error(tag, ">>>>>onNetworkBlock");
	}



}
