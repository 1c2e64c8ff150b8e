/*
 * Shows a room member's profile card as a full-width dialog and keeps it current from app
 * messages. The constructor works out whether the member is the user or a guest, builds the views,
 * registers with MessageCenter and requests profile and admin data; a guest's card is built
 * locally from the RoomMember instead. Replies arrive in onMsg, which stores the profile in
 * memberInfo, fills the views through bindMemberInfo, and tracks follow changes and admin status.
 * The menu and button listeners read the package-visible fields, and dismissing the dialog
 * unregisters it from MessageCenter.
 */
package com.galmeto.game.room.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.bangim.ImConfig;
import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.BaseRoomFragment;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.api.HttpManager;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.struct.LevelNode;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CircleImageView;

public class RoomMemberInfoDialog extends Dialog implements DialogInterface.OnDismissListener, MessageCenter.MessageListener2
{
    private final String logTag = RoomMemberInfoDialog.class.getSimpleName();

    /**
     * Used for inflation, strings and Glide; bindMemberInfo casts it to Activity, so it must be
     * one.
     */
    Context context;

    /**
     * For the user's own card this holds the logged-in user id even when a guest id was passed in.
     */
    long memberId;

    /**
     * Sent with admin requests and matched against the H param of admin replies; also passed to
     * the action menu and the report request.
     */
    long viewerId;

    /**
     * Key returned by MessageCenter.addListener, set in resetViews and cleared in onDismiss; null
     * means not registered.
     */
    private String registrationKey;

    /**
     * True when the card shows the logged-in user, matched by user id or, for guests, by guest id.
     */
    private boolean isSelf;

    private boolean isGuest;

    private boolean chatEnabled;

    /**
     * Profile shown by the card; null for non-guests until a profile reply arrives, and read by
     * the menu listeners.
     */
    PhotoAlbum memberInfo;

    /**
     * Passed with isAdmin to the InfoCardPopup built by the more menu.
     */
    boolean canManage;

    BaseRoomFragment.ClickCallback roomCallback;

    /**
     * Fan count shown on the card, seeded from each profile reply and moved by one on follow and
     * unfollow replies.
     */
    private int fansCount;

    private CircleImageView avatarView;
    private TextView moreButton;
    private ImageView closeButton;
    private TextView nameView;
    private ImageView genderIcon;
    private LevelImageView levelIcon; //等级级别图标
    private ProgressBar levelProgress;
    private TextView levelNote;
    private TextView userIdView;
    TextView cityView;
    private TextView certifiedView;
    private ImageView certifiedIcon;
    private RelativeLayout superFirstLayout;
    private RelativeLayout superSecondLayout;
    private CircleImageView firstFanAvatar;
    private CircleImageView secondFanAvatar;
    private TextView incomeView;
    private TextView sendView;

    private TextView followingView;
    private TextView fansCountView;

    private View attentionLine;
    private Button attentionButton;
    private Button namecardButton;
    private Button chatButton;
    private LinearLayout poolLayout;
    private View chatLine;
    private Button outsideChatButton;
    private View dividerLine;

    /**
     * Callbacks raised by the card's menus; the listener may stay unset, and the menu actions
     * shown check it for null first.
     */
    public interface OnMemberActionListener
    {
        public void onViewDetails(UserProfile user);
        public void onMuteRequested();
        public void onKickMember(UserProfile member);
        public void onAppointAdmin(UserProfile user);
        public void onForbidSpeak(UserProfile member);
        public void onChatRequested(UserProfile user);
        public void onIncomeChanged(long income);
    }

    OnMemberActionListener listener;
    /**
     * Set from admin-status replies in onMsg, and forced true when the member is the viewer.
     */
    boolean isAdmin;

    public RoomMemberInfoDialog(Context context, long memberId, long viewerId, RoomMember taskUser, boolean chatEnabled)
    {
        super(context, R.style.Theme_KKDialog);
        this.context = context;
        this.viewerId = viewerId;
        this.chatEnabled = chatEnabled;
        // A null taskUser leaves isGuest false, so the card waits for a server profile.
        if (taskUser != null) {
        	isGuest = taskUser.isGuest();
	        // Guests get no profile request in resetViews, so the card data is copied from the
	        // room member here.
	        if (isGuest && !isSelf) {
	        	memberInfo = new PhotoAlbum();
	            memberInfo.setUserId(memberId);
	            memberInfo.setNickname(taskUser.getNickname());
                memberInfo.setGender(taskUser.getGender());
                memberInfo.setAvatarUrl(taskUser.getAvatarUrl());
                memberInfo.propList = taskUser.propList;
                memberInfo.setRichLevel(taskUser.getRichLevel());
                memberInfo.setMedalList(taskUser.medalList);
                memberInfo.setCarInfo(taskUser.carInfo);
                memberInfo.setFamilyInfo(taskUser.familyInfo);
                memberInfo.setNameplate(taskUser.nameplate);
	            memberInfo.setActorLevel(taskUser.getActorLevel());
	            memberInfo.setVipType(taskUser.getVipType());
	            memberInfo.setRoomSource(taskUser.getRoomSource());
	        }
        }
        // Example: a guest whose guest id equals memberId counts as self, and memberId is then
        // replaced by the user id below.
        isSelf = GamePreferences.getInstance().getUserId() == memberId ||
        		(isGuest && GamePreferences.getInstance().getGuestId() == memberId);
        this.memberId = isSelf ? GamePreferences.getInstance().getUserId() : memberId;

        // resetViews needs the views found by initViews, and it also registers for messages and
        // sends the requests.
        initViews();
        resetViews();

        // Non-guests are bound later, when the profile reply reaches onMsg.
        if (isGuest && !isSelf) {
        	bindMemberInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Zero decor padding with MATCH_PARENT width lets the card span the screen; the height
        // follows the content.
        Window window = getWindow();
        View v = window.getDecorView();
        v.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }

    public long getMemberId()
    {
        return memberId;
    }

    private void initViews()
    {
        // Inflated with no parent; setContentView at the end attaches it.
        View contentView = LayoutInflater.from(context).inflate(
        		R.layout.kk_vert_room_mem_info_dialog, null);

        avatarView = (CircleImageView) contentView.findViewById(R.id.avatar);
        moreButton = (TextView) contentView.findViewById(R.id.more);
        closeButton = (ImageView) contentView.findViewById(R.id.close);

        nameView = (TextView) contentView.findViewById(R.id.name);
        genderIcon = (ImageView) contentView.findViewById(R.id.gender_icon);
	    levelIcon = (LevelImageView)contentView.findViewById(R.id.level_icon);
	    levelProgress = (ProgressBar)contentView.findViewById(R.id.level_progress);
	    levelNote = (TextView)contentView.findViewById(R.id.level_note);
        userIdView = (TextView) contentView.findViewById(R.id.userid);
        cityView = (TextView) contentView.findViewById(R.id.city);
	    certifiedView = (TextView)contentView.findViewById(R.id.layout_certified);
	    certifiedIcon = (ImageView)contentView.findViewById(R.id.certified_view);
	    // Hidden here and not shown again by any code in this class.
	    certifiedIcon.setVisibility(View.GONE);

	    superFirstLayout = (RelativeLayout)contentView.findViewById(R.id.layout_super_first);
	    superSecondLayout = (RelativeLayout)contentView.findViewById(R.id.layout_super_second);
	    // The super fan rows stay hidden until bindMemberInfo finds fan data.
	    superFirstLayout.setVisibility(View.GONE);
	    superSecondLayout.setVisibility(View.GONE);
	    firstFanAvatar = (CircleImageView)contentView.findViewById(R.id.avator_first_fans);
	    secondFanAvatar = (CircleImageView)contentView.findViewById(R.id.avator_second_fans);
	    // The income and send blocks share child ids, so each TextView is looked up under its own
	    // parent block; data2 works the same way.
	    View data1 = contentView.findViewById(R.id.data1);
	    View income = data1.findViewById(R.id.income);
        incomeView = (TextView) income.findViewById(R.id.data);
	    incomeView.setTextColor(ResourceUtils.getColor2(R.color.kk_namecard_income_num));
        makeBold(incomeView);
        ((TextView)income.findViewById(R.id.str)).setText(R.string.kk_vert_roommem_dialog_info_income);

        View send = data1.findViewById(R.id.send);
        sendView = (TextView) send.findViewById(R.id.data);
        makeBold(sendView);
        ((TextView)send.findViewById(R.id.str)).setText(R.string.kk_vert_roommem_dialog_info_send);

        View data2 = contentView.findViewById(R.id.data2);
        View attention = data2.findViewById(R.id.attention);
        followingView = (TextView) attention.findViewById(R.id.data);
        makeBold(followingView);
        ((TextView)attention.findViewById(R.id.str)).setText(R.string.kk_follows_text);

        View fans = data2.findViewById(R.id.fans);
        fansCountView = (TextView) fans.findViewById(R.id.data);
        makeBold(fansCountView);
        ((TextView) fans.findViewById(R.id.str)).setText(R.string.kk_fans_text);

        attentionLine = contentView.findViewById(R.id.attation_line);
        attentionButton = (Button)contentView.findViewById(R.id.btn_attention);
        namecardButton = (Button)contentView.findViewById(R.id.btn_his_namecard);
        chatButton = (Button)contentView.findViewById(R.id.btn_chat);
        poolLayout = (LinearLayout)contentView.findViewById(R.id.btn_pool);
        chatLine = contentView.findViewById(R.id.chat_line);
        outsideChatButton = (Button)contentView.findViewById(R.id.btn_chat_outside);
        dividerLine = contentView.findViewById(R.id.line);

        // Initial chat state; bindMemberInfo replaces it with the profile's own chat flag.
        updateChatButtons(ImConfig.verbose && chatEnabled);

        // contentView serves as the anchor for the menu popup.
        moreButton.setOnClickListener(new MemberInfoMenuClickListener(this, contentView));

        closeButton.setOnClickListener(new DismissClickListener(this));

        attentionButton.setOnClickListener(new InfoCardFollowListener(this));
        namecardButton.setOnClickListener(new InfoCardProfileListener(this));
        chatButton.setOnClickListener(new InfoCardTalkListener(this));

        outsideChatButton.setOnClickListener(new InfoCardItemListener(this));

        // Taps on the full-screen root outside the card close the dialog.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Consumes taps on the card itself so they do not reach the root's dismiss handler.
        contentView.findViewById(R.id.dialog_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });

        // onDismiss removes the MessageCenter registration made in resetViews.
        this.setOnDismissListener(this);
        setContentView(contentView);
    }

    private void makeBold(TextView textView) {
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
    }

    private void resetViews()
    {
        nameView.setText(null);
        userIdView.setText(null);
        cityView.setText(null);
        avatarView.setImageResource(R.drawable.kk_me_default_head_sculpture);
        incomeView.setText(null);
        sendView.setText(null);
        followingView.setText(null);
        fansCountView.setText(null);
        avatarView.setBorderWidth(CommonUtils.dpToPx(context, 2.0F));
        // Registered before the requests below are sent, so their replies can reach onMsg.
        registrationKey = MessageCenter.getInstance().addListener(this);

        // The user's own card hides the button pool, its divider line and the more button.
        if(memberId == GamePreferences.getInstance().getUserId()) {
            poolLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            this.moreButton.setVisibility(View.GONE);
        } else {
            poolLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            this.moreButton.setVisibility(View.VISIBLE);
        }

        // The follow label comes from the locally cached follow state until a follow reply changes
        // it.
        if(GamePreferences.getInstance().isFollowing(memberId)) {
            attentionButton.setText(R.string.kk_followed);
        } else {
            attentionButton.setText(R.string.kk_vert_roommem_dialog_follow_str);
        }

        // The own card always queries by the user id and other non-guests by memberId; guests send
        // no requests and rely on the copied data.
        if (isSelf) {
            HttpManager.getInstance().requestOnlineStatus(GamePreferences.getInstance().getUserId());
            HttpManager.getInstance().requestRoomAdmin(GamePreferences.getInstance().getUserId(), viewerId);
        } else if (!isGuest) {
            HttpManager.getInstance().requestOnlineStatus(memberId);
            HttpManager.getInstance().requestRoomAdmin(memberId, viewerId);
        }
    }

    /**
     * Shows or hides the outside chat button together with its separator line.
     */
    private void updateChatButtons(boolean infoHasChatEnabled)
    {
        chatLine.setVisibility(infoHasChatEnabled ?
                View.VISIBLE : View.GONE);
        outsideChatButton.setVisibility(infoHasChatEnabled ?
                View.VISIBLE : View.GONE);
    }

    private void bindMemberInfo()
    {
        if (memberInfo == null) {
            return;
        }
        // Skips image loading once the Activity is finishing.
        if (!((Activity)context).isFinishing()) {
	        // Guests other than the user always get the default avatar.
	        if (isGuest && !isSelf) {
	        	avatarView.setImageResource(R.drawable.kk_me_default_head_sculpture);
	        } else {
		        Glide.with(context).load(memberInfo.getAvatarUrl()).asBitmap()
				.placeholder(R.drawable.kk_me_default_head_sculpture).into(avatarView);
	        }
        }
        int type = memberInfo.getUserType();
        LogUtils2.info(logTag, "type = " + type);
        nameView.setText(memberInfo.getNickname());
        if (!isGuest || isSelf) {
	        // Gender 1 picks the male icon; any other value picks the female icon.
	        int genderIconId = memberInfo.getGender() == 1 ?
                    ResourceUtils.getDrawableResId("kk_sex_icon_man") : ResourceUtils.getDrawableResId("kk_sex_icon_women");
            genderIcon.setImageResource(genderIconId);
        }
	    //certified info
	    String certifiedInfo = memberInfo.getCertification();
	    // A null or empty certification hides the line.
	    if(TextUtils.isEmpty(certifiedInfo)) {
		    certifiedView.setVisibility(View.GONE);
	    } else {
		    certifiedView.setVisibility(View.VISIBLE);
		    certifiedView.setText(context.getString(R.string.kk_name_card_bang_auth) + certifiedInfo);
	    }
	    //bang level
	    LevelNode levelNode = memberInfo.getLevelInfo();
	    if(levelNode != null) {
		    // Example: start 100, end 500, current 320 gives a note showing 180 left, and the bar
		    // ratio comes from the same three values.
		    RoomDialogUtil.setProgressRatio(levelProgress, levelNode.getLevelStart(), levelNode.getLevelEnd(), levelNode.getCurrentValue());
		    int diffValue = levelNode.getLevelEnd() - levelNode.getCurrentValue();
		    levelNote.setText(ResourceUtils.getFormattedString(R.string.kk_bang_level_note, diffValue));
		    RoomDialogUtil.setLevelImage(context, memberInfo.getLevel(), levelIcon);
	    } else {
		    // Without level data the bar shows 0 within 0 to 100, the note shows 0 and the level 0
		    // image is used.
		    RoomDialogUtil.setProgressRatio(levelProgress, 0, 100, 0);
		    levelNote.setText(ResourceUtils.getFormattedString(R.string.kk_bang_level_note, 0));
		    RoomDialogUtil.setLevelImage(context, 0, levelIcon);
	    }

	    if(memberInfo.getFirstFan() != null) {
		    superFirstLayout.setVisibility(View.VISIBLE);
		    // A fan with no avatar URL gets the default head resource instead of a Glide load.
		    if(memberInfo.getFirstFan().getAvatarUrl() != null) {
			    Glide.with(context).load(memberInfo.getFirstFan().getAvatarUrl()).asBitmap()
					    .placeholder(R.drawable.kk_me_default_head_sculpture)
					    .into(firstFanAvatar);
		    } else {
			    firstFanAvatar.setImageResource(RoomDialogUtil.getDefaultHeadRes());
		    }
	    } else {
		    superFirstLayout.setVisibility(View.GONE);
	    }

	    if(memberInfo.getSecondFan() != null) {
		    superSecondLayout.setVisibility(View.VISIBLE);
		    if(memberInfo.getSecondFan().getAvatarUrl() != null) {
			    Glide.with(context).load(memberInfo.getSecondFan().getAvatarUrl()).asBitmap()
					    .placeholder(R.drawable.kk_me_default_head_sculpture)
					    .into(secondFanAvatar);
		    } else {
			    secondFanAvatar.setImageResource(RoomDialogUtil.getDefaultHeadRes());
		    }
	    } else {
		    superSecondLayout.setVisibility(View.GONE);
	    }

        if (isGuest && !isSelf) {
        	// A guest's id is masked, and the follow button and its line are hidden.
        	userIdView.setText(context.getString(R.string.kk_room_namecard_userid, "********"));
        	attentionLine.setVisibility(View.GONE);
        	attentionButton.setVisibility(View.GONE);
        } else {
	        userIdView.setText(context.getString(R.string.kk_room_namecard_userid, String.valueOf(memberInfo.getUserId())));
        }

	    if(memberInfo.getLevelInfo() != null) {
	        incomeView.setText(RoomDialogUtil.formatAmount(context, memberInfo.getLevelInfo().getIncome()));
		    sendView.setText(RoomDialogUtil.formatAmount(context, memberInfo.getLevelInfo().getSendAmount()));
	    } else {
		    // With no level data, literal zeros are shown instead of formatted amounts.
		    incomeView.setText("0");
		    sendView.setText("0");
	    }
        // Negative follow counts are shown as 0.
        followingView.setText(String.valueOf(memberInfo.getFollowsCount() >= 0 ? memberInfo.getFollowsCount() : 0));
        // Shows the fansCount field, not memberInfo's count; for a locally built guest card it
        // stays 0 unless a profile reply sets it.
        fansCountView.setText(String.valueOf(fansCount));
        // Overrides the chat state set in initViews.
        updateChatButtons(memberInfo.isChatEnabled());
    }

    @SuppressLint("NewApi")
    private void queryUserState(int state)
    {
        // The state is handed to InfoCardTextTask as its single parameter.
        new InfoCardTextTask(this).execute(new Integer[]{Integer.valueOf(state)});
    }

    public void setIncome(long income)
    {
        // With no profile loaded, the value is dropped and the view is left unchanged.
        if (memberInfo != null) {
            memberInfo.setIncome(income);
        }
        if (incomeView != null && memberInfo != null) {
            incomeView.setText(RoomDialogUtil.formatAmount(context, income));
        }
    }

    public void setFansCount(int count)
    {
        // The fansCount field is not changed here, so a later follow reply adds to or subtracts
        // from the field's earlier value.
        if (memberInfo != null) {
            memberInfo.setFansCount(count);
        }
        if (fansCountView != null) {
            fansCountView.setText(String.valueOf(count));
        }
    }

    public void setOnMemberActionListener(OnMemberActionListener actionListener)
    {
        listener = actionListener;
    }

    public void setCanManage(boolean enable)
    {
        this.canManage = enable;
    }

    public void setRoomCallback(BaseRoomFragment.ClickCallback roomCallback) {
        this.roomCallback = roomCallback;
    }

    @Override
    public void onMsg(AppMessage msg)
    {
        LogUtils2.verbose(logTag, "onMsg : " + msg);
        // The registered dialog receives every app message; the follow, admin and profile cases
        // filter by member id before touching the views.
        switch(msg.getMessageType()) {
        //新增收藏的处理
        case 10003001:
            int followRc = msg.getResultCode();
            LogUtils2.verbose(logTag, "follow HTTP_FOLLOW_FRIEND" + RoomMemberInfoDialog.this + "---followRc" + followRc);
            // Ignores replies for other members and replies that arrive before the profile loads.
            if (memberInfo == null || msg.getIntParam() != memberInfo.getUserId())
                break;
            // Only result 0 reaches the inner switch, so the label changes and both fan counts go
            // up by one.
            if (followRc == 0) {
                int newAddFollowRc = msg.getResultCode();
                switch(newAddFollowRc) {
                    case 0:
                    case 3170104:
                        attentionButton.setText(R.string.kk_followed);
                        memberInfo.setFansCount(memberInfo.getFansCount() + 1);
                        fansCountView.setText(String.valueOf(++fansCount));
                        break;
                    default:
                        break;
                }
            }
            break;
        case 10003002:
            int cancelFollowRc  = msg.getResultCode();
            LogUtils2.debug(logTag, "followHTTP_CANCEL_FOLLOW" + RoomMemberInfoDialog.this + "---cancelFollowRc" + cancelFollowRc);
            if (memberInfo == null || msg.getIntParam() != memberInfo.getUserId())
                break;
            if (cancelFollowRc == 0 ){
                attentionButton.setText(R.string.kk_vert_roommem_dialog_follow_str);
                // memberInfo's count is floored at 0, while the displayed field is decremented
                // directly.
                memberInfo.setFansCount(Math.max(0, memberInfo.getFansCount() - 1));
                fansCountView.setText(String.valueOf(--fansCount));
            }
            break;
	    case 10005003:
			// Accepts only replies whose L param is this member and whose H param is this viewer,
			// with result 0.
			if (String.valueOf(memberId).equals(msg.getStringLParam()) &&
					String.valueOf(viewerId).equals(msg.getStringHParam()) &&
					msg.getResultCode() == 0) {
				isAdmin = (boolean)msg.getData();
				// When the member is the viewer, isAdmin is set true whatever the reply data says.
				if (memberId == viewerId) {
                    isAdmin = true;
                }
			}
		    break;
        case 80010501:
            if (String.valueOf(memberId).equals(msg.getStringLParam())) {
                int rc = msg.getResultCode();
                // A failed profile request closes the card and shows the matching error text.
                if (rc != 0) {
                    this.dismiss();
                    CommonUtils.showShortToast(context, ErrorMessages.getErrorMessage(rc));
                    break;
                }

                // Replaces any locally built guest profile and seeds fansCount before the views
                // are bound.
                memberInfo = (PhotoAlbum)msg.getData();
                fansCount = memberInfo.getFansCount();
                bindMemberInfo();
            }
            break;
        case 10003016:
            // Not filtered by member, so any such reply shows a toast while this dialog is
            // registered.
            int returnRc = msg.getResultCode();
            if (returnRc == 0) {
                CommonUtils.showShortToastRes(context, R.string.kk_vert_roommem_dialog_complaint_ok);
            } else {
                CommonUtils.showShortToast(context, ErrorMessages.getErrorMessage(returnRc));
            }
            break;

	        default:
				break;
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Removing only a non-null key and then clearing it keeps a second dismiss from removing
        // the listener twice.
        if (registrationKey != null) {
            MessageCenter.getInstance().removeListener(registrationKey);
        }
        registrationKey = null;
    }
}
