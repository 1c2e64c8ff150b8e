/*
 * Dialog that shows a red packet's pool as an animated wave with totals and shares it to WeChat
 * chats or Moments. The constructor inflates the layout, prepares an endless wave animation and
 * wires the three buttons. The animation runs only while the dialog window is attached. bindData
 * fills the shared ShareInfo from the room profile, starts downloads for its images and submits a
 * RoomStateRequest whose MessageCallback carries the packet id. updateResult writes the returned
 * figures into the texts. Each share path runs the close listener, records the circle flag on
 * shareInfo and hands shareInfo to a WXEntryActivity looked up by name.
 */
package com.galmeto.game.room.bang.vert;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.game.model.RedPacketInfo;
import com.galmeto.game.request.RoomStateRequest;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.widget.BangWaveView;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.struct.ShareInfo;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.game.GamePreferences;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class RedPacketShareDialog extends Dialog {

    private View contentView;
    private BangWaveView waveView;
    private TextView anchorTotalMoneyText;
    private TextView totalMoneyText;
    private TextView userGetMoneyText;
    private TextView anchorGetMoneyText;

    private ImageView wechatShareButton;
    private ImageView friendCircleShareButton;
    private ImageView closeButton;
    private ObjectAnimator waveAnimator;
    Context context;
    IWXAPI wxApi;
    /**
     * Sent to the share activity as the isShot extra.
     */
    protected boolean screenshotMode = false;
    protected ShareInfo shareInfo;
    Handler handler = new ChatMessageHandler(this);
    int shareType;

    long redPacketId;
    ShareResultCallback callback;

    /**
     * Both share paths also call this listener directly before launching the share activity.
     */
    private View.OnClickListener closeListener = new DismissClickListener(this);

    private View.OnClickListener wechatShareListener = new WeChatShareClickListener(this);
    protected View.OnClickListener friendCircleListener = new WechatMomentsShareClickListener(this);

    public RedPacketShareDialog(Context context) {
        super(context, R.style.Theme_KKDialog);
        this.context = context;
        // Created before initView so that fillShareInfo always has an object to write into.
        shareInfo = new ShareInfo();
        initView();
    }

    public void setCallback(ShareResultCallback callback) {
        this.callback = callback;
    }

    /**
     * roomInfo must be non-null, because fillShareInfo reads it without a check; the packet id
     * also becomes shareInfo.roomId.
     */
    public void bindData(long redPacketId, UserProfile roomInfo) {
        this.redPacketId = redPacketId;
        fillShareInfo(redPacketId, roomInfo);
        fetchResult(this.redPacketId);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting here and cancelling on detach keeps the infinite animation from running while
        // the dialog is not shown.
        if (waveAnimator != null)
            waveAnimator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (waveAnimator != null)
            waveAnimator.cancel();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.kk_activity_redpacket_dialog, null);
        findViews(contentView);
        initAnimator();

        bindListeners();

        // Content is set last, once the views, animator and listeners are ready.
        setContentView(contentView);
    }

    private void findViews(View rootView) {
        waveView = (BangWaveView) rootView.findViewById(R.id.wave_view);
        waveView.setShowWave(true);

        anchorTotalMoneyText = (TextView) rootView.findViewById(R.id.tv_wave_anchor_total_money);
        totalMoneyText = (TextView) rootView.findViewById(R.id.tv_wave_total_money);
        userGetMoneyText = (TextView) rootView.findViewById(R.id.tv_wave_user_get_money);
        anchorGetMoneyText = (TextView) rootView.findViewById(R.id.tv_wave_anchor_get_money);
        wechatShareButton = (ImageView) rootView.findViewById(R.id.iv_share_wechat);
        friendCircleShareButton = (ImageView) rootView.findViewById(R.id.iv_share_friend_circle);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
    }

    private void initAnimator() {
        // ObjectAnimator sets waveShiftRatio by reflection, so BangWaveView needs a matching float
        // setter. Each cycle moves the value from 0 to 1 in 1000 ms at a constant rate and repeats
        // until cancelled.
        waveAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setDuration(1000);
        waveAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * Maps profile fields into shareInfo: the thumbnail becomes roomName, the introduction becomes
     * headline and the room name becomes imageUrl. shareKind is fixed at 4 and the sharer is the
     * stored preference user.
     */
    private void fillShareInfo(long roomId, UserProfile roomInfo) {
        shareInfo.roomId = roomId;
        shareInfo.shareKind = 4;
        shareInfo.sharerId = GamePreferences.getInstance().getUserId();
        shareInfo.roomName = roomInfo.getThumbnail();
        shareInfo.headline = roomInfo.getIntroduction();
        shareInfo.imageUrl = roomInfo.getRoomName();
        // Each local target path is pictureDir plus the hash code of its source string, so the
        // same source always maps to the same file. An empty source leaves its path field
        // unchanged.
        if (!TextUtils.isEmpty(shareInfo.headline))
            shareInfo.subtitle = AppStorage.pictureDir + shareInfo.headline.hashCode();
        if (!TextUtils.isEmpty(shareInfo.imageUrl))
            shareInfo.linkUrl = AppStorage.pictureDir + shareInfo.imageUrl.hashCode();
        // Each download pairs a source string with the path derived from it above.
        CommonUtils.startDownloadThread(shareInfo.headline, shareInfo.subtitle);
        CommonUtils.startDownloadThread(shareInfo.imageUrl, shareInfo.linkUrl);
    }

    public void updateResult(RedPacketInfo rpInfo) {
        LogUtils2.verbose("BangActivityRedPakcetDialog", String.valueOf(rpInfo));
        // A null result leaves the previous figures on screen.
        if (rpInfo != null) {
            // Scale is a percentage, so 60 becomes a wave level of 0.6.
            final float progress = rpInfo.getScale() / 100f;

            waveView.setProgress(progress);
            totalMoneyText.setText(CommonUtils.formatNumber(rpInfo.getRestAmount()));
            anchorTotalMoneyText.setText(context.getString(R.string.kk_bang_activity_redpkt_total_actor_income, CommonUtils.formatNumber(rpInfo.getActorIncome())));
            userGetMoneyText.setText(CommonUtils.formatNumber(rpInfo.getUserDivided()));
            anchorGetMoneyText.setText(context.getString(R.string.kk_bang_activity_redpkt_every_actor_income, CommonUtils.formatNumber(rpInfo.getActorDivided())));
        }
    }

    private void fetchResult(long lottoId) {
        // The callback receives both this dialog and the packet id.
        TaskManager.getInstance().submit(new RoomStateRequest(lottoId, new MessageCallback(this, lottoId)));
    }

    private void bindListeners() {
        wechatShareButton.setOnClickListener(wechatShareListener);
        friendCircleShareButton.setOnClickListener(friendCircleListener);
        closeButton.setOnClickListener(closeListener);
    }

    /**
     * Chat share runs the close listener first, then clears the circle flag, then launches the
     * share activity with isToCircle false.
     */
    final void onShareFriendClick(View v) {
        if (shareInfo.shareKind == 8 && !TextUtils.isEmpty(shareInfo.headline)) {
        }
        closeListener.onClick(v);
        setFlag(false);
        launchWeChatShare(false);
    }

    /**
     * The circle choice is stored in shareInfo.isPrivate, which travels inside the share extra.
     */
    private void setFlag(boolean toCircle) {
        shareInfo.isPrivate = toCircle;
    }

    private void launchWeChatShare(boolean isToCircle) {
        try {
            // The entry activity class is resolved by name under the app's package. If it does not
            // exist, the exception is only printed and no share starts.
            Intent intent = new Intent(context, Class.forName(context.getPackageName() + ".wxapi.WXEntryActivity"));
            intent.putExtra("loginType", "wechat_share");
            intent.putExtra("share", shareInfo);
            intent.putExtra("isToCircle", isToCircle);
            intent.putExtra("isShot", screenshotMode);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the check fails, a toast says WeChat sharing is unavailable and the close listener is not
     * run.
     */
    protected void onShareCircleClick(View v) {
        // minimum supported WeChat API level
        if (wxApi.getWXAppSupportAPI() >= 0x21020001) {
            closeListener.onClick(v);
            setFlag(true);
            launchWeChatShare(true);
        } else {
            CommonUtils.showShortToast(context, context.getResources().getString(R.string.kk_room_share_weixin_none));
        }
    }

    /**
     * Environment 1 and environment 10 each map to their own app id string; any other environment
     * returns null.
     */
    final String getAppId() {
        return AppSettings.environment == 1 ? "YOUR_WECHAT_APP_ID_DEBUG"
                : AppSettings.environment == 10 ? "YOUR_WECHAT_APP_ID_RELEASE" : null;
    }

    /**
     * Lets a caller receive a loaded packet result.
     */
    public interface ShareResultCallback {
        void onResultLoaded(RedPacketInfo resultInfo);
    }
}
