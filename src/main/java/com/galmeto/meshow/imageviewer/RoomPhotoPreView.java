/*
 * Activity where the user adds text and an optional voice clip to a photo before sending it back
 * to the caller. onCreate reads imgPath and thumbPath from the intent and starts a BitmapLoadTask,
 * which calls decodePreview on a worker thread. It also wires helper listeners that work directly
 * on this activity's package-private fields. Playback state is shared between onPause,
 * PlayToggleClickListener, PlaybackCompletionListener and DeleteAudioClickListener through
 * readyToPlay, playPosition and a single MediaPlayer. setPhotoInfo switches the screen from
 * recording to playback and stores the clip. onSend returns everything as an OK result, while
 * onBack and the back key ask before discarding input.
 */
package com.galmeto.meshow.imageviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseListActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.room.audio.AudioFocusManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.main.VoiceRecorder;
import com.galmeto.meshow.struct.LabeledValue;
import com.tencent.tmgp.meshow.R;

public class RoomPhotoPreView extends BaseListActivity implements MessageCenter.MessageListener2, PreviewListener {

    /**
     * Only entries 0 and 2 are read: the message area's height is its width divided by 4, then
     * times 2.
     */
    private final static int[] RATIO_VALUES = {4, 3, 2};
    static final String TAG = RoomPhotoPreView.class.getSimpleName();
    /**
     * Raw pixel values written straight into layout params by decodePreview, with no density
     * scaling.
     */
    private final static int[] LAYOUT_MARGINS = {
            //1.dyphototop,left,right
            0,
            //2.photo bottom
            5,
            //3.msgcontext bottom
            10,
            //4.LINEAR=PHOTO-MSGCONTEXT
            20,
            //5.linear =msgcontext
            25};
    ImageView photoView;
    EditText contentEdit;
    TextView promptText;
    ImageView audioIcon;
    LinearLayout audioPlayLayout;
    LinearLayout photoAudioLayout;
    ImageView playStartIcon;
    TextView durationText;
    Button audioTipButton;
    /**
     * Clip length taken from the LabeledValue given to setPhotoInfo. It is shown through
     * CommonUtils.formatDuration and returned as audioDur.
     */
    long audioDuration;
    private Bitmap decodedBitmap;
    private String imagePath;
    private String thumbPath;
    /**
     * Player position in milliseconds, saved when playback stops mid-clip. 0 means the next play
     * starts at the beginning.
     */
    int playPosition;
    PopupWindow popupWindow;
    /**
     * File path of the current clip. setPhotoInfo sets it and DeleteAudioClickListener clears it;
     * playAudio does nothing while it is null.
     */
    String audioPath;
    PreviewListener audioCallback;
    VoiceRecorder recordedAudio;
    private String listenerKey;
    /**
     * A single player is reused for every clip. It is created in onCreate after initViews and
     * released in onDestroy, so the listeners touch it only on later clicks.
     */
    MediaPlayer audioPlayer;
    boolean audioLoaded = false;
    /**
     * True while stopped, meaning the next tap on the play layout starts playback. It is false
     * while a clip plays.
     */
    boolean readyToPlay = true;
    //touch and press,record audio
    private View.OnTouchListener photoAudioTouchListener = new RecordTouchListener(this);
    //clear all audio resources

    private View.OnClickListener audioTipClickListener = new DeleteAudioClickListener(this);

    private View.OnClickListener playLayoutClickListener = new PlayToggleClickListener(this);
    int audioLayoutX;
    int audioLayoutY;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_room_photo_preview);
        // The key returned by addListener is kept so that onDestroy can unregister this activity.
        listenerKey = MessageCenter.getInstance().addListener(this);
        photoView = (ImageView) findViewById(R.id.photo);
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("imgPath");
        thumbPath = intent.getStringExtra("thumbPath");
        // imagePath is read before the task starts because the worker decodes it.
        AsyncTask<String, Void, Bitmap> task = new BitmapLoadTask(this);
        task.execute(imagePath); //execute load
        // Storing the task as the view's tag lets onDestroy find and cancel it.
        photoView.setTag(task);
        initViews();
        // audioCallback points at this activity, whose setPhotoInfo receives the clip data.
        this.setAudioCallback(this);
        audioPlayer = new MediaPlayer();
        // Completion resets the play controls through PlaybackCompletionListener.
        audioPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
    }

    public void setAudioCallback(PreviewListener audioCallback) {
        this.audioCallback = audioCallback;
    }

    /**
     * Sizes the photo and message areas from the screen width on the UI thread, then decodes the
     * image to fit the photo area. It runs on the BitmapLoadTask worker thread.
     */
    Bitmap decodePreview(String path) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // The views are sized on the UI thread, which measures and lays them out.
        runOnUiThread(() -> {
            RelativeLayout newlayout = (RelativeLayout) findViewById(R.id.newlayout);
            RelativeLayout photolayout = (RelativeLayout) findViewById(R.id.photolayout);
            RelativeLayout msgcontext = (RelativeLayout) findViewById(R.id.msgcontext);
            RelativeLayout.LayoutParams msgcontextparam = (RelativeLayout.LayoutParams) msgcontext.getLayoutParams();
            RelativeLayout.LayoutParams photolayoutparam = (RelativeLayout.LayoutParams) photolayout.getLayoutParams();
            RelativeLayout.LayoutParams newparam = (RelativeLayout.LayoutParams) newlayout.getLayoutParams();
            photolayoutparam.topMargin = LAYOUT_MARGINS[0];
            photolayoutparam.leftMargin = LAYOUT_MARGINS[0];
            photolayoutparam.bottomMargin = LAYOUT_MARGINS[1];
            photolayoutparam.rightMargin = LAYOUT_MARGINS[0];
            msgcontextparam.topMargin = LAYOUT_MARGINS[3];
            msgcontextparam.leftMargin = LAYOUT_MARGINS[4];
            msgcontextparam.bottomMargin = LAYOUT_MARGINS[2];
            msgcontextparam.rightMargin = LAYOUT_MARGINS[4];

            // With a 1080-pixel-wide screen and side margins of 0, the photo area is 1080 by 1080.
            photolayoutparam.width = width - (photolayoutparam.leftMargin + photolayoutparam.rightMargin);
            photolayoutparam.height = width - (photolayoutparam.leftMargin + photolayoutparam.rightMargin);
            // Width subtracts the photo area's side margins, so it equals the photo width, 1080 in
            // the example.
            msgcontextparam.width = width - (photolayoutparam.leftMargin + photolayoutparam.rightMargin);
            // Integer division runs first: 1080 / 4 = 270, times 2 gives 540. A 1081 width also
            // gives 540.
            msgcontextparam.height = msgcontextparam.width / RATIO_VALUES[0] * RATIO_VALUES[2];
            newparam.width = width;
            // Stacks both areas with their vertical margins: 1080 + 0 + 5 + 540 + 20 + 10 = 1655
            // in the example.
            newparam.height = photolayoutparam.height + photolayoutparam.topMargin + photolayoutparam.bottomMargin + msgcontextparam.height + msgcontextparam.topMargin + msgcontextparam.bottomMargin;
            photolayout.setLayoutParams(photolayoutparam);
            msgcontext.setLayoutParams(msgcontextparam);
            newlayout.setLayoutParams(newparam);
        });

        // The decode is kept in decodedBitmap so that onDestroy can recycle it.
        // The photo area is a square as wide as the screen less its side margins.
        int side = width - (LAYOUT_MARGINS[0] + LAYOUT_MARGINS[0]);
        // The decode runs at once on the worker thread and does not wait for the posted layout
        // change, since it needs only the computed side.
        decodedBitmap = decodeSampledBitmap(side, side, path);
        return decodedBitmap;
    }

    /**
     * 按比例计算采样值
     */
    private Bitmap decodeSampledBitmap(int viewwidth, int viewheight, String imagepath) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // The first pass reads only the image's dimensions into outWidth and outHeight, without
        // allocating pixels.
        option.inJustDecodeBounds = true;

        int outheight;
        int outwidth;

        BitmapFactory.decodeFile(imagepath, option);
        outheight = option.outHeight;
        outwidth = option.outWidth;
        // Each scale is how many times the image exceeds the view on that axis, rounded up. A 4000
        // by 3000 image into 1080 by 1080 gives 4 and 3.
        int widthScale = (int) Math.ceil((float) outwidth / viewwidth);
        int heightScale = (int) Math.ceil((float) outheight / viewheight);

        // Sampling applies only when both axes exceed the view, and then the larger factor wins, 4
        // in the example. A 2000 by 900 image gives 2 and 1, so it is decoded at full size.
        if (widthScale > 1 && heightScale > 1) {
            if (widthScale > heightScale) {
                option.inSampleSize = widthScale;
            } else {
                option.inSampleSize = heightScale;
            }
        }

        //读取
        option.inJustDecodeBounds = false;
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeFile(imagepath, option);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bmp;

    }


    /**
     * Sets up the title bar, finds the views the listeners act on and attaches those listeners. It
     * needs the layout set by setContentView.
     */
    private void initViews() {
        ImageView btn = (ImageView) findViewById(com.galmeto.bangim.R.id.left_bt);
        TextView publishbtn;
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_discovery_pic);
        // The right image button is hidden, and the right text button becomes the publish control
        // that calls onSend.
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        publishbtn = (TextView) findViewById(com.galmeto.bangim.R.id.right_bt_text);
        publishbtn.setVisibility(View.VISIBLE);
        publishbtn.setText(com.tencent.tmgp.meshow.R.string.kk_dynamic_news_submit);

        btn.setOnClickListener(new BackButtonListener(this));

        publishbtn.setOnClickListener(new SendButtonListener(this));
        contentEdit = (EditText) findViewById(R.id.dynamicinfo);
        promptText = (TextView) findViewById(R.id.prompt);
        audioIcon = (ImageView) findViewById(R.id.photoaudio);//photoaudio icon
        audioPlayLayout = (LinearLayout) findViewById(R.id.playaudiolayout);//play audio open state
        photoAudioLayout = (LinearLayout) findViewById(R.id.playaudiolayoutphotoaudio);//photoaudio state
        playStartIcon = (ImageView) findViewById(R.id.playaudiostart);        //audio play and stop icon
        audioIcon.setBackgroundResource(R.drawable.kk_yys_video_default);///photoaudio background image
        durationText = (TextView) findViewById(R.id.durationplay);//audio duration
        audioTipButton = (Button) findViewById(R.id.audiotpis);//audiotpis record audio prompt button
        audioTipButton.setBackgroundResource(R.drawable.kk_public_audio_bg);
        promptText.setText(" 0/140 "); //initialize the prompt word
        photoView.setOnClickListener(new HideKeyboardClickListener(this));
        contentEdit.addTextChangedListener(new ContentLengthWatcher(this)); //limited to 140 words

        //add listener
        photoAudioLayout.setOnTouchListener(photoAudioTouchListener);

        audioTipButton.setOnClickListener(audioTipClickListener);
        audioPlayLayout.setOnClickListener(playLayoutClickListener); //listener for play button.

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the load task keeps onPostExecute from setting a bitmap after destruction.
        // Clearing the image drops the view's hold on the bitmap before it is recycled below.
        if (photoView != null && photoView.getTag() != null && photoView.getTag() instanceof AsyncTask) {
            ((AsyncTask) (photoView.getTag())).cancel(true);
            photoView.setImageBitmap(null);
        }
        if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
            decodedBitmap.recycle();
        }
        if (audioPlayer != null) {
            // After release the player cannot be used again.
            audioPlayer.release();
        }
        if (listenerKey != null) {
            MessageCenter.getInstance().removeListener(listenerKey);
            // Nulling the key keeps a second pass from removing the listener again.
            listenerKey = null;
        }
    }

    /**
     * 处理返回键点击事件
     */
    public void onBack(View source) {
        LogUtils2.verbose(TAG, "onBack");
        // The activity finishes without asking only when both the trimmed text and the trimmed
        // image path are empty. Otherwise the confirmation dialog opens with action 23, which
        // ExitDialogListener turns into finish().
        if (contentEdit.getText().toString().trim().equals("") && imagePath.trim().equals("")) {
            finish();
        } else {
            this.showConfirmDialog(this, com.tencent.tmgp.meshow.R.string.kk_dynamic_news_tishi,
                    com.tencent.tmgp.meshow.R.string.kk_dynamic_news_dialog_cancal,
                    com.tencent.tmgp.meshow.R.string.kk_dynamic_news_dialog_true,
                    com.galmeto.bangim.R.string.kk_dynamic_news_dialog_false, 23);
        }
    }


    /**
     * sys系统键退出事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press is handled, so holding back opens one dialog.
        // Returning true keeps the default handling from also finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (contentEdit.getText().toString().trim().equals("") && imagePath.trim().equals("")) {
                finish();
            } else {
                this.showConfirmDialog(this, com.tencent.tmgp.meshow.R.string.kk_dynamic_news_tishi,
                        com.tencent.tmgp.meshow.R.string.kk_dynamic_news_dialog_cancal,
                        com.tencent.tmgp.meshow.R.string.kk_dynamic_news_dialog_true,
                        com.galmeto.bangim.R.string.kk_dynamic_news_dialog_false, 23);

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("ResourceAsColor")
    private void showConfirmDialog(Context context, int strttle, int strMessage, int strOkName, int strCenelName, int popWord) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setTitle(strttle);
        builder.setMessage(strMessage);
        builder.setButtonColor(com.galmeto.kkcommon.R.color.kk_custom_dialog_btn_stake_color);
        // popWord becomes ExitDialogListener's action, and only 23 finishes the activity.
        builder.setPositiveButton(strOkName, new ExitDialogListener(this, popWord));
        builder.setNegativeButton(strCenelName, new DismissClickListener(this));
        // With cancelable off, only the two buttons can close the dialog.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 把照片路径传到照片墙列表去
     */
    public void onSend(View source) {
        CommonUtils.hideKeyboard(this, contentEdit);
        Intent intent = new Intent();
        // The result holds both image paths, the clip path (null when no clip was kept) and its
        // duration as a long, plus the text exactly as typed.
        intent.putExtra("imgPath", imagePath);
        intent.putExtra("thumbPath", thumbPath);
        intent.putExtra("audioPath", audioPath);
        intent.putExtra("audioDur", audioDuration);
        intent.putExtra("content", contentEdit.getText().toString());
        // The caller receives RESULT_OK with this intent in its onActivityResult.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Drops the reference to the last VoiceRecorder.
     */
    final void clearRecordedAudio() {
        if (recordedAudio != null) {
            recordedAudio = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pausing mid-clip saves the position and sets the controls to stopped, so the next tap
        // restarts the clip and seeks back to where it was.
        if (audioPlayer.isPlaying()) {
            playPosition = audioPlayer.getCurrentPosition();
            // After stop() the player needs a reset before it can play again, which playAudio does
            // first.
            audioPlayer.stop();
            readyToPlay = true;
            playStartIcon.setBackgroundResource(R.drawable.kk_public_audio_start);
            durationText.setText(CommonUtils.formatDuration(audioDuration));
            durationText.setVisibility(View.VISIBLE);
        }
        super.onPause();
    }

    /**
     * Registered with MessageCenter in onCreate, but every message is ignored.
     */
    @Override
    public void onMsg(AppMessage arg0) {
    }

    /**
     * Replays audioPath from the start: reset, setDataSource, then a blocking prepare before
     * start. Any exception is printed and playback does not start.
     */
    final void playAudio() {
        try {
            if (audioPath != null) {
                audioPlayer.reset();
                audioPlayer.setDataSource(audioPath);
                audioPlayer.prepare();
                audioPlayer.start();
                AudioFocusManager.getInstance().scheduleAbandonTask();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setPhotoInfo(LabeledValue audio) {
        LogUtils2.debug("dd", "======================" + audio);
        // Switches from the record layout to the playback layout and relabels the tip button as
        // the clear-clip button handled by DeleteAudioClickListener.
        photoAudioLayout.setVisibility(View.GONE);
        audioPlayLayout.setVisibility(View.VISIBLE);
        audioTipButton.setText(com.tencent.tmgp.meshow.R.string.kk_public_audio_clean);
        audioTipButton.setBackgroundResource(R.drawable.kk_public_audio_bg);
        audioTipButton.setEnabled(true);
        // A null audio still switches the layout, but it leaves the previous path and duration as
        // they were.
        if (audio != null) {
            // The value is the clip's duration and the label is its file path.
            this.audioDuration = audio.getValue();
            audioPath = audio.getLabel();
            playStartIcon.setBackgroundResource(R.drawable.kk_public_audio_start);
            durationText.setText(CommonUtils.formatDuration(audioDuration));
            durationText.setVisibility(View.VISIBLE);
        }
        // audioLoaded is set even when audio is null.
        audioLoaded = true;
    }

    @Override
    public void reset() {
    }

}
