/*
 * Plays member enter notices one at a time inside a ViewStub that is inflated on first use.
 * addShow starts a notice through the main-looper handler, or queues it while one is showing. Each
 * EnterNoticeTask binds the member's level, name, text and background, then starts playAnimation.
 * At the end the animation listener calls showNext. showNext posts the next queued task or clears
 * showing.
 */
package com.galmeto.game.room.bang.vert;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.game.room.widget.LevelImageView;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * vertical room enter notice content view
 */
public class EnterNoticeView {

	private final String tag = EnterNoticeView.class.getSimpleName();
	
	private Context context ;
	
	private ViewStub stub ;
	
	//views
	private LevelImageView levelIcon;

	private TextView nameView;

	private TextView contentView;

	private ImageView lightView;

	/**
	 * Screen width in pixels: the notice's final width and the distance the light sweeps.
	 */
	private int screenWidth;
	
	View rootView ;
	
	private boolean showing ;
		
	/**
	 * Bound to the main looper, so every notice task and its view changes run on the UI thread.
	 */
	private Handler handler;
	
	/**
	 * Holds notices that arrive while one is showing, in arrival order.
	 */
	private Queue<EnterNoticeTask> pending = new LinkedBlockingQueue<EnterNoticeTask>();
	
	public EnterNoticeView(Context context , ViewStub stub) {
		this.stub = stub ;
		this.context = context ;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		handler = new Handler(context.getMainLooper());
	}
	
	private void inflateViews(){
		rootView = stub.inflate();
		levelIcon = (LevelImageView) rootView.findViewById(R.id.level_icon);
		nameView = (TextView) rootView.findViewById(R.id.name);
		contentView = (TextView) rootView.findViewById(R.id.content);
		lightView = (ImageView) rootView.findViewById(R.id.light);
	}
	
	/**
	 * Only logs; queued notices and the showing flag stay as they are.
	 */
	public void clear(){
		LogUtils2.verbose(tag, "clear");
	}
	
	/**
	 * A role of 101 replaces the given content with the super user text. While a notice plays or waits
	 * to play, the new one is queued; otherwise it is posted to the main looper.
	 */
	public void addShow(RoomMember member , String content){
		LogUtils2.verbose(tag, "addShow " + member );
		if(member.getRole() == 101)
			content = context.getResources().getString(R.string.kk_room_super_user_in);
		// showing is set before the post, so a second addShow arriving before the first task runs
		// is queued instead of posted.
		if(showing)
			pending.add(new EnterNoticeTask(member, content));
		else{
			showing = true ;
			handler.post(new EnterNoticeTask(member, content));
		}
	}
	
	private void bindNotice(RoomMember member , String content){
		RoomDialogUtil.setLevelImage(context, member.getLevel(), levelIcon);
		nameView.setText(member.getName());
		contentView.setText(content);
		// Role 101 picks its background by role; every other member's background is picked by
		// level.
		rootView.setBackgroundResource(RoomDialogUtil.getBangBackgroundRes(member.getRole() == 101 ? member.getRole() : member.getLevel()));
	}
	
	private void playAnimation(){
		// The previous run leaves the root faded to 0 and the light moved, so both are reset
		// before animating again.
		rootView.setAlpha(1);
		lightView.setTranslationX(0);
		lightView.setAlpha(0);
		// The width grows from 0 to the screen width over 700 ms through WidthUpdateListener.
		ValueAnimator rootAnim = ValueAnimator.ofInt(0, screenWidth);
		rootAnim.setDuration(700);
		rootAnim.addUpdateListener(new WidthUpdateListener(this));
		
		ObjectAnimator rootAlphaAnim = ObjectAnimator.ofFloat(rootView, "alpha", new float[] { 1.0f, 0.0f }).setDuration(500);
		ObjectAnimator lightAnim = ObjectAnimator.ofFloat(lightView, "translationX", new float[] { 0, screenWidth }).setDuration(800);
		ObjectAnimator lightAlphaAnim = ObjectAnimator.ofFloat(lightView, "alpha", new float[] { 0f, 1 * 0.67f }).setDuration(70);
		ObjectAnimator lightAlphaAnim1 = ObjectAnimator.ofFloat(lightView, "alpha", new float[] { 1 * 0.67f, 0f }).setDuration(730);
		
		AnimatorSet set = new AnimatorSet();
		set.play(rootAnim);
		
		// Timeline: width 0–700 ms; light sweep 700–1500 ms, its alpha rising 700–770 and falling
		// 770–1500; root fades 1500–2000 ms, then the set ends.
		set.play(lightAnim).with(lightAlphaAnim).after(rootAnim);
		set.play(lightAlphaAnim1).after(lightAlphaAnim);
		
		set.play(rootAlphaAnim).after(lightAnim);
		set.addListener(new EnterNoticeAnimatorListener(this));
		set.start();
	}
	
	final void showNext(){
		if(pending.size() > 0){
			// poll removes the head, so notices play in the order they were queued.
			EnterNoticeTask task = pending.poll();
			LogUtils2.verbose(tag, "showNextIfHas:" + task);
			handler.post(task);
		}else{
			showing = false ;
		}
	}
	
	class EnterNoticeTask implements Runnable {
		
		RoomMember notice ;
		String text ;
		
		EnterNoticeTask(RoomMember notice , String text){
			this.notice = notice ;
			this.text = text ;
		}
		
		@Override
		public void run() {
			if(rootView == null)
				inflateViews();
			// Set here as well because tasks posted from showNext do not go through addShow.
			showing = true ;
			bindNotice(notice, text);
			playAnimation();
		}
		
		@Override
		public String toString() {
			return notice.toString() + "  " + text ;
		}
	}
	
}
