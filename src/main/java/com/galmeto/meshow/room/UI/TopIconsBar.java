/*
 * Shows and hides the room's top row of buttons with fade animations driven by a handler. show,
 * hide and their delayed forms post message 1 or 2 to TopBarHandler, which runs the animation,
 * calls the TopBarListener hooks and reports a page remark. The fade listeners then arm an
 * automatic hide or hide the wireless plan icon. Message 96 picks the plan icon's image or hides
 * it, and messages 6 and 7 set the visibility of the extra icon and extra button from arg1. Button
 * taps go to small listener classes that call back into the listener given to setListener.
 */
package com.galmeto.meshow.room.UI;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.kkcommon.util.image.ImageWorker;
import com.galmeto.kkcommon.wirelessplans.WirelessPlanManager;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

import java.lang.ref.WeakReference;

/**
 * Top icons of the room (back, share, out, orientation and wireless plan icons)
 */
public class TopIconsBar {
    private UserProfile user;
    /**
     * Root view of the bar. Its isShown result decides whether show and hide post anything.
     */
    View topIcons;
    /**
     * Wireless plan icon; touching it opens the plans screen through UniWirelessTouchListener.
     */
    ImageView uniIcon;
    private ImageView backButton;
    private View.OnClickListener backListener;
    /**
     * Receives button and animation callbacks. Several click paths call it without a null check,
     * so set it before the bar can be tapped.
     */
    TopBarListener listener;
    Context context;
    private ImageView shareButton;
    private ImageView outButton;
    private ImageView orientationButton;
    private ImageView extraIcon;
    private View.OnClickListener hiddenListener;
    private View.OnClickListener shareListener;
    private View.OnClickListener outListener;
    private View.OnClickListener orientationListener;
    private View.OnClickListener emptyListener;
    private View.OnTouchListener uniTouchListener;
    private ImageWorker loader;

    private int mode = 1;

    public TopIconsBar(View parent, int mode) {
        // The parent must contain top_icons and every child looked up here. The handler field
        // already exists at this point, because field initializers run before the constructor
        // body.
        topIcons = parent.findViewById(R.id.top_icons);
        uniIcon = (ImageView) topIcons.findViewById(R.id.uni3gnet_icon);
        backButton = (ImageView) topIcons.findViewById(R.id.back_btn);
        backButton.setOnClickListener(new BackClickListener(this));
        shareButton = (ImageView) topIcons.findViewById(R.id.share_btn);
        outButton = (ImageView) topIcons.findViewById(R.id.out_btn);
        outButton.setVisibility(View.VISIBLE);
        orientationButton = (ImageView) topIcons.findViewById(R.id.turn_orientation);
        orientationListener = new OrientationClickListener(this);
        orientationButton.setOnClickListener(orientationListener);
        outListener = new ShareClickListener(this);
        outButton.setOnClickListener(outListener);
        emptyListener = new EmptyClickListener(this);
        context = topIcons.getContext();
        // The guide flag is cleared on first use, so only the first bar built after it is set
        // shows the guide image on the out button.
        if (AppSettings.getInstance().isGuideBack()) {
            AppSettings.getInstance().setGuideBack(false);
            if (outButton != null && context != null) {
                outButton.setImageResource(R.drawable.kk_back_guide);
            }
        }
        // Image loader created with zero sizes and a transparent loading image; release clears its
        // cache.
        loader = new ImageCache(context, 0,0);
        loader.setLoadingImage(R.color.transparent);
        shareListener = new OutClickListener(this);
        shareButton.setOnClickListener(shareListener);

        uniTouchListener = new UniWirelessTouchListener(this);
        uniIcon.setOnTouchListener(uniTouchListener);
    }

    private Button extraButton;
    /**
     * Set by setUser, and cleared by FadeInListener once it has scheduled the automatic hide.
     */
    boolean needsRefresh = false;


    public interface TopBarListener {
        void onOrientation();

        void onShare();

        void onOut();

        void onBack();

        void onShowStart();

        void onHideStart();

        void onHideEnd();
    }


    /**
     * Storing a user marks the bar for refresh and shows it; once the fade-in ends, a hide is
     * armed for five seconds later.
     */
    public void setUser(UserProfile user) {
        this.user = user;
        needsRefresh = true;
        show();
    }

    static class TopBarHandler extends Handler {
        private WeakReference<TopIconsBar> barRef;

        public TopBarHandler(TopIconsBar bar) {
            barRef = new WeakReference<>(bar);
        }

        @Override
        public void dispatchMessage(Message msg) {
            TopIconsBar bar = barRef.get();
            switch (msg.what) {
                case 96:
                    if (msg.arg1 == 0) {
                        // When the plan manager reports status 3, the status saved in AppSettings
                        // is used instead. Status 0 or 3 then picks the off image, 1 the on image
                        // and 2 the on-off image; any other value keeps the current image but
                        // still shows the icon.
                        int status = WirelessPlanManager.getInstance(bar.context).getPlanStatus() == 3 ? AppSettings.getInstance().getUni3gnetStatus() :
                                WirelessPlanManager.getInstance(bar.context).getPlanStatus();
                        switch (status) {
                            case 0:
                            case 3:
                                bar.uniIcon.setImageResource(R.drawable.kk_uni3gnet_room_off_btn);
                                break;
                            case 1:
                                bar.uniIcon.setImageResource(R.drawable.kk_uni3gnet_room_on_btn);
                                break;
                            case 2:
                                bar.uniIcon.setImageResource(R.drawable.kk_uni3gnet_room_onoff_btn);
                                break;
                        }
                        bar.uniIcon.setVisibility(View.VISIBLE);
                    } else {
                        bar.uniIcon.setVisibility(View.GONE);
                    }
                    break;
                // Messages 6 and 7 pass a View visibility constant in arg1 straight to the extra
                // icon or the extra button.
                case 6:
                    if (bar.extraIcon != null)
                        bar.extraIcon.setVisibility(msg.arg1);
                    break;
                case 7:
                    bar.extraButton.setVisibility(msg.arg1);
                    break;
                // Hide calls onHideStart and onHideEnd before the fade-out starts, and sets the
                // view GONE before running the 400 ms animation on it. FadeOutListener later hides
                // the plan icon. A remark is reported on every hide.
                case 2:
                    if (bar.listener != null)
                        bar.listener.onHideStart();

                    if (msg.arg1 == 1) {

                    }
                    Animation hidenAnimation = AnimationUtils.loadAnimation(
                            bar.context, R.anim.kk_fade_out);
                    hidenAnimation.setDuration(400);
                    hidenAnimation
                            .setAnimationListener(new FadeOutListener(this, bar));
                    if (bar.listener != null)
                        bar.listener.onHideEnd();
                    bar.topIcons.setVisibility(View.GONE);
                    bar.topIcons.startAnimation(hidenAnimation);
                    RemarkReporter.insertNormalPage(bar.context, "2",
                            "216");
                    break;
                // Show makes the bar, the out button and the orientation button visible, and
                // reports the same page code as hide. It asks for the plan icon image while a data
                // plan is active, then starts a 400 ms fade-in. The fade-in listener is attached
                // right after the start call, before any frame runs, so it still gets the end
                // callback.
                case 1:
                    if (bar.listener != null)
                        bar.listener.onShowStart();
                    Animation showAnimation = AnimationUtils.loadAnimation(
                            bar.context, R.anim.kk_fade_in);
                    showAnimation.setDuration(400);
                    bar.topIcons.setVisibility(View.VISIBLE);
                    bar.outButton.setVisibility(View.VISIBLE);
                    bar.orientationButton.setVisibility(View.VISIBLE);
                    RemarkReporter.insertNormalPage(bar.context, "2",
                            "216");
                    if (WirelessPlanManager.getInstance(bar.context).getDataPlanActive()
                            && bar.uniIcon != null) {
                        bar.handler.sendMessage(bar.handler.obtainMessage(
                                96, 0, 0));
                    }
                    bar.topIcons.startAnimation(showAnimation);
                    showAnimation
                            .setAnimationListener(new FadeInListener(this, bar));

                    break;
            }
        }
    }

    /**
     * Created without a looper argument, so it uses the looper of the thread that builds the bar,
     * and that thread must have one.
     */
    TopBarHandler handler = new TopBarHandler(this);

    private static final String TAG = TopIconsBar.class.getSimpleName();

    /**
     * Pending show and hide messages are always dropped first. A new show is posted only if the
     * bar is off screen or the out button is GONE, as after showMinimal, so calling it again on a
     * fully shown bar only cancels a pending hide.
     */
    void showDelayed(int delay) {
        cancelMessages();
        if (!topIcons.isShown() || outButton.getVisibility() == View.GONE) {
            Message msg = handler.obtainMessage(1);
            handler.sendMessageDelayed(msg, delay);
        }
    }

    public void show() {
        showDelayed(0);
    }

    /**
     * When the bar is off screen, nothing is cancelled or posted, so a pending show survives a
     * hide call. arg1 is 0 here, while FadeInListener posts its automatic hide with 1.
     */
    void hideDelayed(int delay) {
        if (topIcons.isShown()) {
            cancelMessages();
            Message msg = handler.obtainMessage(2);
            msg.arg1 = 0;
            handler.sendMessageDelayed(msg, delay);
        }
    }

    public boolean isShown() {
        return topIcons.isShown();
    }

    public void hide() {
        hideDelayed(0);
    }

    public boolean dispatchTouch(MotionEvent ev) {
        return topIcons.dispatchTouchEvent(ev);
    }

    /**
     * Removes only show (1) and hide (2) messages; queued 96, 6 or 7 messages still run.
     */
    public void cancelMessages() {
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
    }

    public void setListener(TopBarListener listener) {
        this.listener = listener;
    }

    /**
     * Shows only the back button, with no animation. A later show passes the out button GONE check
     * and restores the out and orientation buttons, but leaves the share button hidden.
     */
    public void showMinimal() {
        topIcons.setVisibility(View.VISIBLE);
        outButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        orientationButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
    }

    public ImageView getUniIcon() {
        return uniIcon;
    }

    /**
     * Clears the image cache, drops the loader and any pending show or hide, and nulls the stored
     * listener fields. The views keep the listeners already set on them.
     */
    public void release() {
        if (loader != null) {
            if (loader.getCache() != null)
                loader.getCache().clear();
            loader = null;
        }
        cancelMessages();
        backListener = null;
        hiddenListener = null;
        shareListener = null;
        outListener = null;
        orientationListener = null;
        emptyListener = null;
        uniTouchListener = null;
    }

}
