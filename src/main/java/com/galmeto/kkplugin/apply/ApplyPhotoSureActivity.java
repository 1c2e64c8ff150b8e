/*
 * Shows a captured photo for confirmation during an application flow and uploads it, retrying when
 * an upload fails. onCreate takes the bitmap from GamePreferences, sizes the preview from the
 * "key.image.height" extra and registers with MessageCenter. Clicks and Handler messages are
 * handled by separate classes that are given this activity. Upload results arrive in onMsg as type
 * 204 messages: success stores the returned photo URL and posts MSG_UPLOAD_DONE, and failure
 * resubmits an UploadTask until three failures have been counted. exitPage recycles the bitmap,
 * clears the stored icon and removes the activity from ApplyManager before finishing.
 */
package com.galmeto.kkplugin.apply;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.http.RequestManager;
import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.R;

public class ApplyPhotoSureActivity extends BaseActivity implements MessageCenter.MessageListener2 {

    /**
     * Id returned by MessageCenter.addListener in onCreate; onDestroy passes it back to
     * removeListener.
     */
    private String listenerId;
    private Button backButton;
    Button useButton;
    TextView uploadNote;
    protected ImageView previewImage;
    protected Bitmap bitmap;

    private final int STATE_PREVIEW = 1;
    /**
     * Handler message codes: showError sends MSG_SHOW_ERROR with the error text as the message
     * object, and a successful upload sends MSG_UPLOAD_DONE.
     */
    private final int MSG_SHOW_ERROR = 2;
    private final int MSG_UPLOAD_DONE = 3;
    /**
     * Failed uploads for this activity instance. onMsg increments it before comparing with 3:
     * failures one and two retry, and the third shows the error, so there are at most two retries.
     */
    private int uploadRetryCount = 0;

    /**
     * When true, the next onResume clears uploadNote and shows useButton again, then resets the
     * flag so this happens once.
     */
    boolean refreshOnResume = false;
    /**
     * Set in onPause and cleared in onResume; onMsg drops upload results while it is true.
     */
    private boolean paused = false;


    /**
     * Location of the JPEG that retryUpload resubmits.
     */
    protected String getTempPhotoPath() {
        return AppStorage.pictureDir + "tempApplyPhoto.jpeg";
    }

    protected void submitPhotoUrl(String photoUrl) {
        GamePreferences.getInstance().setPhotoPath(photoUrl);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_apply_photo_sure_activity);

        backButton = (Button) findViewById(R.id.btn_back);
        useButton = (Button) findViewById(R.id.btn_use);
        uploadNote = (TextView) findViewById(R.id.upload_note);
        previewImage = (ImageView) findViewById(R.id.image_preview);

        backButton.setOnClickListener(clickListener);
        useButton.setOnClickListener(clickListener);

        Intent intent = getIntent();
        // A missing extra gives 0, which setPreviewHeight turns into WRAP_CONTENT.
        int height = intent.getIntExtra("key.image.height", 0);

        setPreviewHeight(height);

        // Registered here and removed in onDestroy, so upload results reach onMsg only while the
        // activity exists.
        listenerId = MessageCenter.getInstance().addListener(this);

        bitmap = getCapturedBitmap();

        // A null or already recycled bitmap cannot be shown, so the error path hides useButton and
        // leaves only going back.
        if ((null != bitmap) && !bitmap.isRecycled()) {
            previewImage.setImageBitmap(bitmap);
            useButton.setVisibility(View.VISIBLE);
        } else {
            showError(getString(R.string.main_apply_new_photo_take_failed));
            useButton.setVisibility(View.GONE);
        }
        ApplyManager.getInstance().addActivity(this);
    }

    protected Bitmap getCapturedBitmap() {
        return GamePreferences.getInstance().getIcon();
    }

    protected  void goToNext() {
        LogUtils2.debug("ApplyPhotoSure", "goToNext");
        Intent intent = new Intent(this, ApplyIdentityScanActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.kk_activity_down_to_up, R.anim.kk_activity_in_no_anim);
    }

    /**
     * The cast requires previewImage to sit inside a LinearLayout.
     */
    private void setPreviewHeight(int height) {
        if (0 == height) {
            height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) previewImage.getLayoutParams();
        params.height = height;
        previewImage.setLayoutParams(params);
    }

    /**
     * Field initialisers run before onCreate, so the listener already exists when onCreate
     * attaches it to both buttons.
     */
    private View.OnClickListener clickListener = new ApplyPhotoSureClickListener(this);


    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (refreshOnResume) {
            refreshOnResume = false;
            uploadNote.setText("");
            useButton.setVisibility(View.VISIBLE);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops MessageCenter from calling onMsg on a destroyed activity.
        MessageCenter.getInstance().removeListener(listenerId);
        listenerId = null;
    }

    @Override
    public void onBackPressed() {
        // Back goes through exitPage, so the bitmap is recycled and ApplyManager is updated just
        // as on the other exit paths.
        exitPage();
    }

    private Handler handler = new ApplyPhotoSureHandler(this);

    final void showError(String error) {
        Message msg = handler.obtainMessage(MSG_SHOW_ERROR, error);
        handler.sendMessage(msg);
    }

    final void retryUpload() {
        // A fresh UploadTask for the same temporary file is built on each retry; its result comes
        // back through onMsg.
        UploadTask uploadTask = new UploadTask(getTempPhotoPath(), 8);
        RequestManager.getInstance().submit(uploadTask);
    }

    @SuppressLint("NewApi")
    final void exitPage() {
        recycleBitmap();
        ApplyManager.getInstance().removeActivity(this);
        finish();
        overridePendingTransition(R.anim.kk_activity_in_no_anim, R.anim.kk_activity_up_to_down);
    }

    protected void recycleBitmap() {
        if (null != bitmap) {
            // The ImageView drops the bitmap before it is recycled, so it never draws a recycled
            // bitmap.
            previewImage.setImageDrawable(null);
            bitmap.recycle();
            bitmap = null;
        }
        // The shared icon is cleared even when bitmap is already null, so GamePreferences no
        // longer hands out this photo.
        GamePreferences.getInstance().setIcon(null);
    }

    protected void trackUploadEvent() {
        com.e.a.f.a(this, "stream_identify_uploadpic1");
    }

    protected Bitmap transformBitmap(Bitmap bmp) {
        return bmp;
    }

    /* (non-Javadoc)
     * @see com.galmeto.kkcommon.message.MessageCenter.MessageListener2#onMsg(com.galmeto.kkcommon.message.AppMessage)
     */
    @Override
    public void onMsg(AppMessage msg) {
        // Only message type 204 is handled; every other type falls through to default.
        switch (msg.getMessageType()) {
        case 204: {
            // Results that arrive while paused are dropped entirely, so a failure in that time is
            // neither counted nor retried.
            if (paused) {
                return;
            }
            if (msg.getResultCode() == 0) {
                // On success the message data must be the UploadTask and its result a PhotoItem;
                // otherwise these casts throw ClassCastException.
                UploadTask uploadTask = (UploadTask) msg.getData();
                PhotoItem item = (PhotoItem) uploadTask.getResult();
                submitPhotoUrl(item.photoUrl);
                handler.sendEmptyMessage(MSG_UPLOAD_DONE);
            } else {
                uploadRetryCount++;
                if (uploadRetryCount < 3) {
                    retryUpload();
                } else {
                    showError(getString(R.string.main_apply_new_photo_upload_failed));
                    // Showing useButton again after the final failure lets the user start another
                    // upload.
                    useButton.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
        default:
            break;
        }
    }

}
