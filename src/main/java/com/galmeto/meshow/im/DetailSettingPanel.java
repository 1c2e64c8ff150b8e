/*
 * Settings panel for the chat detail popup. It supplies its layout, height and animation resources
 * to SettingsPanel and passes chatKey straight to the base constructor.
 */
package com.galmeto.meshow.im;

import android.content.Context;

import com.galmeto.bangim.app.common.view.SettingsPanel;
import com.tencent.tmgp.meshow.R;

public class DetailSettingPanel extends SettingsPanel {
    public DetailSettingPanel(Context context, String chatKey) {
        super(context, chatKey);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kk_meshow_im_detail_setting;
    }

    @Override
    public int getHeightRes() {
        return R.id.dynamic_list_item_delete;
    }

    @Override
    public int getAnimationRes() {
        return R.style.KKRoomPopupLoginAnimation;
    }

}
