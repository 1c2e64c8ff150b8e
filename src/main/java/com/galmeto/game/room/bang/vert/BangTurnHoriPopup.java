/*
 * Extends the wave fragment with a button that switches the room to horizontal play, and with
 * margins that fit the play surface between the top and the chat bar. leaveRoom looks up and wires
 * the button; initViews and setLogEnabled(true) call it, and when the button is not found at show
 * time setLogEnabled leaves a callback that initViews runs and clears. onRoomEvent measures the
 * chat area after layout and derives top and bottom margins, which refreshTopUser posts onto the
 * play surface and addLayoutRule applies to the params it is given.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.play.PlaySurface;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.Completable;
import com.galmeto.kkcommon.util.LogUtils2;

public class BangTurnHoriPopup extends BangWaveFragment {

	protected View turnHoriButton;
    final String TAG6 = BangTurnHoriPopup.class.getSimpleName();

    /**
     * Set only when the button was missing at show time. Its onComplete clears the field, so it
     * runs once.
     */
    protected Completable hideCallback;

	public int bottomMargin;
	public int topMargin;

    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    protected View findHornView() {
        return null;
    }
    @Override
    protected void initViews() {
        super.initViews();
        // checkLogin returns true in every case, so this wires the button whenever the view exists
        // and the button has not been found yet.
        if (isViewCreated() && checkLogin() && turnHoriButton == null) {
            leaveRoom();
        }


        if(hideCallback != null)
            hideCallback.onComplete();

    }

    protected boolean checkLogin() {
        LogUtils2.v(TAG6, "showTurnHori getRoomSource = " + getRoomMode());
        return true;
    }

	@Override
	public void setLogEnabled(boolean show) {
		super.setLogEnabled(show);
		LogUtils2.v(TAG6, "onShown " + show);
		if (show) {
            if(checkLogin()) {
                if (turnHoriButton == null) {
                    leaveRoom();
                }

                // A found button is wired again, which replaces its click listener, and made
                // visible.
                if (turnHoriButton != null) {
                    leaveRoom();
                    turnHoriButton.setVisibility(View.VISIBLE);
                }else{
                    hideCallback = new Completable() {
                        @Override
                        public void onComplete() {
                            hideCallback = null;
                        }
                    };
                }
            }

            // Showing uses the half-screen background and reapplies the margins; hiding switches
            // to a black background and hides the button.
            getPresenter().setRoomBackground(getRoom().getResources().getDrawable(R.drawable.kk_bang_verthalf_bg));
			refreshTopUser();
		} else {
			getPresenter().setRoomBackground(new ColorDrawable(getRoom().getResources().getColor(R.color.kk_background_black)));
            if(turnHoriButton != null)
                turnHoriButton.setVisibility(View.GONE);
		}
	}

    protected void leaveRoom() {
        // Returns without action when the layout has no such view, leaving turnHoriButton null.
        turnHoriButton = findView(R.id.turn_hori_btn);
        if (turnHoriButton != null) {
            turnHoriButton.setVisibility(View.VISIBLE);
            turnHoriButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPresenter().switchToHorizontal();
                }
            });
        }
    }

    @Override
    public RelativeLayout.LayoutParams addLayoutRule(RelativeLayout.LayoutParams params) {
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
		return params;
	}

	@Override
	public boolean handleRoomIntent(Intent intent) {
		// Margins are reapplied only when the parent handled the intent.
		boolean handled = super.handleRoomIntent(intent);
		if (handled)
			refreshTopUser();
		return handled;
	}

	public void refreshTopUser() {

        // Posted, so the surface update runs later on the handler's thread, after the current
        // layout work.
        handler.post(new Runnable() {
			@Override
			public void run() {
                // Assumes the surface sits in a RelativeLayout, since its params are cast to that
                // type.
                PlaySurface playSurface = saveScreenshot();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playSurface
                        .getLayoutParams();

                lp.bottomMargin = bottomMargin;
				lp.topMargin = topMargin;

                playSurface.setLayoutParams(lp);
			}
		});
	}

	@Override
	public void onRoomEvent(int event, int errorCode) {
        LogUtils2.v(TAG6, "onSurfaceViewChanged : " + event + " x " + errorCode);

        if(chatBarContainer == null || !isViewCreated())
            return;

        // Posted to the chat bar container so the heights read below are measured after layout.
        chatBarContainer.post(new Runnable() {
            @Override
            public void run() {

            	// Example: a message view of 300 px, a chat bar of 100 px and 26 dp at 3x (78 px)
            	// give a bottom margin of 478. The top margin is the screen width minus that
            	// bottom margin, errorCode and the status bar height; for instance 1080 - 478 -
            	// 600 - 60 = -58.
            	bottomMargin = chatBarContainer.findViewById(R.id.msg_main_view).getHeight() + chatBarLayout.getHeight()
            			   + CommonUtils.dpToPx(getRoom(), 26.0F);
                topMargin = AppStorage.screenWidth - bottomMargin - errorCode - CommonUtils.getStatusBarHeight(getRoom());

                LogUtils2.v(TAG6, "mTopMargin = " + topMargin + " , " + bottomMargin);

                // shift a negative top margin onto the bottom margin, or the other way round
                if (topMargin < 0) {
                	// Continuing the example: 478 is more than 58, so the bottom margin becomes
                	// 420 and the top margin 0. If the bottom margin were smaller than the
                	// overflow, it would drop to 0 and the top margin would keep the remaining
                	// negative value.
                	if (bottomMargin > -topMargin) {
                		bottomMargin = bottomMargin + topMargin;
                		topMargin = 0;
                	} else {
                		topMargin = topMargin + bottomMargin;
                		bottomMargin = 0;
                	}
                }

                refreshTopUser();
            }
        });

	}

    public PlaySurface saveScreenshot() {
        return  (PlaySurface)getRoom().findViewById(getRoom().getSurfaceViewId());
    }
}
