/*
 * Shows one group's card and lets the viewer act on it according to membership and role. The group
 * id comes from the launching intent and is sent to the group manager; results come back through
 * onResult, which posts handler messages or UI-thread runnables. In updateGroupInfo, the group's
 * remark decides whether the avatar, name and description rows are editable, and presence in the
 * local group cache decides between opening the chat and applying to join. A new icon goes from
 * camera or gallery through a crop, then an upload, then a changeGroupInfo call. IM events
 * registered in onCreate patch the member list, the role or the join state, or trigger a reload.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.event.GroupAction;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.event.GroupManager;
import com.galmeto.kkcommon.event.ImDispatcher;
import com.galmeto.kkcommon.event.ImEventListener;
import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.event.model.UserInfo;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.net.upload.UploadManager;
import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.upload.UploadListener;
import com.tencent.tmgp.meshow.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 功能：群名片
 * <p>
 */
@SuppressLint("ResourceAsColor")
public class GroupCard extends BaseActivity implements
        UploadListener,
        ContactManager.ContactLoadListener,
        ImEventListener,
        GroupManager.GroupCallback {
    final String TAG = GroupCard.class.getSimpleName();
    private ImageView rightButton;
    private TextView idText;
    TextView nameText;
    private TextView numberText;
    private TextView operationText;
    private TextView infoText;
    private ImageView groupIcon;
    private ImageView groupArrow;
    private ImageView nameArrow;
    private ImageView infoArrow;
    private ImageView numberArrow;

    private View nameView;
    private View infoView;
    private View memberView;
    private LinearLayout memberLayout;
    private View operationView;
    private View operationWhyView;

    private View nickView;
    private TextView nickText;
    private View notifySetLayout;
    TextView notifySetText;

    private File cameraPhotoFile;
    private final int requestCodeCamera = 1;
    private final int requestCodeGallery = 2;
    /**
     * Directory for full-size camera shots; each capture gets a timestamped name from
     * createPhotoFileName.
     */
    private final File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    /**
     * Compared with Build.BRAND in launchGallery to choose ACTION_PICK over ACTION_GET_CONTENT.
     */
    private final String brandXiaomi = "Xiaomi";

    PopupManager popupHelper;
    LoadingDialog loadingDialog;
    long groupId;
    GroupInfo groupInfo;
    /**
     * Set after a successful join application so the card shows a disabled pending-check button;
     * cleared on relogin or when this user is kicked.
     */
    private boolean joinApplied;
    /**
     * Both role flags are recomputed from the group's remark in applyRolePermissions;
     * onNotofySetClick also reads them.
     */
    boolean isOwner;
    boolean isAdmin;
    private final String roleOwner = "owner";
    private final String roleAdmin = "admin";

    GroupCardEditDialog nickEditDialog;
    private View avatarView;

    /**
     * What codes posted to handler; onResult, onLoaded and onImEvent send these, with a string
     * resource id or a notify value in arg1 where needed.
     */
    private final int msgRefreshUi = 1;
    private final int msgLoadFailed = 2;
    private final int msgShowToast = 3;
    private final int msgNickChanged = 4;
    private final int msgUploadProgress = 5;
    private final int msgNotifySet = 6;

    /**
     * Crop output target shared by the gallery pick and the post-camera crop; onActivityResult
     * falls back to this file when no result URI comes back.
     */
    private File tempIconFile;
    private Uri tempIconUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kk_im_group_card);
        // The key is kept so onDestroy can unregister; registering happens before the login check,
        // so even the early finish path holds a key.
        serviceKey = ImDispatcher.getInstance().register(this);
        initViews();
        initPlaceholder();
        readGroupIdFromIntent();

        // Without an IM login no card request is made and the screen closes with a network-failure
        // toast.
        if (!GroupChatManager.getInstance().isLogined()) {
            CommonUtils.showShortToastRes(this, R.string.payment_get_order_failed_network);
            finish();
            return;
        }

        // Runs last because it needs groupId from readGroupIdFromIntent and the loading dialog
        // from initViews.
        requestGroupCard();
    }

    /**
     * Looks up every view once, hides the more-menu button until membership is known, and prepares
     * the loading dialog and the temp icon file.
     */
    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.kk_title_text);
        titleText.setText(R.string.kk_group_card_title);
        ImageView leftButton = (ImageView) findViewById(com.galmeto.bangim.R.id.left_bt);
        leftButton.setOnClickListener(new GroupCardCloseListener(this));
        rightButton = (ImageView) findViewById(R.id.right_bt);
        rightButton.setImageResource(com.galmeto.kkplugin.R.drawable.kk_dynamic_nav_bar_right_imagebutton);
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setVisibility(View.GONE);

        groupIcon = (ImageView) findViewById(R.id.group_icon);
        nameText = (TextView) findViewById(R.id.name_text);
        idText = (TextView) findViewById(R.id.id_text);
        numberText = (TextView) findViewById(R.id.number_text);
        infoText = (TextView) findViewById(R.id.info_text);
        groupArrow = (ImageView) findViewById(R.id.group_arrow);
        nameArrow = (ImageView) findViewById(R.id.name_arrow);
        infoArrow = (ImageView) findViewById(R.id.info_arrow);
        numberArrow = (ImageView) findViewById(R.id.number_arrow);

        avatarView = findViewById(R.id.avator_view);
        nameView = findViewById(com.galmeto.kkplugin.R.id.name_view);
        infoView = findViewById(R.id.info_view);
        memberView = findViewById(R.id.member);
        memberLayout = (LinearLayout) findViewById(R.id.mem_layout);
        operationView = findViewById(R.id.operation);
        operationText = (TextView) findViewById(R.id.operation_text);
        operationWhyView = findViewById(R.id.operation_why);

        nickText = (TextView) findViewById(R.id.nick_text);
        nickView = findViewById(R.id.nick_view);
        notifySetText = (TextView) findViewById(R.id.notify_set_txt);
        notifySetLayout = findViewById(R.id.notify_set_layout);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        // Cancelling the loading dialog, for example with back while the card loads, is handled by
        // CancelFinishListener with this card.
        loadingDialog.setOnCancelListener(new CancelFinishListener(this));
        popupHelper = new PopupManager(findViewById(com.galmeto.bangim.R.id.root));

        // Same path for every group; a new crop overwrites the previous temp icon.
        String tempName = AppStorage.pictureDir + "tempGroupIcon.jpg";
        tempIconUri = Uri.parse("file:///" + tempName);
        tempIconFile = new File(tempName);
        // The crop activity writes to tempIconUri, so the parent directory must exist first.
        if (!tempIconFile.getParentFile().exists())
            tempIconFile.getParentFile().mkdirs();
    }

    private void initPlaceholder() {

    }

    private void readGroupIdFromIntent() {
        // A missing extra leaves groupId at 0, and that value is still requested from the server.
        groupId = getIntent().getLongExtra("groupid", 0);
        idText.setText(String.valueOf(groupId));
    }

    /**
     * Shows the loading dialog and asks for the card; the answer arrives in onResult as
     * GroupAction.getGroupCardInfo, which dismisses the dialog. onCreate, onNewIntent and several
     * IM events call this to reload.
     */
    private void requestGroupCard() {
        LogUtils2.verbose(TAG, "getGroupCardFromServer:" + groupId);
        loadingDialog.setMessage(getResources().getString(com.galmeto.bangim.R.string.kk_loading));
        loadingDialog.show();
        GroupChatManager.getInstance().getGroupManager().getGroupCardInfo(groupId, this);
    }

    /**
     * Redraws the whole card from groupInfo, which must already be set. Role permissions are
     * applied first, then the text fields and icon; the cached-group check picks the joined or
     * not-joined layout, and updateMembers runs last except on the pending-application path, which
     * returns early.
     */
    final void updateGroupInfo() {
        LogUtils2.verbose(TAG, "updateGroupInfo");
        applyRolePermissions();

        //标题
        if (!TextUtils.isEmpty(groupInfo.getName()))
            nameText.setText(groupInfo.getName());

        //头像更新
        if (!TextUtils.isEmpty(groupInfo.getIconUrl())) {
            // Loads the remote icon at 48 units scaled by AppStorage.scaleFactor, with the default
            // group head shown meanwhile.
            final ImageView imageView = groupIcon;
            Glide.with(this).load(groupInfo.getIconUrl())
                    .asBitmap()
                    .placeholder(com.galmeto.bangim.R.drawable.kk_group_head)
                    .override((int) (48 * AppStorage.scaleFactor), (int) (48 * AppStorage.scaleFactor))
                    .into(new BitmapImageTarget(this, imageView));
        } else {
            groupIcon.setImageResource(com.galmeto.bangim.R.drawable.kk_group_head);
        }


        //群简介群描述
        if (!TextUtils.isEmpty(groupInfo.getDesc()))
            infoText.setText(groupInfo.getDesc());
        else
            infoText.setText(null);

        // 群成员列表
        int memberCount = groupInfo.getNowCount();
        int maxMemberCount = groupInfo.getMaxCount();
        LogUtils2.verbose(TAG, "News updateMembers MemberCount = " + memberCount);
        numberText.setText(String.valueOf(memberCount) + "/"
                + String.valueOf(maxMemberCount));
        // The count turns red once the group is full, for example 500/500 or more; 499/500 stays
        // gray. The flag also blocks join applications below.
        boolean maxCount = (memberCount >= maxMemberCount);
        if (maxCount) {
            numberText.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_app_color_red));
        } else {
            numberText.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_room_text_gray));
        }

        //操作
        operationText.setTextColor(getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink));
        // Resets the button to enabled and pink on each refresh, because showApplyForbidden or a
        // pending application may have disabled it earlier.
        operationView.setEnabled(true);

        //消息提示设置
        switch (groupInfo.getJoinLimit()) {
            // The notify label is driven by getJoinLimit: 0, 1 and 2 pick a label, and any other
            // value leaves the previous text.
            case 0:
                notifySetText.setText(R.string.kk_group_card_notify_all);
                break;
            case 1:
                notifySetText.setText(R.string.kk_group_card_notify_owneronly);
                break;
            case 2:
                notifySetText.setText(R.string.kk_group_card_notify_none);
                break;
            default:
                break;
        }

        // Membership is judged by the local group cache, not by the card just fetched; the cached
        // GroupInfo is what the go-chat listener receives.
        GroupInfo gi = GroupChatManager.getInstance().getGroupManager().getGroupCache().getGroup(groupId);
        LogUtils2.info(TAG, "News mGroupInfo FromCache = " + gi);
        if (gi != null) {
            memberView.setBackgroundResource(com.galmeto.bangim.R.drawable.kk_view_foreground_white_bg);
            memberView.setOnClickListener(memberClickListener);
            numberArrow.setVisibility(View.VISIBLE);
            memberLayout.setVisibility(View.VISIBLE);
            notifySetLayout.setVisibility(View.VISIBLE);
            nickView.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            // 已加入
            operationText.setText(R.string.kk_group_card_go_chat);
            operationView.setOnClickListener(new OpenChatClickListener(this, gi));
        } else {
            //空白区域按钮
            memberView.setBackgroundColor(getResources().getColor(com.galmeto.bangim.R.color.kk_background_white));
            memberView.setOnClickListener(null);
            //成员箭头不显示
            numberArrow.setVisibility(View.INVISIBLE);
            notifySetLayout.setVisibility(View.GONE);
            memberLayout.setVisibility(View.GONE);
            nickView.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);

            //操作
            if (joinApplied) {
                operationText.setText(getString(R.string.kk_group_card_apply_check));
                operationText.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_app_color_dark_gray));
                operationView.setEnabled(false);
                return;
            } else {
                operationText.setText(R.string.kk_group_card_apply_in);
                // The listener gets the full flag as it is computed here, before any forbidden
                // state is applied.
                operationView.setOnClickListener(new JoinApplyClickListener(this, maxCount));

                if (maxCount) {
                    showApplyForbidden(R.string.kk_group_join_failed_maxnum);
                } else if (GroupChatManager.getInstance().getPendingApplyCount() <= GroupChatManager.getInstance().getJoinedGroupCount()) {
                    showApplyForbidden(R.string.kk_apply_why_cannot_max);
                }
            }
        }

        updateMembers();
    }

    /**
     * Matches the remark exactly against "owner" and "admin"; null, empty or any other text,
     * including "member", gives no edit rights. Privileged users get arrows, clickable backgrounds
     * and listeners on the avatar, name and info rows, while others get plain white rows with
     * listeners removed.
     */
    private void applyRolePermissions() {
        String role = groupInfo.getRemark();
        isOwner = !TextUtils.isEmpty(role) && role.equals(roleOwner);
        isAdmin = !TextUtils.isEmpty(role) && role.equals(roleAdmin);
        if (isOwner || isAdmin) {
            groupArrow.setVisibility(View.VISIBLE);
            nameArrow.setVisibility(View.VISIBLE);
            infoArrow.setVisibility(View.VISIBLE);
            avatarView.setBackgroundResource(com.galmeto.bangim.R.drawable.kk_view_foreground_white_bg);
            nameView.setBackgroundResource(com.galmeto.bangim.R.drawable.kk_view_foreground_white_bg);
            infoView.setBackgroundResource(com.galmeto.bangim.R.drawable.kk_view_foreground_white_bg);
            avatarView.setOnClickListener(avatarClickListener);
            nameView.setOnClickListener(nameClickListener);
            infoView.setOnClickListener(infoClickListener);
        } else {
            groupArrow.setVisibility(View.INVISIBLE);
            nameArrow.setVisibility(View.INVISIBLE);
            infoArrow.setVisibility(View.INVISIBLE);
            avatarView.setBackgroundColor(getResources().getColor(com.galmeto.bangim.R.color.kk_background_white));
            nameView.setBackgroundColor(getResources().getColor(com.galmeto.bangim.R.color.kk_background_white));
            infoView.setBackgroundColor(getResources().getColor(com.galmeto.bangim.R.color.kk_background_white));
            avatarView.setOnClickListener(null);
            nameView.setOnClickListener(null);
            infoView.setOnClickListener(null);
        }
    }

    /**
     * Fills the fixed child slots of memberLayout rather than building views, so at most
     * getChildCount members are shown. Slots past the member count become INVISIBLE, which keeps
     * the spacing; with 3 members and 5 slots, slots 0 to 2 show avatars and 3 to 4 are blank.
     * Each slot is assumed to be a RelativeLayout whose first child is the avatar ImageView.
     */
    final void updateMembers() {
        LogUtils2.verbose(TAG, "updateMembers");
        List<UserInfo> userInfos = groupInfo.getMembers();
        int userCount = userInfos.size();
        int count = memberLayout.getChildCount();
        View memberItem = null;
        UserInfo member = null;
        ImageView iconImageView = null;
        for (int i = 0; i < count; i++) {
            memberItem = memberLayout.getChildAt(i);
            if (i >= userCount) {
                memberItem.setVisibility(View.INVISIBLE);
            } else {
                memberItem.setVisibility(View.VISIBLE);
                iconImageView = (ImageView) ((RelativeLayout) memberItem)
                        .getChildAt(0);
                member = userInfos.get(i);
                // Passing this as listener means a contact that is not yet loaded later reaches
                // onLoaded, which posts msgNickChanged.
                UserInfo mInfo = ContactManager.getInstance().getContact(member.getUserId(), this);
                // The placeholder depends on what is known: no-sex art for an unknown contact,
                // men's art for gender 1, and women's art for any other gender value.
                int default_avatar = com.galmeto.bangim.R.drawable.kk_head_avatar_nosex;
                if (mInfo != null) {
                    if (mInfo.getGender() == 1)
                        default_avatar = com.galmeto.bangim.R.drawable.kk_head_avatar_men;
                    else
                        default_avatar = com.galmeto.bangim.R.drawable.kk_head_avatar_women;
                    if (!TextUtils.isEmpty(mInfo.avatar)) {
                        final ImageView imageView = iconImageView;
                        //加载图片
                        Glide.with(this).load(mInfo.avatar)
                                .asBitmap()
                                .placeholder(default_avatar)
                                .override((int) (48 * AppStorage.scaleFactor), (int) (48 * AppStorage.scaleFactor))
                                .into(new GroupCardAvatarTarget(this, imageView));
                    } else if (mInfo.getUserId() == AppSettings.getInstance().getUserId() && !TextUtils.isEmpty(AppSettings.getInstance().getAvatarUrl())) {
                        final ImageView imageView = iconImageView;
                        //加载图片
                        Glide.with(this).load(AppSettings.getInstance().getAvatarUrl())
                                .asBitmap()
                                .placeholder(default_avatar)
                                .override((int) (48 * AppStorage.scaleFactor), (int) (48 * AppStorage.scaleFactor))
                                .into(new GroupCardBannerTarget(this, imageView));
                    } else {
                        iconImageView.setImageResource(default_avatar);
                    }
                } else {
                    // An uncached member can still show a real avatar if it is the logged-in user.
                    if (member.getUserId() == AppSettings.getInstance().getUserId() && !TextUtils.isEmpty(AppSettings.getInstance().getAvatarUrl())) {
                        //加载图片
                        Glide.with(this).load(AppSettings.getInstance().getAvatarUrl())
                                .asBitmap()
                                .placeholder(default_avatar)
                                .override((int) (48 * AppStorage.scaleFactor), (int) (48 * AppStorage.scaleFactor))
                                .into(new GroupCardIconTarget(this, iconImageView));
                    } else {
                        iconImageView.setImageResource(default_avatar);
                    }
                }
            }
        }

        //更新群内昵称
        if (nickView.isShown()) {
            // An enabled group shows the user's stored group nick left-aligned; otherwise a
            // right-aligned prompt to set one is shown. A successful changeGroupNick sets enabled
            // to true.
            if (groupInfo.isEnabled()) {
                UserInfo mInfo = ContactManager.getInstance().getContact(AppSettings.getInstance().getUserId(), this);
                LogUtils2.info(TAG, "myinfo = " + mInfo);
                // If the user's own contact is not loaded yet, the old nick text stays until a
                // later refresh.
                if (mInfo != null) {
                    nickText.setText(mInfo.getGroupNick(groupId));
                }
                nickText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else {
                nickText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                nickText.setText(R.string.kk_group_card_nick_set);
            }
        }
    }

    // Lets the separate listener classes reach the private showApplyForbidden
    static void forbidApply(GroupCard card, int rsId) {
        // Static entry point taking the card explicitly, so listeners holding a GroupCard can
        // trigger the forbidden state.
        card.showApplyForbidden(rsId);
    }

    /**
     * Disables the join button, greys it, and reveals the why view; rsId is handed to its listener
     * as the reason text. Nothing in this class hides the why view again.
     */
    void showApplyForbidden(int rsId) {
        operationView.setEnabled(false);
        operationText.setText(R.string.kk_group_card_apply_forbidden);
        operationText.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_app_color_dark_gray));
        operationWhyView.setVisibility(View.VISIBLE);
        operationWhyView.setOnClickListener(new CannotApplyHintListener(this, rsId));
    }

    //修改群内昵称
    public void onNickChangeClick(View view) {
        // Opens the nick editor only when the user's own contact is cached; passing a null
        // listener means no load callback is requested here. The result returns as
        // GroupAction.changeGroupNick, which dismisses the dialog.
        LogUtils2.verbose(TAG, "onNickChangeClick:");
        String nickName = "";
        UserInfo mInfo = ContactManager.getInstance().getContact(AppSettings.getInstance().getUserId(), null);
        if (mInfo != null) {
            nickName = mInfo.getGroupNick(groupId);
            nickEditDialog = new GroupCardEditDialog(this, 2, groupId, nickName);
            nickEditDialog.show();
        }
    }

    //群消息提示设置
    public void onNotofySetClick(View view) {
        // The popup gets the current getJoinLimit value and whether the viewer is owner or admin;
        // its cancel and option listeners receive this card, and it is shown from the top with
        // bottom gravity.
        LogUtils2.verbose(TAG, "onNotofySetClick:");
        GroupNotifyPopup notifyPopup;
        // 群主或管理员
        if (isOwner || isAdmin) {
            notifyPopup = new GroupNotifyPopup(this, groupInfo.getJoinLimit(), true);
        } else {
            notifyPopup = new GroupNotifyPopup(this, groupInfo.getJoinLimit(), false);
        }

        notifyPopup.setCancelListener(new FooterClickListener(this));
        notifyPopup.setOptionListener(new ItemSetClickListener(this));
        popupHelper.setContent(notifyPopup);
        popupHelper.showAtTop(Gravity.BOTTOM);
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The page report is sent after super, so it runs while the activity is already finishing.
        super.onBackPressed();
        RemarkReporter.insertNormalPage(this, "151", "97");
    }

    public void onChangeGroupIcon() {
        // A two-item menu for the icon source; each item gets its own listener class holding this
        // card and the dialog, so the menu can be closed from there.
        ContextMenuDialog dialog = new ContextMenuDialog(this);
        dialog.setStyle(1);
        dialog.addItem(com.galmeto.bangim.R.string.kk_take_photo_camera, com.galmeto.kkplugin.R.color.kk_standard_pink, new MuteCardClickListener(this, dialog), com.galmeto.kkplugin.R.id.group_take_photo)
                .addItem(com.galmeto.bangim.R.string.kk_take_photo_grallery, com.galmeto.kkplugin.R.color.kk_standard_pink, new ClearCardClickListener(this, dialog), com.galmeto.kkplugin.R.id.group_photos)
                .show();
    }

    /**
     * Checks run in order and the first failure shows its toast: SD card, then a login token, then
     * network, where network type 0 counts as none. The method returns true only when all three
     * pass.
     */
    final boolean checkPhotoPrerequisites() {
        boolean canUpload = false;

        if (!CommonUtils.isSdCardMounted()) {
            CommonUtils.showShortToastRes(this, R.string.kk_no_sdcard);
        } else if (AppSettings.getInstance().getToken() == null) {
            CommonUtils.showShortToastRes(this, com.galmeto.kkcommon.R.string.kk_login_not_yet);
        } else if (CommonUtils.getNetworkType(this) == 0) {
            CommonUtils.showShortToastRes(this, R.string.kk_error_no_network);
        } else {
            canUpload = true;
        }
        return canUpload;
    }

    /**
     * Saves the target file in a field because onActivityResult reads it back to start the crop;
     * only a missing camera app is caught, and then nothing is shown.
     */
    final void launchCamera() {
        LogUtils2.info(TAG, "pickCameraAvatar");
        try {
            cameraPhotoFile = new File(cameraDir, createPhotoFileName());
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPhotoFile));
            takePhotoIntent.putExtra("return-data", true);
            startActivityForResult(takePhotoIntent, requestCodeCamera);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for an image with crop extras at a 4 by 4 aspect, output as JPEG to tempIconUri; the
     * result returns under requestCodeGallery, the same code used after a camera crop.
     */
    final void launchGallery() {
        LogUtils2.info(TAG, "pickGalleryAvatar");
        try {
            final Intent intent;
            if (brandXiaomi.equals(Build.BRAND)) {
                intent = new Intent(Intent.ACTION_PICK, null);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            }
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 4);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempIconUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection

            startActivityForResult(intent, requestCodeGallery);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "IMG_" plus a yyyy_MM_dd_HH_mm_ss timestamp plus ".jpg", so two captures within the
     * same second map to the same file.
     */
    private String createPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
        String fileName = "IMG_" + dateFormat.format(date) + ".jpg";
        return fileName;
    }

    /**
     * Any result other than RESULT_OK is ignored. A camera result is turned into a crop request
     * sent with requestCodeGallery, so both sources end up in the gallery branch, which uploads
     * the cropped image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requestCodeCamera:
                    // If the camera did not write the expected file, a file-not-found toast ends
                    // the flow.
                    if (cameraPhotoFile != null && cameraPhotoFile.exists()) {
                        try {
                            Intent intent = new Intent("com.android.camera.action.CROP");
                            intent.setDataAndType(Uri.fromFile(cameraPhotoFile), "image/*");
                            intent.putExtra("crop", "true");
                            intent.putExtra("aspectX", 4);
                            intent.putExtra("aspectY", 4);
                            intent.putExtra("scale", true);
                            intent.putExtra("return-data", false);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempIconUri);
                            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                            intent.putExtra("noFaceDetection", true); // no face detection
                            startActivityForResult(intent, requestCodeGallery);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommonUtils.showShortToastRes(this, R.string.kk_error_file_not_found);
                    }
                    break;
                case requestCodeGallery:
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(this);
                        loadingDialog.setCanceledOnTouchOutside(false);
                        loadingDialog.setCancelable(true);
                        loadingDialog.setMessage(getString(com.galmeto.bangim.R.string.kk_uploading));
                    }
                    // The dialog stays up until onFailure, or onResult for setGroupInfo after the
                    // icon URL is saved.
                    loadingDialog.show();

                    String imgPath = "";
                    // Below API 19 the crop is read straight from the temp file; from 19 on, a
                    // returned URI is resolved to a path and the temp file is the fallback.
                    if (Build.VERSION.SDK_INT < 19) {
                        imgPath = tempIconFile.getAbsolutePath();
                    } else {
                        // the crop result may come back without an intent; fall back to the temp file then
                        Uri uri = data != null ? data.getData() : null;
                        if (uri == null) {
                            imgPath = tempIconFile.getAbsolutePath();
                        } else {
                            imgPath = CommonUtils.getPathFromUri((Context) this, uri);
                        }
                    }
                    UploadTask task = new UploadTask(imgPath, 0);
                    // The current time is passed along with the task and this activity as the
                    // UploadListener.
                    UploadManager.getInstance().upload(task, this, System.currentTimeMillis());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onProgress(int byteCount, int length, JSONObject infoBack) {
        LogUtils2.verbose(TAG, "News onProgress " + byteCount + " , length = " + length);

        // Turns bytes sent into a whole percent: 512 of 2048 bytes gives 0.25 * 100 = 25. A zero
        // byte count is skipped.
        if (byteCount != 0)
            handler.obtainMessage(msgUploadProgress, (int) (((float) byteCount / length) * 100), 0);
    }

    @Override
    public void onSuccess(JSONObject infoBack) {
        if (infoBack != null) {
            LogUtils2.verbose(TAG, "News onProgress onSuccess:" + infoBack.toString());
            // Joins the returned domain and url values and appends "!128"; a missing key yields
            // null, which concatenates as the text "null". Only the icon argument is non-null in
            // the change request, and its result comes back in onResult as setGroupInfo.
            String url = getJsonString(infoBack, "domain") + getJsonString(infoBack, "url") + "!128";
            LogUtils2.verbose(TAG, "News onProgress onSuccess thumbUrl = " + url);
            GroupChatManager.getInstance().getGroupManager().changeGroupInfo(groupId, null, url, null, this);
        }
    }

    @Override
    public void onFailure(Throwable error, JSONObject infoBack) {
        if (error != null)
            LogUtils2.verbose(TAG, "News onProgress onFailure:" + error.getMessage());
        if (infoBack != null)
            LogUtils2.verbose(TAG, "News onProgress onFailure:" + infoBack.toString());

        // Upload failure always toasts; the dialog is dismissed only if it is still showing.
        CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_upload_failed);
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Returns null when the object is null, the key is absent, or getString throws.
     */
    private String getJsonString(JSONObject jsonObject, String key) {
        String result = null;
        if (jsonObject != null && jsonObject.has(key)) {
            try {
                result = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused activity switches to the new group id and reloads; the previous groupInfo and
        // joinApplied stay until the new result arrives.
        super.onNewIntent(intent);
        groupId = intent.getLongExtra("groupid", 0);
        idText.setText(String.valueOf(groupId));
        requestGroupCard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemarkReporter.insertNormalPage(this, "151", "99");
    }

    private String serviceKey;

    @Override
    protected void onDestroy() {
        // Releases the IM registration from onCreate and the contact callbacks that getContact
        // calls registered with this activity.
        super.onDestroy();
        if (serviceKey != null) {
            ImDispatcher.getInstance().unregister(serviceKey);
            serviceKey = null;
        }

        ContactManager.getInstance().removeCallback((ContactManager.ContactLoadListener) this);
    }

    @Override
    public void onResult(GroupAction action, int rc, Object... params) {
        LogUtils2.info(TAG, "onResult msgType = " + action + ", rc = " + rc);

        if (action == GroupAction.getGroupCardInfo) {
            LogUtils2.info(TAG, "get groupCard rc=" + rc + ",info=" + params[0]);
            loadingDialog.dismiss();
            if (rc == 0) {
                groupInfo = (GroupInfo) params[0];
                // params[0] carries the loaded GroupInfo only when rc is 0.
                handler.sendMessage(handler.obtainMessage(msgRefreshUi));
            } else {
                Message m = handler.obtainMessage(msgLoadFailed);
                m.arg1 = R.string.kk_group_card_get_failed;
                handler.sendMessage(m);
            }
        } else if (action == GroupAction.destroyGroup) {
            runOnUiThread(new DestroyGroupRunnable(this, rc));
        } else if (action == GroupAction.quitGroup) {
            runOnUiThread(new QuitGroupRunnable(this, rc));
        } else if (action == GroupAction.applyJoinGroup) {
            loadingDialog.dismiss();
            // The ok or failed string is picked here, but only the success path shows it; -8 shows
            // the group-full toast, and any other code just dismisses the dialog.
            int rsId = (rc == 0) ? R.string.kk_group_card_apply_ok : R.string.kk_group_card_apply_failed;
            LogUtils2.verbose(TAG, "applyJoinGroup rc = " + rc);
            if (rc == 0) {
                // Setting the flag before the refresh makes updateGroupInfo show the disabled
                // pending-check button.
                joinApplied = true;
                handler.sendMessage(handler.obtainMessage(msgRefreshUi));
                Message m = handler.obtainMessage(msgShowToast);
                m.arg1 = rsId;
                handler.sendMessage(m);
            } else if (rc == -8) {
                CommonUtils.showShortToastRes(this, R.string.kk_group_join_failed_maxnum);
            }
        } else if (action == GroupAction.setGroupInfo) {
            loadingDialog.dismiss();
            LogUtils2.verbose(TAG, "setGroupInfo rc = " + rc);
            if (nickEditDialog != null) nickEditDialog.dismiss();
            if (rc == 0) {
                GroupInfo info = (GroupInfo) params[0];
                // Only non-empty fields are copied into groupInfo, so a field cleared to empty on
                // the server keeps its old local value. The refresh and toast are posted before
                // the merged info is written back to the group cache.
                if (info != null) {
                    if (!TextUtils.isEmpty(info.getIconUrl())) {
                        groupInfo.setIconUrl(info.getIconUrl());
                        LogUtils2.verbose(TAG, "setGroupInfo getGroupIconUrl = " + info.getIconUrl());
                    }
                    if (!TextUtils.isEmpty(info.getName())) {
                        groupInfo.setName(info.getName());
                    }
                    if (!TextUtils.isEmpty(info.getDesc())) {
                        groupInfo.setDesc(info.getDesc());
                    }
                    Message msg = handler.obtainMessage(msgRefreshUi);
                    handler.sendMessage(msg);
                    msg = handler.obtainMessage(msgShowToast);
                    msg.arg1 = R.string.kk_revise_ok;
                    handler.sendMessage(msg);
                    GroupChatManager.getInstance().getGroupManager().getGroupCache().updateGroup(groupInfo);
                }
            } else {
                runOnUiThread(new ReviseFailedRunnable(this));
            }
        } else if (action == GroupAction.changeGroupNick) {
            if (nickEditDialog != null) nickEditDialog.dismiss();
            LogUtils2.verbose(TAG, "changeGroupNick : " + rc);
            Message msg;
            if (rc == 0) {
                msg = handler.obtainMessage(msgShowToast);
                msg.arg1 = R.string.kk_revise_ok;
                handler.sendMessage(msg);
                // A successful nick change marks the group as enabled, which switches
                // updateMembers to showing the stored nick.
                if (!groupInfo.isEnabled()) {
                    groupInfo.setEnabled(true);
                }
            } else {
                msg = handler.obtainMessage(msgShowToast);
                msg.arg1 = R.string.kk_revise_failed;
                handler.sendMessage(msg);
            }
        } else if (action == GroupAction.setGroupNotofy) {
            if (rc == 0) {
                // On success params[0] is the new notify value, forwarded to the handler in arg1.
                int notifyVaule = (Integer) params[0];
                Message msg = handler.obtainMessage(msgNotifySet);
                msg.arg1 = notifyVaule;
                handler.sendMessage(msg);
            } else {
                int resId = com.galmeto.bangim.R.string.kk_error_server_rc;
                // Codes 403 and 404 map to "not in group" and "group not exists"; the chosen text
                // is only logged.
                switch (rc) {
                    case 403:
                        resId = R.string.kk_group_not_in;
                        break;
                    case 404:
                        resId = R.string.kk_group_not_exists;
                        break;
                    default:
                        break;
                }
                LogUtils2.verbose(TAG, "setGroupInfo rc error = " + getString(resId));
            }
        }
    }

    /**
     * These listeners are created during construction with this card and attached or removed in
     * applyRolePermissions and updateGroupInfo.
     */
    private View.OnClickListener rightClickListener = new GroupMoreMenuListener(this);
    private View.OnClickListener avatarClickListener = new ChangeIconClickListener(this);
    private View.OnClickListener nameClickListener = new OwnerPermissionClickListener(this);
    private View.OnClickListener infoClickListener = new AdminPermissionClickListener(this);
    private View.OnClickListener memberClickListener = new MembersClickListener(this);

    @SuppressLint("HandlerLeak")
    private Handler handler = new GroupCardHandler(this);

    @Override
    public void onLoaded(long mKId) {
        LogUtils2.verbose(TAG, "onContactPrepared : " + mKId);
        Message msg = handler.obtainMessage(msgNickChanged);
        handler.sendMessage(msg);
    }

    /**
     * Linear scan of the current members by user id; returns null if the card is not loaded yet or
     * the id is absent.
     */
    private UserInfo findMemberById(long memberId) {
        if (groupInfo == null) return null;
        List<UserInfo> members = groupInfo.getMembers();
        for (UserInfo userInfo : members) {
            if (userInfo.getUserId() == memberId) {
                return userInfo;
            }
        }

        return null;
    }

    @Override
    public void onImEvent(XmppMessage xmppMessage) {
        LogUtils2.verbose(TAG, "onXMPPMsg:" + xmppMessage.toString());

        switch (xmppMessage.getTaskType()) {
            case IM_LONGINED_MSG:
                if (xmppMessage.getResultCode() == 0) {
                    joinApplied = false;
                    requestGroupCard();
                }
                break;
            case IM_GROUP_STATE_CHANGED:
                Object[] data = xmppMessage.getData();
                // Group state events need three entries: an update type, then soureKid, which must
                // equal this card's groupId, then the affected user id.
                if (data == null || data.length < 3) return;
                LogUtils2.info(TAG, "data:" + data);
                String updateType = "";
                long soureKid = 0;
                long targetKId = 0;
                // Values of the wrong type keep their defaults, so a non-Long target stays 0 and
                // the event is dropped by the check below.
                if (data[0] != null && data[0] instanceof String) updateType = (String) data[0];
                if (data[1] != null && data[1] instanceof Long) soureKid = (Long) data[1];
                if (data[2] != null && data[2] instanceof Long) targetKId = (Long) data[2];
                if (groupId != soureKid || targetKId <= 0) return;
                long myKid = AppSettings.getInstance().getUserId();
                // Kicking this user clears the pending flag and reloads, with a dialog only if the
                // app is in the foreground; a kick of anyone else just reloads.
                if (updateType.equals("kick")) {
                    if (myKid == targetKId) {
                        joinApplied = false;
                        requestGroupCard();
                        if (CommonUtils.isAppOnForeground(this)) {
                            CommonUtils.showRetryDialogRes(this, R.string.kk_group_mem_out_kicked_dialog);
                        }
                    } else {
                        requestGroupCard();
                    }
                } else if (updateType.equals("quit")) {
                    UserInfo userInfo;
                    // Only another member's quit is applied, and only if that member is in the
                    // loaded list; the count drops by one, for example 10 to 9.
                    if (myKid != targetKId) {
                        userInfo = findMemberById(targetKId);
                        if (userInfo != null) {
                            groupInfo.getMembers().remove(userInfo);
                            groupInfo.setNowCount(groupInfo.getNowCount() - 1);
                            handler.sendMessage(handler.obtainMessage(msgRefreshUi));
                        }
                    }
                } else if (updateType.equals("destroy")) {
                    if (myKid != targetKId) {
                        CommonUtils.showRetryDialogRes(this, R.string.kk_group_destroyed_dialog);
                    }
                } else if (updateType.equals("in")) {
                    // A joined member is added as a bare UserInfo holding only the id, so its
                    // avatar comes from ContactManager in updateMembers.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserId(targetKId);
                    if (groupInfo != null) {
                        groupInfo.getMembers().add(userInfo);
                        groupInfo.setNowCount(groupInfo.getNowCount() + 1);
                    }
                    handler.sendMessage(handler.obtainMessage(msgRefreshUi));
                }
                break;
            case IM_APPLY_JOIN:
                // data[0] is cast to the question text and sent with the apply request; the result
                // returns as GroupAction.applyJoinGroup.
                loadingDialog.setMessage(getString(R.string.kk_group_card_applying));
                loadingDialog.show();
                Object[] param = xmppMessage.getData();
                String question = (String) param[0];
                GroupChatManager.getInstance().getGroupManager().applyGroup(groupId, question, this);
                break;
            case IM_REFRESH_MY_GROUPS:
                data = xmppMessage.getData();
                // This local groupId shadows the field, which is why the comparison uses
                // this.groupId.
                long groupId = 0;
                if (data != null && data.length > 0) {
                    groupId = (long) (Long) data[0];
                }
                if (groupId != 0 && groupId == this.groupId) {
                    // The cached entry replaces groupInfo outright, including its members and
                    // remark.
                    groupInfo = GroupChatManager.getInstance().getGroupManager().getGroupCache().getGroup(groupId);
                    handler.sendMessage(handler.obtainMessage(msgRefreshUi));
                }
                break;
            case IM_GROUP_NICK_CHANGED:
                Object[] messageData = xmppMessage.getData();
                // data[1] is the id of the user whose nick changed; only the logged-in user's
                // change triggers a refresh.
                long changeKId = (Long) messageData[1];
                if (changeKId == AppSettings.getInstance().getUserId()) {
                    Message msg = handler.obtainMessage(msgNickChanged);
                    handler.sendMessage(msg);
                }
                break;
            case removeGroupAdmin:
                if (groupInfo == null) return;
                Object removeAdmin = xmppMessage.getData()[0];
                if (removeAdmin != null && removeAdmin instanceof Long) {
                    long removeAdminId = (Long) removeAdmin;
                    LogUtils2.info(TAG, "remove admin id = " + removeAdminId);
                    if (removeAdminId == AppSettings.getInstance().getUserId()) {
                        // Dropping to "member" makes applyRolePermissions remove the edit arrows
                        // and listeners at once.
                        groupInfo.setRemark("member");
                        applyRolePermissions();
                    }
                }
                break;
            case setGroupAdmin:
                if (groupInfo == null) return;
                Object admin = xmppMessage.getData()[0];
                if (admin != null && admin instanceof Long) {
                    long adminId = (Long) admin;
                    LogUtils2.info(TAG, "set admin id = " + adminId);
                    if (adminId == AppSettings.getInstance().getUserId()) {
                        groupInfo.setRemark("admin");
                        applyRolePermissions();
                    }
                }
                break;
            case kickUser:
                if (xmppMessage.getResultCode() == 0) {
                    requestGroupCard();
                }
                break;
            default:
                LogUtils2.info(TAG, "onXMPPMsg goto default messagetype = " + xmppMessage.getTaskType());
                break;
        }
    }


}
