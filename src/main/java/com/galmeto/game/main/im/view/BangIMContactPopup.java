/*
 * Wraps a ContactListView as popup content. The constructor builds the list and wires its close
 * button to PopupClickListener; bindCallback then stores the caller's callback, sets the
 * item-click handler and gives the top bar a back handler. The close button reads callback at
 * click time, so it does nothing until bindCallback runs, while the back handler keeps the
 * callback passed at bind time. release unregisters the list from the message center.
 */
package com.galmeto.game.main.im.view;

import android.content.Context;
import android.view.View;

import com.galmeto.bangim.app.common.view.ClickCallback;
import com.galmeto.bangim.im.util.IMLogger;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.bang.vert.BasePopup;
import com.galmeto.game.room.infocard.GamePopup;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.CommonUtils;

public class BangIMContactPopup extends BasePopup {
    protected ContactListView contactView;
    GamePopup viewHelper;

    public BangIMContactPopup(Context context, View rootView, boolean loadFlag) {
        super(context);
        contactView = new ContactListView(context, loadFlag, true);
        contactView.setCloseClickListener(new PopupClickListener(this));
        viewHelper = new GamePopup(rootView);
    }

    protected ClickCallback callback;

    public void bindCallback(ClickCallback callback) {
        this.callback = callback;
        contactView.bindItemClick(new ContactPopupCallback(this), viewHelper);
        contactView.setTopBarListener(new BackBarListener2(this, this.callback));
    }

    @Override
    public View getView() {
        IMLogger.log("BangIMContactPop", "getView");
        return contactView.getContentView();
    }

    @Override
    public void release() {
        contactView.destroy();
    }

    @Override
    public int getHeight() {
        // A fixed 320 dp, converted to pixels for this device.
        return CommonUtils.dpToPx(context, 320);
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public int getY(){
        int ySpace = 0;
        if(CommonUtils.hasSmartBar()){
            ySpace = AppStorage.deviceType;
        }
        // E.g. screenWidth 1080 and scaleFactor 3 with no smart bar give 1080 - 480 = 600; with a
        // smart bar, deviceType is also subtracted.
        return AppStorage.screenWidth - (int)(AppStorage.scaleFactor * 160) - ySpace;
    }
}
