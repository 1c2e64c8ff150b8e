/*
 * Drives the chat input bar by wiring the text field, send/voice button, record button, emoji
 * panel and function panel to small listener classes that call back into its package-private
 * fields and methods. Typed text, camera or gallery pictures and finished voice recordings become
 * ChatMessage objects passed to the ChatInputListener. Picture picking starts an activity for
 * result, so the host must forward results to handleActivityResult, and camera capture depends on
 * photoFile having been set by pickCameraPhoto first. destroy drops the listener and releases the
 * recorder and popup.
 */
package com.galmeto.meshow.news.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.event.model.ActivityEvent;
import com.galmeto.kkcommon.event.model.AudioMessage;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.event.model.LocalPictureMessage;
import com.galmeto.kkcommon.event.model.PictureMessage;
import com.galmeto.kkcommon.room.chat.EmoManager;
import com.galmeto.kkcommon.util.BitmapThumbUtils;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.storage.StoragePathUtil;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.RoomAudioRecorder;
import com.galmeto.meshow.room.mode.RecordResult;
import com.galmeto.meshow.room.mode.RecordResultListener;
import com.galmeto.kkplugin.R;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * Handles actions on input area.
 *
 */
public class ChatInputView implements RecordResultListener {
    static final String TAG = ChatInputView.class
            .getSimpleName();

    /**
     * Implemented by the host to receive each text, picture or audio message this view builds.
     * Every send path checks for null first, so after destroy nothing is delivered.
     */
    public interface ChatInputListener {
        void onMessageReady(ChatMessage message);
        void onRecordStart();
    }

    public interface PathCallback {
        void onSend(String path);
    }

    /**
     * Camera output directory, fixed once when the class loads to DCIM/Camera on external storage
     * and created there by the static block. pickCameraPhoto puts each new photo file in it.
     */
    private static String picDir;
    static {
        if(picDir==null){
            File newpicDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            newpicDir.mkdirs();
            picDir = newpicDir.getAbsolutePath();
        }
    }

    enum InputMode {
        TXT, AUDIO
    }

    private View functionView;
    /**
     * Set by pickCameraPhoto before the camera starts and read back for request 1001, because the
     * camera writes to this file rather than returning a path in the result intent.
     */
    private File photoFile;
    private EmoTabBar emoView;
    private TextWatcher textWatcher = new SendButtonWatcher(this);
    private View.OnTouchListener touchListener = new RecordTouchListener(this);

    Button recordButton;
    Button sendButton;
    EditText chatEdit;
    LinearLayout emoLayout;
    ImageView clearButton;
    View rootView;
    View parentView;
    View redPoint;
    View airTicketTip;
    EmoManager chatInputSession;
    ChatInputListener chatListener;
    LocalPictureMessage sendSession;
    InputMode inputMode = InputMode.TXT;
    Dialog airTicketDialog;
    KeyEvent keyEvent;
    Context context;
    /**
     * Set true each time a recording result is delivered to onRecordResult.
     */
    boolean sentRecording = false;
    int startX;
    int startY;
    RoomAudioRecorder recorder;
    PopupWindow popupWindow;
    PathCallback pathCallback;

    public void setPathCallback(PathCallback pathCallback) {
        this.pathCallback = pathCallback;
    }

    public ChatInputView(View root, View parent) {
        rootView = root;
        context = rootView.getContext();
        parentView = parent;
        // The same listener goes on the root and on its list, so touching either closes an open
        // panel, or hides the keyboard if no panel was open.
        ChatInputTouchListener clickListener = new ChatInputTouchListener(this);
        rootView.setOnTouchListener(clickListener);
        rootView.findViewById(R.id.list).setOnTouchListener(clickListener);
        initViews(parent);
        // ChatHelperLoader is started last, on a new thread, after initViews has assigned the view
        // fields.
        new Thread(new ChatHelperLoader(this)).start();
    }

    public void setChatListener(ChatInputListener listener) {
        chatListener = listener;
    }

    /**
     * Looks up every input-bar view under body, which must contain all the ids used here, and
     * attaches the listener objects that call back into this instance.
     */
    private void initViews(View body) {
        LogUtils2.verbose(TAG, "init");
        functionView = body.findViewById(com.tencent.tmgp.meshow.R.id.function_view);
        emoLayout = (LinearLayout) body.findViewById(com.tencent.tmgp.meshow.R.id.muc_emo_layout);
        emoView = new EmoTabBar(context, emoLayout);
        recordButton = (Button) body.findViewById(com.tencent.tmgp.meshow.R.id.record_btn);
        chatEdit = (EditText) body.findViewById(com.tencent.tmgp.meshow.R.id.chat_edit);
        sendButton = (Button) body.findViewById(com.tencent.tmgp.meshow.R.id.send_btn);
        clearButton = (ImageView) body.findViewById(com.tencent.tmgp.meshow.R.id.chat_clear);
        clearButton.setOnClickListener(new ClearTextListener(this));

        body.findViewById(com.tencent.tmgp.meshow.R.id.plug_btn).setOnClickListener(new KeyboardShowListener(this));
        body.findViewById(com.tencent.tmgp.meshow.R.id.emo_btn).setOnClickListener(new ToolbarToggleListener(this));

        // new air ticket message
        redPoint = body.findViewById(com.tencent.tmgp.meshow.R.id.red_point);
        airTicketTip = body.findViewById(com.tencent.tmgp.meshow.R.id.air_ticket_new_tip);
        // Both badges follow persisted flags. AirTicketClickListener clears the flags and hides
        // the badges once the air-ticket entry is used.
        if (AppSettings.getInstance().isChatHasNewFunction()) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }

        if (AppSettings.getInstance().isAirTicketNew()) {
            airTicketTip.setVisibility(View.VISIBLE);
        } else {
           airTicketTip.setVisibility(View.INVISIBLE);
        }

        // register text changed listener
        chatEdit.setOnTouchListener(new PanelTouchListener(this));
        chatEdit.addTextChangedListener(textWatcher);
        emoView.setEmoClickListener(new ChatEmoClickListener(this));
        // init the views
        sendButton.setText("");
        sendButton.setBackgroundResource(com.tencent.tmgp.meshow.R.drawable.kk_im_chat_send_voice);
        sendButton.setOnClickListener(voiceClickListener);

        body.findViewById(com.tencent.tmgp.meshow.R.id.photo_view).setOnClickListener(new SendClickListener(this));
        body.findViewById(com.tencent.tmgp.meshow.R.id.take_photo_view).setOnClickListener(new MoreClickListener(this));
        body.findViewById(com.tencent.tmgp.meshow.R.id.air_ticket_view).setOnClickListener(new AirTicketClickListener(this));
        
        recordButton.setOnTouchListener(touchListener);
    }

    public void setEmoSize(int emoSize, int packageSize) {
        emoView.updateEmoProgress(emoSize, packageSize);
    }

    void resetEmo() {
        emoView.refreshEmoScroller();
    }

    public void setEmoItem(int emoSize, String emoUrl) {
        emoView.onDownloadResult(emoSize, emoUrl);
    }

    /**
     * Clears chatListener first, so any later callback such as a recording result builds its
     * message but delivers nothing. It then releases the recorder and dismisses the popup if they
     * were created.
     */
    public void destroy() {
        LogUtils2.verbose(TAG, "destroy");
        chatListener = null;
        if (recorder != null) {
            recorder.release();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Both panels are hidden whatever visibility is requested, so reopening the bar shows neither.
     */
    public void setPanelVisibility(int visibility) {
        parentView.setVisibility(visibility);
        hideEmoView();
        hideFunctionView(false);
    }

    /**
     * Returns false when the result is not RESULT_OK or the request code is neither 1001 (camera)
     * nor 1002 (gallery). For those two codes it returns true even when only an error toast was
     * shown.
     */
    public boolean handleActivityResult(int requestCode, int resultCode,
                                        Intent intent) {
        LogUtils2.verbose(TAG, "onActivityResult>> requestCode=" + requestCode + " resultCode=" + resultCode);
        boolean isHandled = false;
        if (resultCode != Activity.RESULT_OK) {
            return isHandled;
        }
        switch (requestCode) {
            // The camera result intent is ignored and the photo is read from photoFile. A null
            // photoFile gives an empty path and the not-found toast.
            case 1001: {
                String path = null;
                if (photoFile != null) {
                    path = photoFile.getPath();
                }
                LogUtils2.verbose(TAG, "picPath = " + path);
                if (TextUtils.isEmpty(path)) {
                    CommonUtils.showShortToastRes(context,
                            com.tencent.tmgp.meshow.R.string.kk_error_file_not_found);
                    isHandled = true;
                    break;

                }
                String thumbPath = createThumbPath(path);
                LogUtils2.verbose(TAG, "thumbPath = " + thumbPath);
                sendPicture(path, thumbPath);
                isHandled = true;
                break;
            }
            case 1002: {
                if (intent == null || intent.getData() == null) {
                    CommonUtils.showShortToastRes(context,
                            com.tencent.tmgp.meshow.R.string.kk_error_file_not_found);
                    isHandled = true;
                    break;
                }
                Uri uri = intent.getData();
                String path = CommonUtils.getPathFromUri(context, uri);
                // Only paths longer than 3 characters are checked, by comparing their last three
                // characters, so "/x/a.gif" gives "gif" and is refused. A null path skips this
                // check and fails the empty check below.
                if(path != null && path.length() > 3){
                    String postfix = path.substring(path.length()-3, path.length());
                    if(postfix.equals("gif") || postfix.equals("GIF")){
                        CommonUtils.showShortToastRes(context, com.galmeto.bangim.R.string.kk_error_file_not_gif);
                        isHandled = true;
                        break;
                    }
                }
                if (TextUtils.isEmpty(path)) {
                    CommonUtils.showShortToastRes(context,
                            com.tencent.tmgp.meshow.R.string.kk_error_file_not_found);
                    isHandled = true;
                    break;
                }
                String thumbPath = createThumbPath(path);
                LogUtils2.verbose(TAG, "thumbPath = " + thumbPath);
                sendPicture(path, thumbPath);
                isHandled = true;
                break;
            }
        }
        return isHandled;
    }

    /**
     * Builds a target path named "pic" plus the current millis in the "picture" storage directory.
     * BitmapThumbUtils creates the thumbnail there, and the path it reports is returned.
     */
    private String createThumbPath(String path) {
        String fileDir = StoragePathUtil.getDirectory(context, "picture");
        String fileName = "pic" + System.currentTimeMillis();
        String filePath = StoragePathUtil.joinPath(fileDir, fileName);
        return BitmapThumbUtils.createThumbPath(path, filePath, 270);
    }

    /**
     * Closes at most one panel per call, the emoji panel before the function panel. A false result
     * means neither was showing, and the back press is left to the caller.
     */
    public boolean onBack() {
        boolean handled = true;
        if (emoLayout.isShown()) {
            hideEmoView();
        } else if (functionView.isShown()) {
            hideFunctionView(true);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Short-circuits, so the keyboard is hidden only when onBack closed no panel. The result tells
     * a touch listener whether to consume the event.
     */
    public boolean handleBackOrFocus() {
        return onBack() || CommonUtils.hideKeyboard(context, chatEdit);
    }

    /**
     * Sends nothing and leaves the field as it is when the text is null or empty. Otherwise it
     * wraps the text and the current user id in an ActivityEvent. Clearing the field afterwards
     * makes SendButtonWatcher switch the button back to voice mode.
     */
    final void sendText() {
        String txt = null;
        if (chatEdit.getText() != null) {
            txt = chatEdit.getText().toString();
        }
        LogUtils2.verbose(TAG, "sendTxt:" + txt);
        if (!TextUtils.isEmpty(txt)) {
            ActivityEvent activityEvent = new ActivityEvent();
            activityEvent.setTxt(txt);
            activityEvent.setFromId(AppSettings.getInstance().getUserId());
            if (chatListener != null) {
                chatListener.onMessageReady(activityEvent);
            }
            chatEdit.setText("");
        }
    }

    /**
     * Closes the function panel, then builds a PictureMessage holding both paths and the
     * original's pixel size before handing it to the listener.
     */
    private void sendPicture(String path, String thumbPath) {
        LogUtils2.verbose(TAG, "sendPic:" + path + "," + thumbPath);
        hideFunctionView(false);
        PictureMessage picItem = new PictureMessage();
        picItem.setThumbUrl(thumbPath);
        picItem.setOriginalUrl(path);
        decodeImageBounds(picItem);
        if (chatListener != null) {
            chatListener.onMessageReady(picItem);
        }
    }

    /**
     * inJustDecodeBounds makes BitmapFactory read only the image header, so no pixels are
     * allocated, and if decoding fails the size fields are -1. An empty original path leaves width
     * and height unset.
     */
    void decodeImageBounds(PictureMessage pictureItem) {
        String filePath = pictureItem.getOriginalUrl();
        if (!TextUtils.isEmpty(filePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            pictureItem.setWidth(options.outWidth);
            pictureItem.setHeight(options.outHeight);
        }
    }

    @SuppressLint("InflateParams")
    final void showAirTicketDialog() {

        // Each call builds a new dialog and overwrites airTicketDialog, so dismissAirTicketDialog
        // reaches only the latest one. The confirm button is handed to AirTicketInputWatcher,
        // which reacts to what is typed in the numeric id field.
        airTicketDialog = new Dialog(context,
                com.galmeto.bangim.R.style.Theme_KKDialog);
        airTicketDialog.setCanceledOnTouchOutside(true);
        View root = LayoutInflater.from(context)
                .inflate(com.tencent.tmgp.meshow.R.layout.kk_air_ticket_dialog, null);
        EditInputLayout auIdLayout = (EditInputLayout) root.findViewById(com.tencent.tmgp.meshow.R.id.air_edit_layout);
        auIdLayout.setHint(context.getString(com.tencent.tmgp.meshow.R.string.kk_anchor_id));
        EditText auEdit = auIdLayout.getEditext();
        auEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button confirmButton = (Button) root
                .findViewById(com.galmeto.bangim.R.id.positive_button);
        auEdit.addTextChangedListener(new AirTicketInputWatcher(this, confirmButton));

        airTicketDialog
                .setOnCancelListener(new DialogCancelListener(this, auEdit));
        root.findViewById(com.galmeto.bangim.R.id.negative_button).setOnClickListener(new CancelClickListener(this));
        confirmButton.setOnClickListener(new SendTextListener(this, auIdLayout));
        airTicketDialog.setContentView(root);
        airTicketDialog.show();
    }

    /**
     * Uses cancel rather than dismiss, so the dialog's DialogCancelListener also runs.
     */
    public void dismissAirTicketDialog() {
        if (airTicketDialog != null)
            airTicketDialog.cancel();
    }

    /**
     * context must be an Activity for this cast. The picked image comes back as request 1002 in
     * handleActivityResult, and a missing gallery app is only logged.
     */
    final void pickGalleryPhoto() {
        LogUtils2.info(TAG, "pickGalleryPhoto");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT); // 调用Android的图库
        intent.setType("image/*");
        try {
            ((Activity) context).startActivityForResult(
                    intent, 1002);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * photoFile is assigned before the camera starts so handleActivityResult can find the file,
     * and EXTRA_OUTPUT tells the camera app to write there. The result arrives as request 1001.
     */
    final void pickCameraPhoto() {
        LogUtils2.info(TAG, "pickCameraPhoto");
        try {
            photoFile = new File(picDir, buildCameraFileName());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            intent.putExtra("return-data", true);
            ((Activity) context).startActivityForResult(
                    intent, 1001);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the default locale's date format followed by the current millis, so each photo gets its
     * own name.
     */
    private String buildCameraFileName() {
        DateFormat format = DateFormat
                .getDateInstance();
        Date curDate = new Date(System.currentTimeMillis());
        String str = format.format(curDate);
        // The result has the form "IMG_" + date text + "_" + millis + ".jpg". The date text
        // follows the default locale and may include spaces or commas.
        return "IMG_" + str + "_" + System.currentTimeMillis() + ".jpg";
    }

    final void showEmoView() {
        LogUtils2.verbose(TAG, "showEmoView");
        emoLayout.setVisibility(View.VISIBLE);
        emoLayout.setBackgroundColor(context.getResources().getColor(
                com.galmeto.bangim.R.color.kk_emo_backcolor));
        emoView.selectDefaultTab();
    }

    void showFunctionView(boolean disableEdit) {
        LogUtils2.verbose(TAG, "showFunctionView");
        functionView.setVisibility(View.VISIBLE);
    }

    final void hideEmoView() {
        LogUtils2.verbose(TAG, "hideEmoView");
        emoLayout.setVisibility(View.GONE);
    }

    final void hideFunctionView(boolean enableEdit) {
        LogUtils2.verbose(TAG, "hideFunctionView");
        functionView.setVisibility(View.GONE);
    }

    /**
     * Field initializers run before the constructor body, so both listeners exist by the time
     * initViews and SendButtonWatcher assign them to the send button.
     */
    View.OnClickListener sendClickListener = new InputClickListener(this);
    View.OnClickListener voiceClickListener = new ModeToggleListener(this);

    //record message
    @Override
    public void onRecordResult(RecordResult mode) {
        LogUtils2.verbose(ChatInputView.TAG, "sendData:" + mode);
        sentRecording = true;
        String path = mode.getPath();
        long duration = mode.getDuration();
        LogUtils2.info(TAG, "path = " + path);
        LogUtils2.info(TAG, "duration = " + duration);
        if (recordButton != null) {
            recordButton.setText(com.galmeto.bangim.R.string.kk_room_record_press);
            recordButton.setTextColor(context.getResources()
                    .getColor(R.color.kk_standard_pink));
            recordButton.setBackgroundResource(com.galmeto.bangim.R.drawable.kk_btn_a1_normal);
        }
        AudioMessage message = new AudioMessage();
        message.setAudioUrl(path);
        message.setDuration(duration);
        if (chatListener != null) {
            chatListener.onMessageReady(message);
        }
    }

    public void stopRecordingIfActive() {
        // Acts only while the recorder reports RECORDING. It resets the button, then stops,
        // finishes and deletes the recording in that order, and builds no message itself.
        if (recorder != null && recorder.getState() == RoomAudioRecorder.RecordState.RECORDING) {
            recordButton.setText(com.galmeto.bangim.R.string.kk_room_record_press);
            recordButton.setTextColor(context.getResources()
                    .getColor(R.color.kk_standard_pink));
            recordButton.setBackgroundResource(com.galmeto.bangim.R.drawable.kk_btn_a1_normal);
            recorder.stopRecord();
            recorder.finishRecord();
            recorder.deleteRecordFile();
        }
    }
}
