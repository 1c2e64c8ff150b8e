/*
 * Fades a pair of floating tip views, one top and one bottom, in and out, and animation listeners
 * set their final visibility. A watch count, stored per user through FollowTipPreferences, decides
 * whether the tip text and arrows appear at all. The constructor loads that count and hides them
 * when it is above three. showTip also sends a single delayed message to a FloatingHandler that is
 * bound to this controller.
 */
package com.galmeto.game.room.vr;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.bangim.im.util.IMLogger;
import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.config.AppSettings;

public class FloatingTipController {

	View primaryView;
	View secondaryView;

	TextView primaryTip;
	TextView secondaryTip;
	ImageView primaryArrow;
	ImageView secondaryArrow;
	String tag = getClass().getSimpleName();

	private Context context;
	private int watchCount = 0;
	boolean hasShownTip = false;
	Handler handler;

	public FloatingTipController(Context act,View top,View bottom) {
		handler = new FloatingHandler(this);
		
		context = act;
		primaryView = bottom;
		secondaryView = top;
		loadWatchCount();
		
		// The lookups cross over: primaryTip and primaryArrow come from secondaryView (the top
		// view), and the secondary ones come from primaryView (the bottom view).
		primaryTip = (TextView) secondaryView.findViewById(R.id.kk_vr_floating_tip_tv);
		secondaryTip = (TextView) primaryView.findViewById(R.id.kk_vr_floating_tip_tv);
		primaryArrow = (ImageView) secondaryView.findViewById(R.id.kk_vr_floating_arrow_iv);
		secondaryArrow = (ImageView) primaryView.findViewById(R.id.kk_vr_floating_arrow_iv);
		// 判断环境设置颜色和图标
		if (AppSettings.environment  == 10) {
			primaryTip.setTextColor(act.getResources().getColor(R.color.kk_fd5b43)) ;
			secondaryTip.setTextColor(act.getResources().getColor(R.color.kk_fd5b43)) ;
			primaryArrow.setImageResource(R.drawable.kk_vr_floating_ic_arrow_bang) ;
			secondaryArrow.setImageResource(R.drawable.kk_vr_floating_ic_arrow_bang) ;
		}else if( AppSettings.environment   == 1){
			primaryTip.setTextColor(act.getResources().getColor(R.color.kk_ff7900) ) ;
			secondaryTip.setTextColor(act.getResources().getColor(R.color.kk_ff7900) ) ;
			primaryArrow.setImageResource(R.drawable.kk_vr_floating_ic_arrow_kk) ;
			secondaryArrow.setImageResource(R.drawable.kk_vr_floating_ic_arrow_kk) ;
		}
			
		// INVISIBLE keeps the space of the text and arrows in the layout, and the container views
		// are left as they are.
		if( !shouldShowTip() ){
			primaryTip.setVisibility(View.INVISIBLE) ;
			secondaryTip.setVisibility(View.INVISIBLE) ;
			primaryArrow.setVisibility(View.INVISIBLE) ;
			secondaryArrow.setVisibility(View.INVISIBLE) ;
		}
	}
	/**
	 * 增加观看次数
	 */
	public void increaseWatchCount(){
		 // The new count is saved under the current user id at once, so each account keeps its own
		 // tally across sessions.
		 watchCount++ ;
		 FollowTipPreferences.getInstance().saveWatchCount(GamePreferences.getInstance().getUserId(), watchCount);
	}
	
	/**
	 * Re-reads the stored count for the current user and overwrites the in-memory value; the
	 * constructor calls it before shouldShowTip.
	 */
	public int loadWatchCount(){
		watchCount = FollowTipPreferences.getInstance().getWatchCount(GamePreferences.getInstance().getUserId());
		return watchCount ;
	}
	
	/**
	 * whether show float tip 
	 * @return true if  show the floating txt <br>
	 * false if don't show
	 */
	private boolean shouldShowTip(){
		IMLogger.debug(tag, "userId-->"+GamePreferences.getInstance().getUserId()+"    watchCount-->"+watchCount );
		// Counts 0 to 3 allow the tip; after the fourth increment the count is 4, and the tip
		// stays hidden from then on.
		return watchCount <= 3 ;
	}	 
	
	/**
	 * Guards the delayed message, so repeated showTip calls schedule it at most once for each
	 * controller.
	 */
	private boolean hasSentMessage = false;
	
	/**
	 * 更改浮动显示状态
	 */
	public void showTip() {
		if( !hasShownTip && shouldShowTip() ){
			IMLogger.debug(tag, ">>>>>>>>hasShowFloatingTxt");
			if (!hasSentMessage) {
				IMLogger.debug(tag, "hasSendMsg");
				// A message with what 1 reaches the FloatingHandler after 60 000 ms.
				handler.sendEmptyMessageDelayed(1, 60 * 1000);
				hasSentMessage = true;
			}
		}

		// The fade-in runs on every call, even when the tip text is suppressed;
		// ShowAnimationListener makes both views VISIBLE when it ends.
		Animation fadiIn = AnimationUtils.loadAnimation(context,R.anim.kk_vr_front_top_in);
		fadiIn.setAnimationListener(new ShowAnimationListener(this));

		secondaryView.startAnimation(fadiIn);
		primaryView.startAnimation(fadiIn);
	}
	
	private final int shownValue = 0;
	private final int hiddenValue = 1;
	
    public void hideTip() {
		// Fading out starts only when both views are visible, so after HideAnimationListener has
		// made them INVISIBLE, further calls do nothing.
		if (secondaryView.getVisibility() == View.VISIBLE && primaryView.getVisibility() == View.VISIBLE) {
			try {
				Animation fadiOut = AnimationUtils.loadAnimation(context, R.anim.kk_vr_front_top_out);
				fadiOut.setAnimationListener(new HideAnimationListener(this));

				secondaryView.startAnimation(fadiOut);
				primaryView.startAnimation(fadiOut);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
}
