/*
 * Extends the shared red-packet result popup with its own layout and a winner avatar loaded
 * through a 45 dp image cache. The constructor stores the award info and builds the cache after
 * the superclass constructor returns. getView fills the avatar each time the layout is produced.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.popup.RedPacketResultPop;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.image.ImageCache;

public class RedPacketResultPopup extends RedPacketResultPop {

    private ImageCache imageLoader;
    private Context context2;
    private ImageView headView;
    private AwardInfo resultInfo;

    public RedPacketResultPopup(Context context, int mode, AwardInfo resultInfo) {
        super(context, mode, resultInfo);
        this.context2 = context;
        this.resultInfo = resultInfo;
        initImageLoader();
    }

    private void initImageLoader() {
        // Images are sized to 45 dp by 45 dp, converted to pixels for this context; the default
        // head is the placeholder and fade-in is off.
        imageLoader = new ImageCache(context2, CommonUtils.dpToPx(context2, 45), CommonUtils.dpToPx(context2, 45));
        imageLoader.setPlaceholder(R.drawable.kk_me_default_head_sculpture);
        imageLoader.setFadeIn(false);
    }

    @Override
    public int getLayoutId() {

        return R.layout.kk_bang_redpacket_result_pop;
    }

    @Override
    public View getView() {
        View layout = super.getView();
        headView = (ImageView) layout.findViewById(R.id.head);
        // Without award info the default head image is set and no load is started.
        if (resultInfo == null)
            headView.setImageResource(R.drawable.kk_me_default_head_sculpture);
        else {
            String url = resultInfo.avatarUrl;
            // The largest non-null size wins, checked from XLarge down to Small, so avatarUrl is
            // used only when all four are null.
            if (resultInfo.avatarUrlXLarge != null) url = resultInfo.avatarUrlXLarge;
            else if (resultInfo.avatarUrlLarge != null) url = resultInfo.avatarUrlLarge;
            else if (resultInfo.avatarUrlMedium != null) url = resultInfo.avatarUrlMedium;
            else if (resultInfo.avatarUrlSmall != null) url = resultInfo.avatarUrlSmall;
            imageLoader.loadImage(url, headView);
        }
        return layout;
    }
}
