/*
 * Camera screen that photographs an identity card with the back camera. initViews binds the views
 * and sizes the preview area from the screen width. It also places three rotated corner scan icons
 * and an avatar frame in proportion to that height. A taken photo is stored in GamePreferences as
 * the banner and message 2 is sent to the handler. A null photo goes to onPhotoError instead.
 */
package com.galmeto.kkplugin.apply;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkplugin.R;

public class ApplyIdentityScanActivity extends ApplyPhotoActivity {
    private ImageButton takePhotoButton;
    private Button backButton2;
    private LinearLayout surfaceParent;
    RelativeLayout surfacePool;
    private ImageView scanIconTopRight;
    private ImageView scanIconBottomLeft;
    private ImageView scanIconBottomRight;
    private ImageView avatarIcon;
    /**
     * Ratio of surface height to width: height = 1.5728477 × (baseWidth − 72.5dp).
     */
    private final float ratioWidth = 1.5728477f;
    /**
     * Avatar top margin as a fraction of surface height. The next two fields give the avatar
     * height as a fraction of surface height and the avatar width as a fraction of avatar height.
     */
    private final float ratioHeight = 0.5726316f;
    private final float ratioAvatarTop = 0.37263158f;
    private final float ratioAvatarWidth = 0.9717514f;
    /**
     * Zero until setupLayoutListener computes it during initViews.
     */
    private int surfaceHeight = 0;
    private Handler handler2 = new ApplyIdentityScanHandler(this);
    private View.OnClickListener clickListener2 = new ApplyIdentityClickListener(this);

    @Override
    protected void initViews() {
        setContentView(R.layout.kk_apply_card_scan_activity);
        takePhotoButton = (ImageButton) findViewById(R.id.take_photo);
        backButton2 = (Button) findViewById(R.id.btn_back);
        surfaceParent = (LinearLayout) findViewById(R.id.layout_surface_parent);
        surfacePool = (RelativeLayout) findViewById(R.id.layout_surface_pool);
        scanIconTopRight = (ImageView) findViewById(R.id.scan_icon_top_right);
        scanIconBottomLeft = (ImageView) findViewById(R.id.scan_icon_buttom_left);
        scanIconBottomRight = (ImageView) findViewById(R.id.scan_icon_buttom_right);
        avatarIcon = (ImageView) findViewById(R.id.scan_icon_avator);
        backButton2.setOnClickListener(clickListener2);
        takePhotoButton.setOnClickListener(clickListener2);
        // Passes the preview surface id to the base class.
        bindSurfaceView(R.id.surface_view);
        setupLayoutListener();
    }

    private void setupLayoutListener() {
        // 4个方向加载扫描样式图片
        loadRotatedScanIcon(90, scanIconTopRight);
        loadRotatedScanIcon(180, scanIconBottomRight);
        loadRotatedScanIcon(270, scanIconBottomLeft);

        // 计算surface大小
        float width = AppStorage.baseWidth - CommonUtils.dpToPx(this, 72.5f);
        // Example: if baseWidth minus 72.5dp gives 600px, surfaceHeight is (int)(1.5728477 × 600)
        // = 943.
        surfaceHeight = (int) (ratioWidth * width);

        // 重设surface大小
        LinearLayout.LayoutParams surfaceParam = (LinearLayout.LayoutParams) surfaceParent.getLayoutParams();
        surfaceParam.height = surfaceHeight;
        surfaceParent.setLayoutParams(surfaceParam);

        // 重设大头像位置
        surfacePool.getViewTreeObserver().addOnPreDrawListener(new ApplyIdentityPreDrawListener(this));
        // With surfaceHeight 943, the top margin is (int)539.99 = 539 and the height is
        // (int)351.39 = 351. The width uses the unrounded height: (int)(351.39 × 0.9717514) = 341.
        float top = surfaceHeight * ratioHeight;
        float h = surfaceHeight * ratioAvatarTop;
        float w = h * ratioAvatarWidth;
        RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) avatarIcon.getLayoutParams();
        param1.setMargins(0, (int) top, 0, 0);
        param1.width = (int) w;
        param1.height = (int) h;
        avatarIcon.setLayoutParams(param1);
    }


    /**
     * Makes a new rotated copy of the scan bitmap. For a 90 or 270 rotation the copy's width and
     * height are swapped. The drawable must be a BitmapDrawable, or the cast throws.
     */
    private void loadRotatedScanIcon(int rotate, ImageView scanView) {
        Drawable drawable = getResources().getDrawable(R.drawable.bg_apply_scan);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Matrix matrix = new Matrix();
        matrix.setRotate(rotate);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        scanView.setImageBitmap(bitmap);
    }


    /**
     * Tells the base class to open the back camera.
     */
    @Override
    protected int getCameraFacing() {
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }


    @Override
    public void onPhotoTaken(Bitmap bitmap) {
        if (bitmap != null) {
            GamePreferences.getInstance().setBanner(bitmap);
            // 扫描成功后的处理
            handler2.sendEmptyMessage(2);
        } else {
            onPhotoError(null, null);
        }
    }


    /**
     * Equals screenWidth − deviceType − 120dp in pixels. For example, 1080 − 60 − 360 = 660 at
     * density 3.
     */
    final int getAvailableHeight() {
        return AppStorage.screenWidth - AppStorage.deviceType - CommonUtils.dpToPx(this, 120.0f);
    }
}
