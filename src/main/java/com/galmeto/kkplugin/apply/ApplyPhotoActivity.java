/*
 * Runs a camera preview on a SurfaceView through CameraPreview, using the front camera when the
 * device has one, and takes a photo on request. A captured bitmap is stored as the icon in
 * GamePreferences and signalled to the handler as what 2. A null bitmap or a camera error sends
 * what 1 with a failure message. The activity registers with ApplyManager in onCreate and removes
 * itself in onBack.
 */
package com.galmeto.kkplugin.apply;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.kkplugin.R;

public class ApplyPhotoActivity extends BaseActivity implements CameraPreview.PhotoCallback {

    private Button backButton;
    private ImageButton takePhotoButton;
    private SurfaceView surfaceView;

    protected CameraPreview cameraHelper;

    LinearLayout overLayout;
    ImageView overImage;

    private LoadingDialog progressDialog;

    private final float widthRatio = 0.52f;
    private final float heightRatio = 0.16666667f;

    private Handler handler = new ApplyPhotoHandler(this);

    private View.OnClickListener clickListener = new ApplyPhotoClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound first, because CameraPreview is built from the surfaceView that
        // initViews sets.
        initViews();

        cameraHelper = new CameraPreview(surfaceView);
        cameraHelper.setPhotoCallback(this);
        cameraHelper.setFacing(getCameraFacing());

        ApplyManager.getInstance().addActivity(this);
    }

    protected void initViews() {
        setContentView(R.layout.kk_apply_photo_activity);

        backButton = (Button) findViewById(R.id.btn_back);
        takePhotoButton = (ImageButton) findViewById(R.id.take_photo);
        overLayout = (LinearLayout) findViewById(R.id.over_layout);
        overImage = (ImageView) findViewById(R.id.over_image);

        backButton.setOnClickListener(clickListener);
        takePhotoButton.setOnClickListener(clickListener);

        // bindSurfaceView is protected, so a subclass can point the preview at a different view
        // id.
        bindSurfaceView(R.id.surface_view);

        setupLayoutListener();
    }

    protected void bindSurfaceView(int id) {
        surfaceView = (SurfaceView) findViewById(id);
    }

    private void setupLayoutListener() {
        ViewTreeObserver vto = overLayout.getViewTreeObserver();
        // Registered as a pre-draw listener, so it runs before each draw of the overlay's view
        // tree.
        vto.addOnPreDrawListener(new ApplyPhotoLayoutListener(this));
    }

    /**
     * Shows the uploading dialog, then asks the helper to take a photo. The result comes back
     * through onPhotoTaken or onPhotoError.
     */
    protected void restartPreview() {
        if (cameraHelper != null) {
            showUploadingDialog();
            cameraHelper.takePhoto();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onPhotoTaken(Bitmap bitmap) {
        if (bitmap != null) {
            GamePreferences.getInstance().setIcon(bitmap);
            handler.sendEmptyMessage(2);
        } else {
            // A null bitmap is treated as a failure, with no exception or message attached.
            onPhotoError(null, null);
        }
    }

    @Override
    public void onPhotoError(Exception e, String errorMsg) {
        // The exception and message arguments are not used, so every failure shows the same
        // string.
        handler.sendMessage(handler.obtainMessage(1, getString(R.string.main_apply_new_photo_take_failed)));
    }

    @SuppressLint("NewApi")
    protected void onBack() {
        // Unregisters from ApplyManager before finishing, matching addActivity in onCreate. A back
        // press also takes this path.
        ApplyManager.getInstance().removeActivity(this);
        finish();
        overridePendingTransition(R.anim.kk_activity_in_no_anim, R.anim.kk_activity_up_to_down);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    protected int getCameraFacing() {
        return hasFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    protected void showUploadingDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setMessage(getString(R.string.kk_discovery_uploading));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
        }
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    protected void dismissUploadingDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private static boolean hasCameraFacing(final int facing) {
        boolean has = false;

        // Camera.getNumberOfCameras and getCameraInfo exist only from API 9. Older devices
        // therefore report no camera of any facing, and getCameraFacing falls back to the back
        // camera.
        if (getSdkVersion() >= 9) {
            final int numberOfCameras = Camera.getNumberOfCameras();
            final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

            // Stops at the first camera whose facing matches. One CameraInfo object is reused for
            // every index.
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (facing == cameraInfo.facing) {
                    has = true;
                    break;
                }
            }
        }

        return has;
    }

    public static boolean hasFrontCamera() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }
}
