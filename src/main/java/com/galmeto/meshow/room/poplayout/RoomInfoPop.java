package com.galmeto.meshow.room.poplayout;

import android.content.Context;

/**
 * 房间信息弹出层（主播资料、守护、座驾）；没有座驾时交给 NoCarCallback，返回键先问 BackInterceptor/BackListener。
 */
public class RoomInfoPop extends PanelPopLayout {

    public interface NoCarCallback {
        void onAction();
    }

    public interface BackInterceptor {
        boolean onBackIntercept();
    }

    public interface BackListener {
        boolean onBackIntercept();
    }

    public RoomInfoPop(Context context) {
        super(context);
    }

    /**
     * 收起依附在本层上的子弹层。
     */
    public void dismiss() {
        reset();
    }
}
