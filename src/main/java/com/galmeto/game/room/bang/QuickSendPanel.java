/*
 * Runs a quick-send panel for gifts. The constructor finds a send button and four count buttons
 * inside the given view, gives each one an integer tag from resources, and sends all their clicks
 * to onClick. onClick reads the tag of the clicked view and passes it to the registered
 * QuickSendListener. setSendBtnsVisible shows or hides the whole view, rotating the numbtns group
 * in or out when that group was found.
 */
package com.galmeto.game.room.bang;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.LogUtils2;

public class QuickSendPanel implements View.OnClickListener {

	private final String TAG = QuickSendPanel.class.getSimpleName();

	private Context context;
	private QuickSendListener quickSendListener;

	/**
	 * Receives the tag value of whichever button was clicked. Only one listener is held, and
	 * setting another replaces it.
	 */
	public interface QuickSendListener {
		public void onQuickSend( int sendNum );
	}

	private TextView btn66;
	private TextView btn100;
	private TextView btn520;
	private TextView btn1314;
	private View sendBtn;
	private TextView sendNumText;
	private View numBtns;
	View view;

	public QuickSendPanel(Context context, View view) {
		this.view = view;
		if(view!=null){
			// This runs before numBtns is looked up, so setSendBtnsVisible takes its numBtns ==
			// null branch and hides the root with GONE at once, with no animation.
			setSendBtnsVisible(View.GONE);
			btn66 = (TextView) view.findViewById(R.id.btn66);
			btn100 = (TextView) view.findViewById(R.id.btn100);
			btn520 = (TextView) view.findViewById(R.id.btn520);
			btn1314 = (TextView) view.findViewById(R.id.btn1314);

			sendBtn = view.findViewById(R.id.sendbtn);
			sendNumText = (TextView) view.findViewById(R.id.sendnum);
			numBtns = view.findViewById(R.id.numbtns);
			// getInteger returns ints that are boxed to Integer tags, which is what the cast in
			// onClick unboxes. The send button gets the gift_continue_count_1 value.
			sendBtn.setTag(context.getResources()
					.getInteger(R.integer.gift_continue_count_1));
			btn66.setTag(context.getResources().getInteger(
					R.integer.gift_continue_count_66));
			btn100.setTag(context.getResources().getInteger(
					R.integer.gift_continue_count_100));
			btn520.setTag(context.getResources().getInteger(
					R.integer.gift_continue_count_520));
			btn1314.setTag(context.getResources().getInteger(
					R.integer.gift_continue_count_1314));
			
			sendBtn.setOnClickListener(this);
			btn66.setOnClickListener(this);
			btn100.setOnClickListener(this);
			btn520.setOnClickListener(this);
			btn1314.setOnClickListener(this);
		}
	}

	public void setQuickSendListener(QuickSendListener quickSendListener) {
		this.quickSendListener = quickSendListener;
	}

	public void setSendBtnsVisible(int visibility) {
        LogUtils2.verbose(TAG, "sendBtns = " + numBtns);
		if(view==null){
			return;
		}
		// Without the button group there is nothing to animate, so the visibility goes straight
		// onto the root view.
		if (numBtns == null) {
			view.setVisibility(visibility);
			return;
		}
		if (visibility == View.VISIBLE) {
			// The root must be visible before the rotation starts, or the animation could not be
			// seen.
			view.setVisibility(visibility);
			// Turns from -180 to 0 degrees over 800 ms about a pivot at 69.345% of the group's
			// width and 65.42% of its height. For a 200 by 100 px group, that pivot sits at about
			// (138.7, 65.4) px.
			RotateAnimation rotateAnimation = new RotateAnimation(-180, 0,
					Animation.RELATIVE_TO_SELF, 0.69345f,
					Animation.RELATIVE_TO_SELF, 0.6542f);
			rotateAnimation.setDuration(800);
			numBtns.startAnimation(rotateAnimation);
		} else {
			RotateAnimation rotateAnimation = new RotateAnimation(0, -180,
					Animation.RELATIVE_TO_SELF, 0.69345f,
					Animation.RELATIVE_TO_SELF, 0.6542f);
			rotateAnimation.setDuration(800);
			// the panel is only hidden once the buttons have rotated away
			rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Reads the visibility argument captured by this anonymous listener, so GONE
					// and INVISIBLE both land here.
					view.setVisibility(visibility);
				}
			});
			numBtns.startAnimation(rotateAnimation);
		}
	}

	public void setSendNum(String sendNum) {
		// sendNumText is only looked up when the constructor received a non-null view.
		sendNumText.setText(sendNum);
	}

	@Override
	public void onClick(View view) {
		com.e.a.f.a(context,
				"room_gift_quicksend");
		// every button carries its send count as tag
		int sendNum = (Integer) view.getTag();
		if (quickSendListener != null) {
			quickSendListener.onQuickSend(sendNum);
		}
	}

	public void setSendOnTouchListener(View.OnTouchListener onTouchListener) {
		// The send button is the only view here that gets a touch listener, in addition to its
		// click listener.
		sendBtn.setOnTouchListener(onTouchListener);
	}
	
}
