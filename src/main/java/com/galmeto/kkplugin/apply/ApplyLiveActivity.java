/*
 * Collects a real name, an ID card number, an operator id and a square poster photo, uploads the
 * photo, and then submits an actor application. Text watchers filter and cap each field, then call
 * updateSubmitState. That method enables the apply button only once the poster URL, name and card
 * are all filled. The photo path runs through the camera or gallery, then a crop that writes to
 * tempPosterPath, then an UploadTask. Message type 206 in onMsg is forwarded to handler as what 1.
 * MessageCenter registration lasts from onCreate to onDestroy, and inputs are saved to
 * GamePreferences on every pause.
 */
package com.galmeto.kkplugin.apply;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.net.upload.UploadManager;
import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.kkcommon.struct.IdentityInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.apply.request.ApplyActorRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class ApplyLiveActivity extends BaseActivity implements MessageCenter.MessageListener2 {

    final String logTag = ApplyLiveActivity.class.getSimpleName();

    /**
     * Request codes for camera capture, gallery pick and crop. Because they are final fields with
     * literal initializers, they are constant expressions, which the case labels in
     * onActivityResult require.
     */
    private final int requestCamera = 2;
    private final int requestGallery = 3;
    private final int requestCrop = 4;

    /**
     * Empty or null while no poster is available. resetPoster clears it, updateSubmitState keeps
     * the apply button disabled while it is empty, and saveInputs stores it as an empty string
     * when null.
     */
    String posterUrl;
    /**
     * Fixed crop destination under AppStorage.pictureDir. Each crop overwrites the same file, and
     * the upload reads from this path.
     */
    String tempPosterPath;

    /**
     * Token returned by MessageCenter.addListener, needed to unregister the same listener in
     * onDestroy.
     */
    private String msgToken;
    /**
     * File the camera app is told to write to. takePhoto sets it, and the camera result branch
     * checks that it exists.
     */
    private File cameraFile;
    private File cameraDir;
    private Uri cropOutputUri;

    boolean busy = false;

    /**
     * True between onPause and onResume. onMsg reads it so the relogin dialog is not shown while
     * the screen is paused.
     */
    private boolean paused;

    private LoadingDialog uploadingDialog;

    File tempPosterFile;
    /**
     * Created once by getProgressDialog and reused for every poster upload.
     */
    private ProgressDialog progressDialog;

    private RelativeLayout posterLayout;
    private Button applyButton;
    private TextView titleText;

    ImageView posterImage;
    TextView deleteText;
    EditText realNameInput;
    EditText cardInput;
    EditText operateIdInput;

    private ImageView backButton;
    private TextView checkResultText;
    boolean isSubmitting = false;

    @SuppressLint("HandlerLeak")
    public Handler handler = new ApplyLiveHandler(this);

    /**
     * One listener instance serves the back button, the poster area and the apply button, so it
     * must tell them apart by view.
     */
    private View.OnClickListener clickListener = new ApplyLiveClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kk_activity_apply_live);

        // The token is kept so onDestroy can remove exactly this registration.
        msgToken = MessageCenter.getInstance().addListener(this);
        bindViews();
        initTempFiles();
        // Runs after bindViews because updateSubmitState reads the input fields and the apply
        // button that bindViews looks up.
        initTitle();
    }



    private void bindViews() {
        checkResultText = (TextView) findViewById(R.id.check_result);
        backButton = (ImageView) findViewById(R.id.left_bt);
        titleText = (TextView) findViewById(R.id.kk_title_text);
        posterImage = (ImageView) findViewById(R.id.img_poster);
        posterLayout = (RelativeLayout) findViewById(R.id. layout_poster);
        deleteText = (TextView) findViewById(R.id.txt_delete);
        realNameInput = (EditText) findViewById(R.id.real_name);
        cardInput = (EditText) findViewById(R.id.txt_card);
        operateIdInput = (EditText) findViewById(R.id.txt_operateid);
        applyButton = (Button) findViewById(R.id.btn_apply);
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        findViewById(R.id.right_bt_text).setVisibility(View.GONE);

        backButton.setOnClickListener(clickListener);
        posterLayout.setOnClickListener(clickListener);
        applyButton.setOnClickListener(clickListener);

        // The card number keeps only digits and x or X, capped at 18 characters. The name has no
        // filter pattern and a cap of 10. The operator id keeps digits only, capped at 18.
        cardInput.addTextChangedListener(new InputFilterWatcher(cardInput, "[^0-9xX]", 18));
        realNameInput.addTextChangedListener(new InputFilterWatcher(realNameInput, "", 10));
        operateIdInput.addTextChangedListener(new InputFilterWatcher(operateIdInput, "[^0-9]",18));
        // This Handler is created on the UI thread during onCreate, so ApplyLiveTipRunnable runs
        // on that thread 100 ms later.
        new Handler().postDelayed(new ApplyLiveTipRunnable(this),100);
    }

    private void initTitle() {
        titleText.setText(ResourceUtils.getString2(R.string.main_apply_live_title));
        updateSubmitState();
    }

    /**
     * Called when the crop result arrives, just before the upload task is built.
     */
    final void sendPosterReady() {
        handler.sendEmptyMessage(2);
    }

    private void initTempFiles() {
        // Cropping and uploading share this one path, so only one poster file exists at a time.
        tempPosterPath = AppStorage.pictureDir + "tempPoster.jpg";
        cropOutputUri = Uri.parse("file://" + tempPosterPath);

        tempPosterFile = new File(tempPosterPath);
        // Makes sure the folder for the crop output exists before any crop is started.
        if (!tempPosterFile.getParentFile().exists())
            tempPosterFile.getParentFile().mkdirs();

        // Camera shots go to the public DCIM/Camera folder. mkdirs does nothing when the folder
        // already exists.
        cameraDir = new File(Environment.getExternalStorageDirectory() +
                "/DCIM/Camera");
        cameraDir.mkdirs();
    }

    /**
     * Removes characters that match a regex on every edit, trims the text to a maximum length, and
     * then refreshes the apply button state.
     */
    class InputFilterWatcher implements TextWatcher {
        /** 正则表达式过滤规则 */
        private Pattern filterPattern;

        /** 最大输入字数 */
        private int maxLength = 0;

        /**
         * Length recorded by onTextChanged and read in afterTextChanged to decide whether to
         * truncate.
         */
        private int newLength = 0;

        /** 最大输入字数后游标在编辑框内光标位置 */
        int selectionEnd = 0;

        private EditText editText;

        /**
         * An empty regex leaves filterPattern null, so filter returns its input unchanged. A
         * maximum length of 0 or less turns truncation off.
         */
        public InputFilterWatcher(EditText editText, String filterRegExp, int inputMaxLength) {
            if (!TextUtils.isEmpty(filterRegExp))
                filterPattern = Pattern.compile(filterRegExp);
            maxLength = inputMaxLength;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // nothing to do!
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Used only when editText is null. Otherwise it is overwritten below with the filtered
            // length.
            newLength = before + count;

            if (editText != null) {
                String value = editText.getText().toString();
                String result = filter(value);
                // setText calls this watcher again, and the equality check ends that loop because
                // the text is already filtered on the second pass. For example, typing "12a" into
                // the card field becomes "12", and the nested call sees no change.
                if (!value.equals(result)) {
                    editText.setText(result);
                }
                // The cursor is forced to the end, so truncation in afterTextChanged always cuts
                // from the tail.
                editText.setSelection(editText.length());
                newLength = editText.length();

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example with a cap of 18: typing the 19th digit gives newLength 19 and selectionEnd
            // 19, so delete(18, 19) drops the extra character. The delete calls the watcher again,
            // which then sees length 18 and leaves the text alone.
            if (maxLength > 0 && newLength > maxLength) {
                selectionEnd = editText.getSelectionEnd();
                s.delete(maxLength, selectionEnd);
            }

            updateSubmitState();
        }

        /**
         * 正则表达式过滤
         * @param value
         * @return 过滤后字符串
         */
        public String filter(String value) {
            // replaceAll removes every match. For example, the card pattern turns "12-3x" into
            // "123x".
            return filterPattern != null ? filterPattern.matcher(value).replaceAll("") : value;
        }

    }

    /**
     * Shows the uploading dialog and hands an ApplyActorRequest to TaskManager. The result comes
     * back through ApplyLiveUploadCallback.
     */
    final void submitApply(final String realName, final String cardNo,
                           String typeId, String operateId) {

        showUploadingDialog();

        IdentityInfo info = new IdentityInfo();
        info.realName = realName;
        // the caller passes the operator id as typeId and the uploaded photo's path as operateId
        info.identityNumber = cardNo;
        info.identityPictureOnHand = operateId;
        if (!TextUtils.isEmpty(typeId)) {
            // typeId must be numeric if it is non-empty, otherwise parseLong throws
            // NumberFormatException.
            info.operatorId = Long.parseLong(typeId);
        }

        // An applyState of -1 is the only value that sets the isAuthorFamily flag on the request.
        int applayState = ApplyLiveManager.getInstance().applyState;
        boolean isAuthorFamily = (applayState == -1);

        ApplyActorRequest request = new ApplyActorRequest(this,isAuthorFamily, info,
                new ApplyLiveUploadCallback(this));
        TaskManager.getInstance().submit(request);
    }



    @Override
    protected void onResume() {
        // Cleared first so onMsg can show the relogin dialog again.
        paused = false;
        super.onResume();
        if(ApplyLiveManager.getInstance() != null){
            // The check result line shows applyReason for every applyState except 1 and -100,
            // which hide it.
            if(ApplyLiveManager.getInstance().applyState != 1 && ApplyLiveManager.getInstance().applyState != -100){
                checkResultText.setVisibility(View.VISIBLE);
                checkResultText.setText(ApplyLiveManager.getInstance().applyReason);
            }else{
                checkResultText.setVisibility(View.GONE);
            }
        }
        // Page report with fixed codes 118 and 99. onBackPressed reports 118 and 97.
        RemarkReporter.insertNormalPage(this, "118", "99");
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Inputs are saved on every pause, including one that comes before finishing, so
        // GamePreferences holds the latest name, card and poster URL.
        saveInputs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.getInstance().removeListener(msgToken);
        msgToken = null;
    }

    final void resetPoster() {
        // Clearing the URL first disables the apply button at once. The file delete runs on its
        // own thread, which keeps the disk work off the UI thread.
        posterUrl = "";
        updateSubmitState();
        if (tempPosterFile.exists()) {
            new Thread(new DeleteLiveFileRunnable(this)).start();
        }
    }

    /**
     * The operator id field plays no part here, so an empty operator id does not block the button.
     */
    final void updateSubmitState() {
        String name = realNameInput.getText().toString().trim();
        String card = cardInput.getText().toString().trim();

        boolean state = true;
        if (TextUtils.isEmpty(posterUrl)) {
            state = false;
        }
        if (TextUtils.isEmpty(name)) {
            state = false;
        }
        if (TextUtils.isEmpty(card)) {
            state = false;
        }

        if (state) {
            applyButton.setEnabled(true);
        } else {
            applyButton.setEnabled(false);
        }
    }

    final void showPhotoChooser() {
        // Each guard shows a toast and returns before the chooser opens. The guards are: no
        // mounted SD card, no country name in GamePreferences, or a network type of 0.
        if (!CommonUtils.isSdCardMounted()) {
            CommonUtils.showShortToastRes(this, R.string.kk_no_sdcard);
            return;
        }
        if (GamePreferences.getInstance().getCountryName() == null) {
            CommonUtils.showShortToastRes(this, R.string.kk_login_not_yet);
            return;
        }
        if (CommonUtils.getNetworkType(this) == 0) {
            CommonUtils.showShortToastRes(this, R.string.kk_error_no_network);
            return;
        }

        // The first item is labelled for the camera and the second for the gallery. Each listener
        // is given this activity and the dialog.
        ContextMenuDialog photoDialog = new ContextMenuDialog(this);
        photoDialog.addItem(R.string.kk_take_photo_camera, R.color.kk_game_text_black,
                new ApplyLiveCancelListener(this, photoDialog))
                .addItem(R.string.kk_selsect_photo_grallery, R.color.kk_game_text_black,
                        new ApplyLiveConfirmListener(this, photoDialog)).show();
    }

    final void takePhoto() {
        LogUtils2.info(logTag, "pickCameraAvatar");
        try {
            String photoName = buildPhotoFileName();
            cameraFile = new File(cameraDir, photoName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera app write the image into cameraFile, which
            // onActivityResult then checks and crops.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            intent.putExtra("return-data", true);
            startActivityForResult(intent, requestCamera);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    final void pickFromGallery() {
        LogUtils2.info(logTag, "pickGalleryAvatar");
        // Below API 19 the generic GET_CONTENT picker is used. From 19 on, ACTION_PICK on the
        // external image store is used. Both are wrapped in a chooser and report back with
        // requestGallery.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent = Intent.createChooser(intent, "选择图片");
            startActivityForResult(intent, requestGallery);
        } else {
            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            );
            intent.setType("image/*");
            intent = Intent.createChooser(intent, "选择图片");
            startActivityForResult(intent, requestGallery);
        }
    }

    private String buildPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Produces names of the form IMG_yyyy_MM_dd_HH_mm_ss.jpg, using the default locale and
        // time zone, with one-second resolution.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return "IMG_" + dateFormat.format(date) + ".jpg";
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves all state unchanged.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case requestCamera:
                // cameraFile is null if takePhoto never ran in this instance. The file does not
                // exist if the camera app wrote nothing.
                if (cameraFile == null || !cameraFile.exists()) {
                    CommonUtils.showShortToastRes(this, R.string.kk_error_file_not_found);
                    break;
                }

                try {
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(Uri.fromFile(cameraFile), "image/*");
                    intent.putExtra("crop", "true");

                    // aspectX aspectY 是宽高的比例
                    intent.putExtra("aspectX", 4);
                    intent.putExtra("aspectY", 4);

                    intent.putExtra("scale", true);
                    // Setting return-data to false together with EXTRA_OUTPUT asks the crop
                    // activity to write its result to cropOutputUri rather than return a bitmap in
                    // the intent.
                    intent.putExtra("return-data", false);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", true); // no face detection

                    startActivityForResult(intent, requestCrop);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case requestGallery:
                // As in the camera case, startActivityForResult is wrapped in a try, so a device
                // without a crop handler does not crash here.
                Intent intent = new Intent("com.android.camera.action.CROP");

                // The source here is the URI returned by the picker, not a local file.
                intent.setDataAndType(data.getData(), "image/*");
                intent.putExtra("crop", "true");

                // aspectX aspectY 是宽高的比例
                intent.putExtra("aspectX", 4);
                intent.putExtra("aspectY", 4);

                intent.putExtra("scale", true);
                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", true); // no face detection

                try {
                    startActivityForResult(intent, requestCrop);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case requestCrop:
                // The cropped image is read from tempPosterPath, not from the result intent.
                sendPosterReady();
                final UploadTask task = new UploadTask(tempPosterPath, 8);
                // The cancel listener is given the task, so cancelling the dialog can reach the
                // upload.
                ProgressDialog dg = getProgressDialog(
                        getResources().getString(R.string.kk_uploading),
                        new ApplyLiveProgressCancelListener(this, task));
                task.setContext(ApplyLiveActivity.this);
                task.setDialog(dg);
                // The result is not returned here. The log in onMsg labels message type 206 as the
                // upload-complete message.
                UploadManager.getInstance().submit(task);
                dg.show();
                break;
        }
    }

    /**
     * Lazily builds one horizontal-style dialog and reconfigures it on each call. It becomes
     * cancelable with the given listener, or not cancelable when the listener is null. The message
     * is replaced every time.
     */
    private synchronized ProgressDialog getProgressDialog(String message,
                                                          DialogInterface.OnCancelListener cancelListener) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if (cancelListener != null) {
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(cancelListener);
        } else {
            progressDialog.setCancelable(false);
        }

        progressDialog.setMessage(message);
        return progressDialog;
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * The dialog is built once. The isShowing check keeps repeated submits from calling show
     * twice.
     */
    private void showUploadingDialog() {
        if (uploadingDialog == null) {
            uploadingDialog = new LoadingDialog(this);
            uploadingDialog.setMessage(getString(R.string.kk_discovery_uploading));
            uploadingDialog.setCanceledOnTouchOutside(false);
            uploadingDialog.setCancelable(true);
        }
        if (!uploadingDialog.isShowing())
            uploadingDialog.show();
    }

    final void dismissUploadingDialog() {
        if (uploadingDialog != null && uploadingDialog.isShowing())
            uploadingDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        onBack();
        RemarkReporter.insertNormalPage(this, "118", "97");
    }

    final void onBack() {
        // Only finishes the activity. saveInputs still runs through onPause on the way out.
        finish();
    }

    private void saveInputs() {
        String realName = realNameInput.getText().toString().trim();
        // Trimmed values are stored, matching what updateSubmitState checks.
        GamePreferences.getInstance().setRealName(realName == null ? "" : realName);
        String userCard = cardInput.getText().toString().trim();
        GamePreferences.getInstance().setCardNumber(userCard == null ? "" : userCard);

        GamePreferences.getInstance().setPosterUrl(posterUrl == null ? "" : posterUrl);
    }

    @Override
    public void onMsg(AppMessage msg) {
        LogUtils2.verbose(logTag, "onMsg->" + msg.getMessageType());

        // Result code 30001005 is checked before the message type, so it takes priority over every
        // type. The relogin dialog appears only while the activity is neither finishing nor
        // paused.
        if (msg.getResultCode() == 30001005) {
            if (!isFinishing() && !paused) {
                RoomDialogUtil.showReloginDialog(this, ResourceUtils.getAppName(),
                        getString(R.string.kk_error_http_invalid_token), false);
            }
        } else {
            switch (msg.getMessageType()) {
                // Message type 10001013 shows a toast on result code 0 and only logs otherwise.
                // Types not listed are ignored.
                case 10001013:
                    if (msg.getResultCode() == 0) {
                        CommonUtils.showShortToastRes(getApplicationContext(), R.string.kk_game_login_success);
                    } else {
                        LogUtils2.error(logTag, "login failed");
                    }
                    break;
                case 206:
                    LogUtils2.debug(logTag, "onMsg-> YOUPAI_FILE_UPLOAD_COMPLETE");
                    // Posted as what 1, with the result code in arg1 and the payload as obj, so
                    // the handling runs on the handler's thread.
                    handler.sendMessage(handler.obtainMessage(1, msg.getResultCode(), 0, msg.getData()));
                    break;
            }
        }
    }

}
