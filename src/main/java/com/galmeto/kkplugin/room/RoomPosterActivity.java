/*
 * Runs the poster screen shown before a live stream. It shows the user's avatar as the poster,
 * lets the user edit the room theme, pick and crop a new poster image and upload it, and choose an
 * ip config from a CDN list before starting ChatRoom. Clicks on tagged views all go through one
 * integer switch in onClick. Theme text moves from themeEdit to themeTip when the editor hides,
 * and is then sent through HttpManager on themeSubmitter. A poster change is a chain of two
 * activity results: album pick (request 2), then crop (request 1) into posterUri, then preview and
 * upload. Server replies reach onMsg through a MessageCenter listener that is added in onCreate
 * and removed in onDestroy.
 */
package com.galmeto.kkplugin.room;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.util.KeyboardPopupWindow;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.net.upload.UploadManager;
import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.PathConstants;
import com.galmeto.kkplugin.PluginInitializer;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.apply.ApplyManager;
import com.galmeto.kkplugin.http.HttpManager;
import com.galmeto.kkplugin.http.PluginErrorMapper;
import com.galmeto.kkplugin.http.TaskQueue;
import com.galmeto.kkplugin.util.PluginUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.regex.Pattern;

/**
 * One instance serves as the click listener for every tagged view and as the MessageCenter
 * listener, so both onClick and onMsg run against the same view fields and roomInfo.
 */
@SuppressLint("NewApi")
public class RoomPosterActivity extends BaseActivity implements View.OnClickListener, MessageCenter.MessageListener2 {
    private KKPluginShareView shareView;
    private ImageView cdnItem3SelectedIcon;
    private ImageView cdnItem2SelectedIcon;
    private ImageView cdnItem1SelectedIcon;
    private View cdnChoicesLayout;
    private ImageView cdnTipImage;
    /**
     * Kept so the looping tip animation can be cleared in onChangeCdnClick and onDestroy.
     */
    private Animation cdnTipAnimation;
    /**
     * True while the header bar animates in showThemeEditor or hideThemeEditor; showKeyboardPopup
     * does nothing while it is set.
     */
    boolean animating = false;
    /**
     * Bottom margin given to posterEditView when the theme editor moves it to the bottom of the
     * screen.
     */
    protected int keyboardMargin;
    private View rootView;
    private ImageView posterImage;

    View themeTouchArea, coverView, posterEditView, headerLayout;
    private TextView themeTip, topApplyTips;
    private EditText themeEdit;
    private Button doneButton, changePosterButton, startLiveButton;
    private ImageView closeButton;
    boolean editingTheme;
    private String avatarUrl;

    UserProfile roomInfo;
    View posterCover;
    private Dialog errorDialog;
    /**
     * Queue that runs theme-change requests built in onClick cases 2 and 3.
     */
    private TaskQueue themeSubmitter = new TaskQueue();
    ProgressDialog uploadDialog;
    KeyboardPopupWindow shareDialog;
    private File posterFile;
    /**
     * Crop output location; posterFile built in ensurePosterFile points to the same path without
     * the file scheme.
     */
    private String posterFileUrl = "file://"
            + PathConstants.POSTER_FROM_ALBUM;
    private Uri posterUri = Uri.parse(posterFileUrl);


    private String listenerKey;

    /**
     * Set when a start is deferred; onResume then calls startLive once and clears it.
     */
    boolean pendingStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Plugin singletons must be set up before super.onCreate and before AccountManager is used
        // below.
        if (!AccountManager.isInitialized()) {
            PluginInitializer.init(getApplicationContext());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_plugin_room_poster_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        AccountManager.getInstance().handleIntent(getIntent());
        // roomInfo is filled from cached preferences so the screen has data before any server
        // reply; onMsg may later replace it.
        roomInfo = new UserProfile();
        roomInfo.setUserId(GamePreferences.getInstance().getUserId());
        roomInfo.setNickname(GamePreferences.getInstance().getNickname());
        roomInfo.setNickname(GamePreferences.getInstance().getRoomNickname());
        roomInfo.setPortraitUrl(GamePreferences.getInstance().getPortraitUrl());
        roomInfo.roomTheme = GamePreferences.getInstance().getRoomTheme();
        roomInfo.setRoomId(GamePreferences.getInstance().getRoomId());
        roomInfo.setActorLevel(GamePreferences.getInstance().getActorLevel());

        initViews();
        initData();
        
        // The returned key is the only handle for unregistering, so it is kept until onDestroy.
        listenerKey = MessageCenter.getInstance().addListener(this);
    }

    private void initViews() {

        rootView = findViewById(R.id.room_poster_root);
        posterImage = (ImageView) findViewById(R.id.room_poster);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) posterImage.getLayoutParams();
        // Poster height is the difference of the two PathConstants values.
        lp.height = PathConstants.widthSetting - PathConstants.orientation;
        posterImage.setLayoutParams(lp);
        posterImage.invalidate();
        // Each clickable view gets a distinct Integer tag; onClick casts the tag, so a view with
        // no tag or a non-Integer tag registered here would throw there.
        posterImage.setTag(7);
        posterImage.setOnClickListener(this);
        cdnTipImage = (ImageView) findViewById(R.id.change_cdn_tip);
        cdnChoicesLayout = findViewById(R.id.cdn_choices_layout);
        cdnItem1SelectedIcon = (ImageView) findViewById(R.id.cdn_item_1_selected_icon);
        cdnItem2SelectedIcon = (ImageView) findViewById(R.id.cdn_item_2_selected_icon);
        cdnItem3SelectedIcon = (ImageView) findViewById(R.id.cdn_item_3_selected_icon);
        // Marks the CDN item that matches the stored ip config; values other than 2, 3 or 4 leave
        // all three icons as the layout set them.
        selectCdnItem(AccountManager.getInstance().getIpConfig());

        // The tip stays until the user first opens the CDN choices, which turns shouldShowCdnTip
        // off.
        if (AccountManager.getInstance().shouldShowCdnTip()) {
            cdnTipImage.setVisibility(View.VISIBLE);
            cdnTipAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.kk_plugin_poster_cdn_tip_anim);
            cdnTipImage.startAnimation(cdnTipAnimation);
        } else {
            cdnTipImage.setVisibility(View.GONE);
        }

        themeTouchArea = findViewById(R.id.room_theme_touch_area);
        themeTouchArea.setTag(1);
        themeTouchArea.setOnClickListener(this);
        themeTip = (TextView) findViewById(R.id.room_theme_tip);
        coverView = findViewById(R.id.room_poster_cover_view);
        coverView.setTag(2);
        coverView.setOnClickListener(this);
        // Looks up the same id as coverView, so both fields refer to one view.
        posterCover = findViewById(R.id.room_poster_cover_view);
        posterEditView = findViewById(R.id.room_poster_edit_view);
        doneButton = (Button) findViewById(R.id.done_btn);
        doneButton.setTag(3);
        doneButton.setOnClickListener(this);
        changePosterButton = (Button) findViewById(R.id.change_poster_btn);
        changePosterButton.setTag(4);
        changePosterButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.close_btn);
        closeButton.setTag(5);
        closeButton.setOnClickListener(this);
        startLiveButton = (Button) findViewById(R.id.start_live_btn);
        startLiveButton.setTag(6);
        startLiveButton.setOnClickListener(this);
        topApplyTips = (TextView) findViewById(R.id.top_apply_tips);
        headerLayout = findViewById(R.id.room_poster_header_layout);
        themeEdit = (EditText) findViewById(R.id.room_theme_edit);
        themeEdit.addTextChangedListener(new PosterActivityTextWatcher(this));
        // Starts without focus so the keyboard does not open until the editor is shown.
        themeEdit.clearFocus();

        shareView = (KKPluginShareView) findViewById(R.id.kk_plugin_share_view);
        shareView.setOnTouchListener(new PosterActivityTouchListener(this));

    }

    /**
     * Loads the avatar into the poster view as a square bitmap of widthSetting pixels; with no
     * avatar URL the layout's own image stays.
     */
    private void initData() {
        avatarUrl = UserSettings.getInstance().getAvatarUrl();
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(this)
                    .load(avatarUrl)
                    .asBitmap()
                    .placeholder(R.drawable.kk_plugin_default_avatar_big_men)
                    .override(PathConstants.widthSetting,
                            PathConstants.widthSetting).into(posterImage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In this environment, applyState 0 shows the apply tips, and start live is enabled only
        // when applyFlag is also 0; any other applyState hides the tips and enables it.
        if (AppSettings.environment == 10) {

            if (ApplyManager.getInstance().applyState == 0) {

                if (ApplyManager.getInstance().applyFlag != 0) {
                    startLiveButton.setEnabled(false);
                } else {
                    startLiveButton.setEnabled(true);
                }

                topApplyTips.setVisibility(View.VISIBLE);
            } else {
                startLiveButton.setEnabled(true);
                topApplyTips.setVisibility(View.GONE);
            }
        }

        // Runs a start deferred by onClick once the activity is back in front.
        if (pendingStart) {
            // 开始直播
            startLive();
            pendingStart = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops MessageCenter from calling onMsg on a destroyed activity; nulling
        // the key makes a second call harmless.
        if (listenerKey != null) {
            MessageCenter.getInstance().removeListener(listenerKey);
            listenerKey = null;
        }
        // Stops the repeating tip animation so it no longer runs on the view after destroy.
        cdnTipImage.clearAnimation();
        cdnTipImage.invalidate();
        roomInfo = null;
    }

    /**
     * Toggles between portrait and landscape: label "Vert" becomes "Hori" and sets horizontal
     * true; any other label, including the initial one if it is not exactly "Vert", goes to "Vert"
     * and false.
     */
    public void onVHClick(View v) {
        TextView tv = (TextView) v;
        if (tv.getText().equals("Vert")) {
            tv.setText("Hori");
            AccountManager.getInstance().setHorizontal(true);
        } else {
            tv.setText("Vert");
            AccountManager.getInstance().setHorizontal(false);
        }
    }

    /**
     * Creates the popup once and reuses it; skipped while the header is animating so it does not
     * open mid-transition.
     */
    public void showKeyboardPopup() {
        if (!animating) {
            if(shareDialog == null) {
                shareDialog = new KeyboardPopupWindow(this);
                shareDialog.getKeyboardLayout().setListener(
                        new PosterActivityKeyboardListener(this));
            }
            // Asks PluginUtil to hide the soft input after a delay of 50 before the popup is shown
            // on rootView.
            PluginUtil.scheduleInputHide(this, 50);
            shareDialog.show(rootView);
        }
    }

    /**
     * Opens theme editing: moves posterEditView from the top to the bottom with keyboardMargin,
     * shows the cover over the rest of the screen, and animates the header out of the way.
     */
    final void showThemeEditor() {
        editingTheme = true;
        RelativeLayout.LayoutParams posterParams = (RelativeLayout.LayoutParams) posterEditView
                .getLayoutParams();
        posterParams.bottomMargin = keyboardMargin;
        // The top rule must be cleared before the bottom rule is added, otherwise both anchors
        // apply and the view stretches.
        posterParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        posterParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                RelativeLayout.TRUE);

        posterCover.setVisibility(View.VISIBLE);
        posterCover.bringToFront();
        posterEditView.setLayoutParams(posterParams);
        posterEditView.requestLayout();
        posterEditView.invalidate();

        EditText editText = themeEdit;
        String hintText = getResources().getString(
                R.string.room_theme_touch_area_tip_text);
        // themeTip holds either real theme text or the hint string, so the editor is prefilled
        // only with real text; with the hint or empty tip the editor keeps its current text.
        if (hintText.equals(themeTip.getText())
                || TextUtils.isEmpty(themeTip.getText())) {

        } else {
            editText.setText(themeTip.getText());
        }
        editText.requestFocus();

        Animation an = AnimationUtils.loadAnimation(this,
                R.anim.kk_plugin_poster_title_bar_in);
        an.setAnimationListener(new PosterActivityShowAnimationListener(this));
        // Set before the animation starts; the listener passed above is handed the activity so it
        // can react when the animation ends.
        animating = true;
        headerLayout.startAnimation(an);
        LogUtils2.info("","1111 show keyboard");
    }

    @SuppressLint("NewApi")
    final void hideThemeEditor() {

        // Copies the edit back into themeTip in black, or puts back the gray hint when empty;
        // showThemeEditor relies on this to tell a real theme from the hint.
        if (!TextUtils.isEmpty(themeEdit.getText())) {
            themeTip.setTextColor(getResources().getColor(
                    R.color.kk_background_black));

            themeTip.setText(themeEdit.getText());
        } else {
            themeTip.setTextColor(getResources().getColor(
                    R.color.kk_text_gray));
            themeTip.setText(getResources().getString(
                    R.string.room_theme_touch_area_tip_text));
        }
        PluginUtil.hideKeyboard(this, themeEdit);
        editingTheme = false;
        // Marked as animating before the out animation starts, so showKeyboardPopup stays blocked
        // until the listener reacts to its end.
        animating = true;
        Animation an = AnimationUtils.loadAnimation(this,
                R.anim.kk_plugin_poster_title_bar_out);
        an.setAnimationListener(new PosterActivityHideAnimationListener(this));
        headerLayout.startAnimation(an);
    }

    /**
     * Every click branch calls this first so an open CDN list closes on any other interaction.
     */
    final void hideCdnChoices() {
        if (cdnChoicesLayout.getVisibility() == View.VISIBLE) {
            cdnChoicesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        switch ((Integer) v.getTag()) {
            case 1:
                hideCdnChoices();
                showKeyboardPopup();
                break;
            case 6:
                com.e.a.f.a(this, "startstream_start");
                hideCdnChoices();
                // Network type 0 stops the start with a toast before any other check.
                if (PluginUtil.getNetworkType(this) == 0) {
                    PluginUtil.showShortToast(this,
                            R.string.kk_plugin_start_live_no_network);
                    return;
                }
                if (AppSettings.environment == 10) {

                    // In environment 10 the ApplyManager check can veto the start; it is given the
                    // activity as Context.
                    boolean canGoToLive = ApplyManager.getInstance().canGoToLive(
                            (Context) this);
                    if (!canGoToLive)
                        return;

                }
                // Network type 2 asks for confirmation first; the OK listener receives the
                // activity to continue the start, and cancel does nothing.
                if (PluginUtil.getNetworkType(this) == 2) {
                    RoomDialogUtil
                            .showTwoButtonDialog(
                                    this,
                                    null,
                                    getResources().getString(
                                            R.string.kk_plugin_start_live_mobile_network),
                                    getResources()
                                            .getString(
                                                    R.string.kk_plugin_start_continue_live),
                                    new PosterActivityOkListener(this),
                                    getString(R.string.kk_cancel), null, true);
                } else {
                    // Without an avatar the user gets a dialog instead of a start.
                    if (UserSettings.getInstance().getAvatar() == null) {
                        CommonUtils.showDialogRes(this,
                                R.string.kk_plugin_no_avatar_tip);

                    } else {
                        // needsPendingStart returns false, so this path calls startLive directly.
                        if (!needsPendingStart()) {
                            startLive();
                        } else {
                            pendingStart = true;
                        }
                    }

                }
                break;
            case 2:
                hideCdnChoices();
                // falls through: tapping the cover finishes theme editing like the done button
            case 3:
                com.e.a.f.a(this, "startstream_talk");
                hideCdnChoices();
                // Closes the editor first so themeTip shows the final text before the theme is
                // sent.
                if (editingTheme) {
                    hideThemeEditor();
                }
                if (!TextUtils.isEmpty(themeEdit.getText())) {
                    // Removes all whitespace, including inner spaces and line breaks: "my  room\n"
                    // becomes "myroom".
                    String theme = Pattern.compile("\\s*|\t|\r|\n")
                            .matcher(themeEdit.getText().toString()).replaceAll("");
                    if (theme != null) {
                        // The local value is stored at once; the server request is queued on
                        // themeSubmitter and its reply arrives in onMsg.
                        AccountManager.getInstance().setRoomTheme(theme);
                        PageResult pageTask = HttpManager.getInstance()
                                .changeRoomTheme(
                                        theme);
                        themeSubmitter.enqueue(pageTask);
                    }
                }
                break;
            case 4:
                hideCdnChoices();
                com.e.a.f.a(this, "startstream_changepic");
                // Starts the album pick, request 2, which onActivityResult follows with a crop.
                pickPosterFromAlbum();
                break;
            case 7:
                hideCdnChoices();
                break;
            case 5:
                hideCdnChoices();
                // Only the close button ends the screen without starting the stream.
                finish();
                break;
        }
    }

    /**
     * Finishes after starting ChatRoom so going back from the room does not return to this screen.
     */
    final void startLive() {

        Intent i = new Intent(this, ChatRoom.class);
        startActivity(i);
        finish();
    }

    final boolean needsPendingStart() {
        return false;
    }

    @Override
    public void onMsg(AppMessage message) {
        // Replies can arrive after the user has left; they are dropped once finishing.
        if (isFinishing()) {
            return;
        }

        final int result = message.getResultCode();
        // invalid token
        if (result == 30001005) {
            // Any earlier relogin dialog is dismissed so only one is shown; the token is cleared
            // before the dialog asks the user to log in again.
            if (errorDialog != null) {
                errorDialog.dismiss();
            }
            AccountManager.getInstance().setToken(null);
            errorDialog = RoomDialogUtil.showReloginDialog(this,
                    null, getString(R.string.kk_plugin_error_http_invalid_token), true);
            return;
        }

        switch (message.getMessageType()) {
            // A successful theme reply stores the theme both in AccountManager and in
            // GamePreferences, so the next onCreate reads it back.
            case 10005055:
                if (result == 0) {
                    String theme = message.getStringHParam();
                    if (theme != null) {
                        AccountManager.getInstance().setRoomTheme(theme);
                        GamePreferences.getInstance().setRoomTheme(theme);
                    }
                }
                break;
            case 10005002:
                if (result == 0) {
                    // On success the reply replaces roomInfo and its user id is cached; on failure
                    // an error toast is shown and the cached nickname is put back.
                    roomInfo = (UserProfile) message.getData();
                    GamePreferences.getInstance().setUserId(roomInfo.getUserId());
                } else {
                    PluginUtil.showShortToast(this, PluginErrorMapper.getErrorStringRes(result));
                    roomInfo.setNickname(GamePreferences.getInstance().getNickname());
                }
                break;
            case 206:
                // Only successful replies are forwarded; data and result code are copied into an
                // Android Message and handed to messageHandler.
                if (message.getResultCode() == 0) {
                    Message msg = new Message();
                    msg.obj = message.getData();
                    msg.arg1 = message.getResultCode();
                    messageHandler.sendMessage(msg);
                }
                break;
            case 10082:
                // Shows a share success or failure toast from the result code; no other state
                // changes.
                if (result == 0) {
                    PluginUtil.showShortToast(this, getString(R.string.kk_room_share_weibo)
                            + getString(R.string.kk_room_share_success));

                } else {
                    PluginUtil.showShortToast(this, getString(R.string.kk_room_share_weibo)
                            + getString(R.string.kk_room_share_failed));

                }
                break;
        }
    }

    /**
     * Created with the activity when the instance is constructed, so it already exists before
     * onMsg can post to it.
     */
    public Handler messageHandler = new PosterActivityHandler(this);

    /**
     * Below API 19 uses GET_CONTENT for any image; from 19 picks from external media images. Both
     * use request code 2, which onActivityResult matches.
     */
    private void pickPosterFromAlbum() {

        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(intent, "选择图片"),
                    2);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(intent, "选择图片"),
                    2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2: the picked image is sent to a crop activity that writes a square JPEG into
        // posterUri and returns no bitmap data.
        if (requestCode == 2) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // Parent folders of the crop output must exist before the crop activity writes there.
            ensurePosterFile();

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(data.getData(), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 4);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, posterUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            try {
                // If no crop activity exists, the exception is logged and the flow ends with the
                // poster unchanged.
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1) {
            if (resultCode != RESULT_OK) {
                return;
            }
            ensurePosterFile();
            // The dialog is cancelable but not by touching outside; cancel goes to a listener that
            // holds the upload task.
            uploadDialog = new ProgressDialog(this);
            uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            uploadDialog.setCanceledOnTouchOutside(false);
            uploadDialog.setCancelable(true);

            String picPath;
            // Below API 19 the upload always uses the crop file; from 19 it uses the path of the
            // returned Uri when present, otherwise the crop file.
            if (Build.VERSION.SDK_INT < 19) {
                picPath = posterFile.getAbsolutePath();
            } else {
                Uri selectedImage = Uri.parse("");
                if (data != null && data.getData() != null) {
                    selectedImage = data.getData();
                    picPath = PluginUtil.getPathFromUri(this, selectedImage);
                } else {
                    picPath = posterFile.getAbsolutePath();
                }
            }

            if (picPath != null) {
                // The preview is always decoded from the crop output, whatever picPath resolved
                // to; a null bitmap leaves the old image.
                Bitmap bitmap = decodeUri(posterUri);
                if (bitmap != null) {
                    posterImage.setImageBitmap(bitmap);
                    posterImage.invalidate();
                }

                // The task gets this activity and the dialog so upload progress can be shown; a
                // null picPath skips both upload and preview.
                UploadTask uploadRequest = new UploadTask(picPath,
                        0);

                uploadDialog.setMessage(getResources().getString(R.string.kk_plugin_uploading));
                uploadDialog.setOnCancelListener(new PosterActivityCancelListener(this,
                        uploadRequest));

                uploadRequest.setContext(this);

                uploadRequest.setProgressDialog(uploadDialog);

                UploadManager.getInstance().addTask(uploadRequest);
                uploadDialog.show();
            }
        }
        // Called for every request code so other results still reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates the File once and reuses it; mkdirs runs only when the parent folder is missing.
     */
    private void ensurePosterFile() {
        if (posterFile == null) {
            posterFile = new File(PathConstants.POSTER_FROM_ALBUM);
            if (!posterFile.getParentFile().exists()) {
                posterFile.getParentFile().mkdirs();
            }
        }
    }

    /**
     * Returns null if the Uri cannot be opened or the data cannot be decoded as an image.
     */
    private Bitmap decodeUri(Uri selectedImage) {

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(selectedImage));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Config values 2, 3 and 4 mark items 1, 2 and 3; other values leave the icons as they were.
     */
    private void selectCdnItem(int index) {
        switch (index) {
            case 2:
                cdnItem1SelectedIcon.setVisibility(View.VISIBLE);
                cdnItem2SelectedIcon.setVisibility(View.GONE);
                cdnItem3SelectedIcon.setVisibility(View.GONE);
                break;
            case 3:
                cdnItem2SelectedIcon.setVisibility(View.VISIBLE);
                cdnItem1SelectedIcon.setVisibility(View.GONE);
                cdnItem3SelectedIcon.setVisibility(View.GONE);
                break;
            case 4:
                cdnItem3SelectedIcon.setVisibility(View.VISIBLE);
                cdnItem1SelectedIcon.setVisibility(View.GONE);
                cdnItem2SelectedIcon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The first tap hides the tip and turns it off in AccountManager; each tap toggles the choices
     * list.
     */
    public void onChangeCdnClick(View view) {
        cdnTipImage.clearAnimation();
        cdnTipImage.invalidate();
        if (cdnTipImage.getVisibility() == View.VISIBLE) {
            cdnTipImage.setVisibility(View.GONE);
            AccountManager.getInstance().setShowCdnTip(false);
        }
        if (cdnChoicesLayout.getVisibility() != View.VISIBLE) {
            cdnChoicesLayout.setVisibility(View.VISIBLE);
        } else {
            cdnChoicesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores config 1 without changing the selected icons.
     */
    public void onIpConfigTest1(View view) {
        AccountManager.getInstance().setIpConfig(1);
    }

    public void onIpConfigTest2(View view) {
        AccountManager.getInstance().setIpConfig(2);
        selectCdnItem(2);
    }

    public void onIpConfigTest3(View view) {
        AccountManager.getInstance().setIpConfig(3);
        selectCdnItem(3);
    }

    public void onIpConfigTest4(View view) {
        AccountManager.getInstance().setIpConfig(4);
        selectCdnItem(4);
    }

    /**
     * Stores config -1 without changing the selected icons.
     */
    public void onIpConfigTest5(View view) {
        AccountManager.getInstance().setIpConfig(-1);
    }
}
