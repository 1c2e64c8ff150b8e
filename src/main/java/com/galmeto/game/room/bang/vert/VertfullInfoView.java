/*
 * Header card for a vertical room showing the host's avatar, nickname, online count, income row,
 * and follow and like buttons. After inflation it registers with MessageCenter and finds its
 * children. initData resets the card for a new host and hides it, updateRoomInfo queues the
 * profile to the handler, and updateSimpleInfo fills the card and makes it visible. Follow results
 * arrive through onMsg and toggle the buttons; release unregisters, cancels pending requests and
 * clears the shown data. Count, speed and income updates go through the handler, and the
 * synchronized methods share this view's lock.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.api.HttpManager;
import com.galmeto.game.room.api.RequestQueue2;
import com.galmeto.game.room.api.TodayHitStatusReq;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CircleImageView;

public class VertfullInfoView extends RelativeLayout implements MessageCenter.MessageListener2 {
    final String tag = VertfullInfoView.class.getSimpleName();

    private CircleImageView avatarView;
    private ImageView certifiedView;
    private TextView nickView;
    TextView userCountView;
    private TextView monIconView;
    View monLayout;
    TextView moneyView;
    private TextView attentionButton;
    ImageView likeButton;
    TextView netSpeedView;

    int mode;
    long userId;
    UserProfile roomInfo;
    long ownerId;

    int whiteColor = Color.parseColor("#ffffff");
    int redColor = Color.parseColor("#f64b4b");

    /**
     * Pending requests on this queue are cancelled in release.
     */
    private RequestQueue2 helper = new RequestQueue2();

    private boolean shown;

    /**
     * Message code that updateRoomInfo sends to the handler along with a profile.
     */
    private final int roomUpdateMsg = 2;
    /**
     * Key returned by MessageCenter.addListener, needed to unregister in release; null once
     * released.
     */
    private String callbackKey;

    Handler handler = new VertInfoHandler(this);
    ActionListener actionListener;
    AnimationDrawable animation;

    private FollowListener followListener;

    Context context;

    public VertfullInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        LogUtils2.verbose(tag, "init");

        // Registration happens before the edit-mode check, so it also runs in layout preview.
        callbackKey = MessageCenter.getInstance().addListener(this);

        avatarView = (CircleImageView) findViewById(R.id.avatar);
        certifiedView = (ImageView) findViewById(R.id.certified_view);
        View infoCard = findViewById(R.id.simple_info);
        infoCard.setOnClickListener(new HostInfoClickListener(this));
        // Apart from the avatar, certification mark and info card, children are looked up only
        // outside edit mode, so in preview they stay null.
        if (!isInEditMode()) {
            avatarView.setDrawBackground(false);
            nickView = (TextView) findViewById(R.id.nick);
            userCountView = (TextView) findViewById(R.id.usercount);
            monIconView = (TextView) findViewById(R.id.mon_icon);
            monLayout = findViewById(R.id.mon_lay);
            // The income row and the network speed text both start gone; later calls decide
            // whether they appear.
            monLayout.setVisibility(View.GONE);
            moneyView = (TextView) findViewById(R.id.money);
            monLayout.setOnClickListener(new PopClickListener(this));

            attentionButton = (TextView) findViewById(R.id.attention_btn);
            attentionButton.setOnClickListener(new SelfActionClickListener(this));

            likeButton = (ImageView) findViewById(R.id.like_btn);
            likeButton.setImageResource(R.drawable.bang_live_like);
            likeButton.setOnClickListener(new HitClickListener(this));

            netSpeedView = (TextView) findViewById(R.id.netspeed);
            netSpeedView.setVisibility(View.GONE);
        }
    }

    public void onFollowClick() {
        com.e.a.f.a(context, "room_follow");
        // The follow request is sent only when a listener exists and reports following as enabled;
        // it targets userId, the host set in initData.
        if (actionListener != null && actionListener.isFollowEnabled()) {
            HttpManager.getInstance().requestFollow(userId);
        }
    }

    public void setShown(boolean shown) {
        LogUtils2.verbose(tag, "onShow : " + shown);
        this.shown = shown;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Resets the card for a new host. It hides the card, restores the default avatar and drops the
     * old profile. It also removes every pending handler callback and message, so updates queued
     * for the previous host are not shown.
     */
    public synchronized void initData(int mode, long userId) {
        LogUtils2.verbose(tag, "initData " + mode);
        this.userId = userId;
        this.mode = mode;

        this.setVisibility(INVISIBLE);
        avatarView.setImageResource(R.drawable.kk_me_default_head_sculpture);
        certifiedView.setVisibility(View.GONE);

        roomInfo = null;
        handler.removeCallbacksAndMessages(null);

        nickView.setText(null);
        userCountView.setText(null);
        moneyView.setText(null);

        // Only in environment 1 with the host being the signed-in user is the row hidden and given
        // the plain money label; otherwise the income label is used and visibility is left
        // unchanged.
        if(AppSettings.environment == 1&&(userId == UserSettings.getInstance().getUserId())){
            monLayout.setVisibility(View.GONE);
            monIconView.setText(ResourceUtils.getStringByName("kk_money"));
        }else {
            monIconView.setText(ResourceUtils.getStringByName("kk_bang_income_money"));
        }
    }
    /**
     * INVISIBLE keeps the row's space in the layout, unlike goneMoneyLayout; the null check covers
     * calls before inflation.
     */
    public void hideMoneyLayout(){
        if(monLayout!=null){
            monLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Needs monLayout, which is set only after inflation outside edit mode.
     */
    public void goneMoneyLayout(){
        monLayout.setVisibility(View.GONE);
    }
    public void setSpeed(float speed){
        // Posted so that the speed text changes on the handler's thread.
        handler.post(new ShowSpeedRunnable(this, speed));
    }

    /**
     * Unregistering first stops further follow messages from reaching a released view. Clearing
     * callbackKey keeps a second release from removing the listener again.
     */
    public void release(){
        LogUtils2.verbose(tag, "destroy ");
        if (callbackKey != null)
            MessageCenter.getInstance().removeListener(callbackKey);
        callbackKey = null;

        helper.cancelPending();

        avatarView.setImageResource(R.drawable.kk_me_default_head_sculpture);
        roomInfo = null;
        handler.removeCallbacksAndMessages(null);

        nickView.setText(null);
        userCountView.setText(null);
        moneyView.setText(null);

        // A running animation drawable is stopped and dropped.
        if (animation != null) {
            animation.stop();
            animation = null;
        }
    }

    public synchronized void updateRoomInfo(UserProfile roomInfo) {
        LogUtils2.verbose(tag, "updateRoominfo " + roomInfo);
        if (roomInfo != null) {
            this.roomInfo = roomInfo;
            // ownerId is taken from the profile's getLastLoginTime value.
            ownerId = roomInfo.getLastLoginTime();

            // The profile is sent to the handler as a message rather than applied here; a null
            // profile sends nothing.
            Message msg = handler.obtainMessage(roomUpdateMsg);
            msg.obj = roomInfo;
            handler.sendMessage(msg);
        }

    }

    /**
     * Fills the card from a profile and makes it visible; a null profile does nothing.
     */
    final synchronized void updateSimpleInfo(UserProfile userProfile) {
        LogUtils2.verbose(tag, "updateSimple " + userProfile);
        if (userProfile != null) {
            this.setVisibility(View.VISIBLE);

            // An empty avatar address keeps the image already set, which after initData is the
            // default head.
            if (!TextUtils.isEmpty(userProfile.getAvatar()))
                Glide.with(GamePreferences.getInstance().getContext()).load(userProfile.getAvatar()).asBitmap().placeholder(R.drawable.kk_me_default_head_sculpture).into(avatarView);

            String nick = userProfile.getThumbnail();
            // Nicknames longer than five characters are cut to five plus an ellipsis, so
            // "abcdefgh" becomes "abcde..."; null, empty or short names show unchanged.
            String showNick = TextUtils.isEmpty(nick) || nick.length() <= 5 ? nick : nick.substring(0, 5) + "...";
            nickView.setText(showNick);


            String type = userProfile.getEmail();
            LogUtils2.info(tag, "type = " + type);


            // Logged in means the stored token is non-empty.
            boolean isLogin = !TextUtils.isEmpty(GamePreferences.getInstance().getToken());
            // The follow button is hidden when a logged-in user already follows the host or is the
            // host; otherwise it shows, including for guests.
            if (isLogin && (GamePreferences.getInstance().isFollowing(userId) || GamePreferences.getInstance().getUserId() == userId)) {
                attentionButton.setVisibility(View.GONE);
            } else {
                attentionButton.setVisibility(View.VISIBLE);
            }
            // For a followed host the like button is made INVISIBLE, keeping its space, while
            // TodayHitStatusReq checks today's status for this host. Otherwise the button is
            // removed from the layout.
            if (isLogin && GamePreferences.getInstance().isFollowing(userId)) {
                likeButton.setVisibility(View.INVISIBLE);
                TaskManager.getInstance().submit(new TodayHitStatusReq(new HitVisibilityUpdater(this), userId));
            } else {
                likeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新房间在线人数
     *
     * @param userCount 房间人数
     */
    public void updateUserCount(int userCount) {
        LogUtils2.verbose(tag, "onGetUserCount : " + userCount);
        // Posted so that the count text changes on the handler's thread.
        handler.post(new ShowPpCountRunnable(this, userCount));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * 刷新房间本场收到的赠送的帮主总价值
     *
     * @param moneyValue 累计收到的米总价值
     */
    public void refreshIncomeMoney(long moneyValue) {
        LogUtils2.verbose(tag, "thisIncomeMoneyRefresh : " + moneyValue);
        // A positive total always posts UpdateTimeRunnable, and zero does so only when the stored
        // user is the host. Negative totals, or zero for another host, post HideInfoRunnable.
        if (moneyValue > 0 || (moneyValue == 0 && GamePreferences.getInstance().getUserId() == userId))
            handler.post(new UpdateTimeRunnable(this, moneyValue));
        else {
            handler.post(new HideInfoRunnable(this));
        }
    }

    @Override
    public void onMsg(AppMessage msg) {
        LogUtils2.verbose(tag, "onMsg : " + msg);
        // Both cases act only when a profile is loaded and the message's int parameter equals that
        // profile's getBalance value.
        switch (msg.getMessageType()) {
            case 10003001:
                int followRc = msg.getResultCode();
                LogUtils2.verbose(tag, "follow HTTP_FOLLOW_FRIEND" + this + "---followRc" + followRc);
                if (roomInfo != null && msg.getIntParam() == roomInfo.getBalance()) {
                    // On a zero result the follow button is hidden, the like button is made
                    // invisible while today's hit status is requested, and the follow listener, if
                    // set, is told.
                    if (followRc == 0) {
                        int rCode = msg.getResultCode();
                        if (rCode == 0 || rCode == 3170104) {
                            attentionButton.setVisibility(View.GONE);
                            likeButton.setVisibility(View.INVISIBLE);
                            TaskManager.getInstance().submit(new TodayHitStatusReq(new HitVisibilityListener(this), userId));
                            if (followListener != null)
                                followListener.onFollow();
                        }
                    }
                }
                break;

            case 10003002:
                int cancelFollowRc = msg.getResultCode();
                LogUtils2.debug(tag, "followHTTP_CANCEL_FOLLOW" + this + "---cancelFollowRc" + cancelFollowRc);
                if (roomInfo != null && msg.getIntParam() == roomInfo.getBalance()) {
                    // A zero cancel result shows a toast, brings back the follow button and
                    // removes the like button.
                    if (cancelFollowRc == 0) {
                        CommonUtils.showShortToastRes(context, R.string.kk_cancel_attention);
                        attentionButton.setVisibility(View.VISIBLE);
                        likeButton.setVisibility(View.GONE);
                    }
                }
                break;

        }
    }

    public void setFollowListener(FollowListener followListener) {
        this.followListener = followListener;
    }

    public interface FollowListener {
        void onFollow();
    }

    /**
     * Callbacks from the card to its owner; isFollowEnabled decides whether onFollowClick sends a
     * request.
     */
    public interface ActionListener {
        void onRoomInfoUpdated(UserProfile info);

        void onEnterRoom();

        boolean isFollowEnabled();
    }
}
