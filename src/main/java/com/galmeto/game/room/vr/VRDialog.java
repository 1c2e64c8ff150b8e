/*
 * A dialog that is drawn as a child view of a VRLayout rather than in a window. show or
 * showAboveBottom adds the view with layout rules and an animation and marks it showing. dismiss,
 * from any thread, leads to performDismiss on the handler's thread. That method removes the view
 * and drops the view, layout and context. Optional template messages are copied and sent on show,
 * dismiss and cancel.
 */
package com.galmeto.game.room.vr;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.tencent.tmgp.meshow.R;

public abstract class VRDialog implements DialogInterface {
	protected boolean cancelable = true;
    /**
     * Set by both show methods and cleared only by performDismiss; the controller checks it
     * through isShowing before it calls dismiss.
     */
    private boolean showing = false;
    
    private Context context;
    private Message showMessage;
	private Message dismissMessage;
	private Message cancelMessage;
	
    /**
     * Bound to the looper of the thread that constructs the dialog; dismiss compares against it.
     */
    private final Handler handler = new Handler();
    
    private boolean cancelled = false;
	private VRLayout layout;
    private View view;
    
    private final Runnable dismissRunnable = new DialogDismissTask(this);
    
    /**
     * createView runs here before any subclass field is assigned, so an override that reads its
     * own fields sees null.
     */
    public VRDialog(VRLayout vlayout){
    	layout = vlayout;
		if (view == null) {
			view = createView(this);
		}
    }
    
    public VRDialog(Context act,VRLayout vlayout){
    	// Delegates first, so createView runs while context is still null.
    	this(vlayout);
    	context = act;
    }

    VRDialog(Context act,VRLayout vlayout,View v){
    	layout = vlayout;
    	view = v;
    	context = act;
    }
    
    /**
     * 判断dialog是否显示在界面上
     * @return widgetDialog状态 
     * <br>true：显示界面上
     * <br>false：未显示界面上
     */
    public boolean isShowing() {
        return showing;
    }

    public void show() {
    	// A call while already showing only makes the view VISIBLE again. Otherwise the view is
    	// added centred, the in-animation starts and the show message is sent.
    	if (showing){
    		if (view != null)
    			view.setVisibility(View.VISIBLE);
    	}else{
	            cancelled = false;
	            showing = true;
	            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
	            layout.addView(view, params);
	            startAnimation(R.anim.kk_room_vr_dialog_anim_in);
	            sendShowMessage();
    	}
    }
    
    /**
	 * 显示窗体
	 * 
	 * @param marginBottom
	 *            距底部的距离
	 */
	public void showAboveBottom(int marginBottom) {	
	    	// Same repeat-call rule as show, but it anchors the view at the bottom centre and
	    	// lifts it by marginBottom pixels.
	    	if (showing) {
				if (view != null)
	    			view.setVisibility(View.VISIBLE);
            } else {
				cancelled = false;
				showing = true;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// With marginBottom 0, which the controller passes for type 105, the view sits
				// flush on the bottom edge.
				params.setMargins(0, 0, 0, marginBottom);
				// Detaching from layout first avoids adding a view that still has a parent, which
				// addView would reject.
				if (view.getParent() != null && view.getParent() == layout)
					layout.removeView(view);
				layout.addView(view, params);
				startAnimation(R.anim.kk_room_vr_dialog_anim_up);
				sendShowMessage();
            }
		
    }
    
    /**
     * Clears any running animation before it sets and starts the new one, so a quick re-show does
     * not overlap two animations.
     */
    private void startAnimation(int aninResId){
		view.clearAnimation();
		Animation anim = AnimationUtils.loadAnimation(context, aninResId);
		view.setAnimation(anim);
		anim.start();
    }

    @Override
    public void dismiss() {
        // Off the handler's looper, the work is posted as dismissRunnable, so the view is removed
        // on the thread that created this dialog.
        if (Looper.myLooper() == handler.getLooper()) {
            performDismiss();
        } else {
            handler.post(dismissRunnable);
        }
    }

    /**
     * Acts only once: it nulls view, layout and context, so later calls find view null and return.
     * The controller builds a new dialog for every show.
     */
    void performDismiss() {
        if(view != null && showing) {
        	layout.removeView(view);
        	view = null;
        	showing = false;
        	layout = null;
        	context = null;
            sendDismissMessage();
        }
    }
    
    private void sendDismissMessage(){
        if (dismissMessage != null) {
            // Message.obtain copies the template, so the stored message stays reusable and is
            // never sent itself.
            Message.obtain(dismissMessage).sendToTarget();
        }
    }
    
    /**
	 * Sends the message to be sent on shown.
	 */
    private void sendShowMessage(){
    	if(showMessage != null){
    		 Message.obtain(showMessage).sendToTarget();
    	}
    }
    
    @Override
    public void cancel() {
        // The cancel message goes out at most once per show, because both show methods reset
        // cancelled; dismiss always follows.
        if (!cancelled && cancelMessage != null) {
            cancelled = true;
            Message.obtain(cancelMessage).sendToTarget();
        }
        dismiss();
    }
    
    public abstract View createView(final VRDialog dlg);
}
