/*
 * Customizes the red packet grab popup built on the base manager: it supplies the layout and the
 * static and animated packet images, creates result popups of the matching type, and loads the
 * sender avatar whenever the view is refreshed. The constructor calls the base constructor first,
 * then sets up the avatar loader and looks up the head view in the content view the base class
 * provides. Showing details dismisses the host popup and reopens it with a detail popup.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.e.a.f;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.infocard.GamePopup;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.popup.RedPacketResultPop;
import com.galmeto.kkcommon.room.redpackage.RedPacketManager;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.image.ImageCache;

public class BangRedPacketGrabPop extends RedPacketManager {

    private Context context;
    private View contentView;
    private ImageView headView;
    /**
     * Kept from startOpenAnim so stopOpenAnim can stop the same frame animation.
     */
    private AnimationDrawable animDrawable;
    private PopupManager host;
    private ImageCache avatarLoader;

    public BangRedPacketGrabPop(Context context, Callback actionListener, int type,
                                PopupManager listener, long roomId) {
        super(context, actionListener, type, listener, roomId);
        this.context = context;
        this.host = listener;
        initAvatarLoader();
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.kk_bang_red_packet_grab_pop;
    }

    @Override
    public void initRedPackageView(ImageView redPackageView) {
        super.initRedPackageView(redPackageView);
        redPackageView.setImageResource(R.drawable.kk_bang_bg_redpacket_grab);
    }

    @Override
    public void stopOpenAnim(ImageView redPackageView) {
        super.stopOpenAnim(redPackageView);
        if (null != animDrawable) {
            animDrawable.stop();
        }
        // Restores the static packet image after the animation stops, matching initRedPackageView.
        redPackageView.setImageResource(R.drawable.kk_bang_bg_redpacket_grab);
    }

    @Override
    public void startOpenAnim(ImageView redPackageView, ImageView flashView) {
        super.startOpenAnim(redPackageView, flashView);
        // The animated resource has to inflate to an AnimationDrawable, because getDrawable is
        // cast to one and started right after.
        redPackageView.setImageResource(R.drawable.kk_bang_redpacket_anim);
        flashView.setVisibility(View.GONE);
        flashView.clearAnimation();
        animDrawable = (AnimationDrawable) redPackageView.getDrawable();
        animDrawable.start();
    }

    @Override
    public void onGrab() {
        f.a(context, "room_hongbao_get");
    }

    @Override
    public RedPacketResultPop createResultPop(int type, AwardInfo redPacketInfo) {
        return new BangRedPacketResultPop(context, type, redPacketInfo);
    }

    private void initViews() {
        contentView = getContentView();
        headView = (ImageView) contentView.findViewById(R.id.head);
    }

    @Override
    public void showDetail(AwardInfo redPacketInfo) {
        if (redPacketInfo != null) {

            // The host is dismissed before it is reused, so the detail popup replaces the current
            // content. The host has to be a GamePopup for the cast below.
            if (host.isShowing()) host.dismiss();

            BangRedPacketDetailPopup detailPopup = new BangRedPacketDetailPopup(context, redPacketInfo, host);
            ((GamePopup)host).show(detailPopup);
            // Landscape centers the detail popup; portrait anchors it at the bottom.
            int gravity = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Gravity.CENTER : Gravity.BOTTOM;
            host.showAtTop(gravity);
        }
    }

    private void initAvatarLoader() {
        // Avatars decode at 45 dp square, with the default head as the loading image and no
        // fade-in.
        avatarLoader = new ImageCache(context,
                CommonUtils.dpToPx(context, 45.0F), CommonUtils.dpToPx(context, 45.0F));
        avatarLoader.setLoadingImage(R.drawable.kk_me_default_head_sculpture);
        avatarLoader.setImageFadeIn(false);
    }

    @Override
    public void refreshView(boolean isDismiss) {
        super.refreshView(isDismiss);
        AwardInfo redPacketInfo = getRedPacket();
        if (redPacketInfo == null) {
            // With no packet, the default head is shown and nothing is loaded.
            headView.setImageResource(R.drawable.kk_me_default_head_sculpture);
        } else {
            // prefer the first available of the alternative portrait urls
            String headUrl = redPacketInfo.portraitUrl;
            // portraitUrl is kept only when all four sized urls are null. For example, a null tiny
            // url and a set small url gives the small url.
            if (redPacketInfo.portraitTinyUrl != null) {
                headUrl = redPacketInfo.portraitTinyUrl;
            } else if (redPacketInfo.portraitSmallUrl != null) {
                headUrl = redPacketInfo.portraitSmallUrl;
            } else if (redPacketInfo.portraitMediumUrl != null) {
                headUrl = redPacketInfo.portraitMediumUrl;
            } else if (redPacketInfo.portraitLargeUrl != null) {
                headUrl = redPacketInfo.portraitLargeUrl;
            }
            avatarLoader.loadImage(headUrl, headView);
        }
    }
}
