/*
 * Supplies the message list's fallback avatar by gender and a resource id for delete text; gender
 * 1 picks the men's drawable, any other value the women's.
 */
package com.galmeto.meshow.im;

import android.content.Context;

import com.galmeto.bangim.app.common.view.BaseMessageAdapter;
import com.tencent.tmgp.meshow.R;

/**
 * <b>描述 : </b> 消息列表的头像在没有头像图片时显示默认图片
 */
public class AvatarProvider extends BaseMessageAdapter {


    public AvatarProvider(Context context) {
        super(context);
    }

    @Override
    public int getDefaultAvatarRes(int gender) {
        return gender == 1 ? R.drawable.kk_head_avatar_men : R.drawable.kk_head_avatar_women;
    }

    @Override
    public int getDeleteTextColor() {
        return R.id.dynamic_list_item_delete;
    }
}
