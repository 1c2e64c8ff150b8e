/*
 * Adapts the base loading controller to the VR room. It overrides message handling to forward load
 * progress and stop events to a VRCallback, removes the loading view at 100 percent and hides an
 * extra target view on code 22. As a slip listener, it enters the next room it is given, or calls
 * onStart when there is none. It shows a loaded thumbnail only when the image URL matches that
 * room's big thumbnail. Unhandled messages fall through to the base class.
 */
package com.galmeto.game.room.vr;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.galmeto.game.room.BaseRoomFragment;
import com.galmeto.game.room.LoadingController;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.widget.SlipView;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

/**
 * Loading control logic of Vr Room
 */

public class VRLoadingController extends LoadingController implements SlipView.SlipListener {

    /**
     * Receives the progress, stop and start events sent from handleMessage and onNext.
     */
    private VRHoriFragment.VRCallback callback;

    private ImageView thumbView;

    /**
     * Set by onNext; showThumb ignores every image until it is set, and then accepts only its
     * roomThumbBig URL.
     */
    private RoomNode currentRoom;

    private String tag = getClass().getSimpleName();

    /**
     * Optional view hidden on code 22; when it is null, that step is skipped.
     */
    private View hideTarget;

    public VRLoadingController(BaseRoomFragment fragment, View rootView, ViewStub standbyBottomSub, VRHoriFragment.VRCallback callback, View hideTarget) {
        super(fragment, rootView, standbyBottomSub);
        this.callback = callback;
        this.hideTarget = hideTarget;
        thumbView = (ImageView) rootView.findViewById(R.id.loading_thumb);
    }

    @Override
    protected void setupView(View rootView) {
    }

    @Override
    protected int getLoadingBackgroundRes() {
        return 0;
    }

    @Override
    protected void handleMessage(Message msg) {
        // Every case that ends in break counts as handled; only default clears the flag, so only
        // unmatched codes reach the base class.
        boolean handled = true;
        switch (msg.what) {
            // Codes 16 and 17 are consumed here, so the base class never handles them.
            case 16:
            case 17:
                break;

            case 20: {
                // percent is inherited from the base class; progress is forwarded only for 1 to
                // 100, so 0 and values above 100 are not reported.
                if (callback != null && percent > 0 && percent <= 100)
                    callback.onProgress(percent);

                // At 100 or more, the loading root view is removed from layout with GONE.
                if (percent >= 100) {
                    rootView.setVisibility(View.GONE);
                }
                break;
            }
            // Codes 19 and 21 both report a stop.
            case 19:
            case 21:
                callback.onStop();
                break;
            case 22:
                if (hideTarget != null) {
                    hideTarget.setVisibility(View.GONE);
                }
                break;

            default:
                handled = false;
        }

        if (!handled)
            super.handleMessage(msg);

    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String iconUrl) {
        showThumb(bitmap, iconUrl);
    }

    @Override
    public void onNext(RoomNode roomNode, Bitmap loadingBackground) {
        // A null room means there is no next room, so onStart is called and no room is entered.
        if (roomNode == null) {
            callback.onStart();
            return;
        }

        com.e.a.f.a(context, "room_changeroom");
        // Stored before entering, so a thumbnail that loads afterwards can be matched against this
        // room.
        currentRoom = roomNode;
        CommonUtils.enterRoom(context, roomNode.roomId, roomNode.roomSource, roomNode.streamType);
    }

    @Override
    public void onItemLoaded(RoomNode roomNode, Bitmap loadingBackground) {
    }

    private void showThumb(Bitmap imageBitmap, String imagePath) {
        LogUtils2.verbose(tag, "showThumb , url = " + imagePath);
        if (thumbView == null || imagePath == null || currentRoom == null)
            return;

        // Compared with equals, so an image for any other room is dropped; for example, a bitmap
        // whose URL differs from roomThumbBig leaves the thumbnail unchanged.
        if (imagePath.equals(currentRoom.roomThumbBig)) {
            thumbView.setImageBitmap(imageBitmap);
        }
    }
}
