/*
 * Runs a camera preview on a SurfaceView and turns a taken JPEG into a cropped, upright Bitmap.
 * The SurfaceHolder callbacks bound the camera's life: surfaceCreated opens the camera with the
 * chosen facing, picks preview and picture sizes, resizes the SurfaceView and starts the preview,
 * and surfaceDestroyed releases it. takePhoto passes the shot to CameraPictureCallback, and
 * PhotoDecodeThread decodes JPEG bytes, mirrors and rotates them, crops to previewRect, and
 * reports through PhotoCallback. viewWidth, viewHeight and surfaceMode are set during layout and
 * read again when cropping, so the crop follows what was shown on screen.
 */
package com.galmeto.kkplugin.apply;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.List;

public class CameraPreview implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private final String logTag = CameraPreview.class.getSimpleName();

    private final int FACING_BACK = 0;
    private final int FACING_FRONT = 1;
    private final int FACING_ANY = 2;
    /**
     * FACING_BACK and FACING_FRONT equal CameraInfo.CAMERA_FACING_BACK (0) and CAMERA_FACING_FRONT
     * (1), which openCamera compares directly. FACING_ANY (2) matches no camera.
     */
    private int facing = FACING_FRONT;

    private Camera camera;
    protected SurfaceView surfaceView;
    private Camera.Size previewSize;
    private Camera.Size pictureSize;

    protected int viewWidth;
    protected int viewHeight;

    /**
     * Set by layoutSurface: 0 when the scaled preview exactly fills the screen height, 1 when it
     * was enlarged to the screen height, 2 when it is taller than the screen. cropBitmap uses it
     * to pick the scale axis.
     */
    private int surfaceMode = 0;
    /**
     * Screen-space area kept when cropping; when it is null or has zero size, cropBitmap returns
     * the rotated bitmap uncropped.
     */
    private Rect previewRect;

    private Camera.PictureCallback pictureCallback = new CameraPictureCallback(this);
    private PhotoCallback photoCallback;

    public CameraPreview(SurfaceView view) {
        viewHeight = viewWidth = 0;
        surfaceView = view;
        surfaceView.getHolder().addCallback(this);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // The screen size replaces the zeros set above. All size checks swap width and height,
        // because the display is rotated 90 degrees.
        viewWidth = AppStorage.screenWidth;
        viewHeight = AppStorage.screenHeight;
    }

    public void setPreviewRect(Rect rect) {
        previewRect = rect;
    }

    public int getPreviewHeight() {
        if (null != previewRect) {
            return previewRect.height();
        }
        return 0;
    }

    /**
     * Picks the preview size first, in priority order: an exact rotated match for the screen, else
     * the best same-aspect size, else the tightest size covering the screen, else a growing
     * larger-size choice. The picture size comes next: the first size with the preview's aspect
     * ratio, else the best candidate, else the larger-size choice. Sizes are only set on the
     * parameters here; setupCamera writes them to the camera.
     */
    @SuppressLint("NewApi")
    private void configureSizes(Camera.Parameters parameters) {

        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        Camera.Size bestSize = null;
        Camera.Size similarSize = null;
        Camera.Size similarSize1 = null;
        Camera.Size largeSize = null;

        // An empty list leaves previewSize untouched, which is null after surfaceDestroyed.
        if (supportedPreviewSizes.size() > 0) {
            previewSize = null;

            for (Camera.Size s : supportedPreviewSizes) {
                LogUtils2.info(logTag, "initCamera previewSize,width: " + s.width + " | height" + s.height);

                // Example: on a 1080x1920 screen, a 1920x1080 preview size matches exactly and
                // ends the search.
                if (isViewSizeMatch(s)) {
                    previewSize = s;
                    break;
                }

                if (isBetterPreviewCandidate(bestSize, s)) {
                    bestSize = s;
                }

                if (isCloserPreviewCandidate(similarSize, s)) {
                    similarSize = s;
                }

                if (isLargerSize(similarSize1, s)) {
                    similarSize1 = s;
                }
            }

            // Fallbacks apply in this order only when no exact match was found.
            if (null == previewSize && null != bestSize) {
                previewSize = bestSize;
            }
            if (null == previewSize && null != similarSize) {
                previewSize = similarSize;
            }
            if (null == previewSize && null != similarSize1) {
                previewSize = similarSize1;
            }
        }

        bestSize = null;

        // The picture checks multiply by previewSize, so they rely on the preview choice above.
        if (pictureSizes.size() > 0) {
            pictureSize = null;

            for (Camera.Size s : pictureSizes) {
                LogUtils2.info(logTag, "initCamera PictrueSize,width: " + s.width + " | height" + s.height);

                // An aspect match ends the search at once.
                if (matchesPreviewAspect(s)) {
                    pictureSize = s;
                    break;
                }

                if (isBetterPictureCandidate(bestSize, s)) {
                    bestSize = s;
                }

                if (isLargerSize(largeSize, s)) {
                    largeSize = s;
                }
            }

            if (null == pictureSize && null != bestSize) {
                pictureSize = bestSize;
            }

            if (null == pictureSize && null != largeSize) {
                pictureSize = largeSize;
            }
        }

        if (null != previewSize) {
            LogUtils2.info(logTag, "selected preview size,width: " + previewSize.width + " | height" + previewSize.height);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }

        if (null != pictureSize) {
            LogUtils2.info(logTag, "selected picture size,width: " + pictureSize.width + " | height" + pictureSize.height);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }

        // layoutSurface reads size.width and size.height, so it needs a non-null previewSize.
        layoutSurface(previewSize);
    }

    /**
     * Fits the rotated preview to the screen width, then enlarges it to the screen height if it
     * falls short. Example: a 1280x720 preview is 720 wide and 1280 tall; on 1080x1920,
     * 1080*1280/720 = 1920, mode 0. On 1080x2340, 1920 < 2340, so the height becomes 2340 and the
     * width 720*2340/1280 = 1316.25, cast to 1316, mode 1.
     */
    protected void layoutSurface(Camera.Size size) {
        float surfaceWidth;
        float surfaceHeight;

        surfaceWidth = size.height;
        surfaceHeight = size.width;
        float parentWidth= viewWidth;
        float parentHeight = parentWidth * surfaceHeight / surfaceWidth;
        if (parentHeight == viewHeight) {
            surfaceMode = 0;
        } else if (parentHeight < viewHeight) {
            parentHeight = viewHeight;
            parentWidth = surfaceWidth * parentHeight / surfaceHeight;
            surfaceMode = 1;
         } else {
            // The surface is taller than the screen: the width stays at the screen width and the
            // height extends past the bottom.
            surfaceMode = 2;
        }

        // The cast requires the SurfaceView's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        params.width = (int)parentWidth;
        params.height = (int)parentHeight;
        surfaceView.setLayoutParams(params);
        surfaceView.postInvalidate();
    }

    /**
     * A size qualifies only with exactly the preview's aspect ratio, checked by cross-multiplying
     * so no rounding enters. It wins when previewSize.width is closer to its height than to the
     * current best's width, which counts as 0 when there is none.
     */
    private boolean isBetterPictureCandidate(Camera.Size current, Camera.Size possible) {
        int currentPictureHeight = possible.height;
        int currentPictureWidth = possible.width;
        if (possible.width * previewSize.height == possible.height * previewSize.width) {
            int bestPictureWidth = current == null ? 0 : current.width;
            if (Math.abs(previewSize.width - bestPictureWidth) > Math.abs(previewSize.width
                    - currentPictureHeight)) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesPreviewAspect(Camera.Size size) {
        return (size.width * previewSize.height == size.height * previewSize.width);
    }

    /**
     * Compares the size with width and height swapped, matching the 90-degree display rotation.
     */
    private boolean isViewSizeMatch(Camera.Size possible) {
        return (possible.height == viewWidth && possible.width == viewHeight);
    }

    /**
     * Takes sizes whose rotated aspect equals the screen's. Example: for 1080x1920, a 1280x720
     * size gives 1920*720 = 1280*1080 = 1382400. It is preferred when its height is nearer
     * viewWidth than the current best's width.
     */
    private boolean isBetterPreviewCandidate(Camera.Size current, Camera.Size possible) {
        int currentPreviewHeight = possible.height;
        int currentPreviewWidth = possible.width;
        if (viewHeight* currentPreviewHeight == currentPreviewWidth * viewWidth) {
            int bestPreviewWidth = current == null ? 0 : current.width;
            if (Math.abs(viewWidth - bestPreviewWidth) > Math.abs(viewWidth - currentPreviewHeight)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts a size that covers the screen when rotated, with height >= viewWidth and width >=
     * viewHeight. On each axis its overshoot must be no larger than the current best's, unless the
     * best falls short there. With no current best both values are 0, so the first covering size
     * is taken.
     */
    private boolean isCloserPreviewCandidate(Camera.Size current, Camera.Size possible) {
        int bestWidth = current == null ? 0 : current.height;
        int newWidth = possible.height;
        if (newWidth >= viewWidth
                && ((newWidth - viewWidth <= bestWidth - viewWidth) || bestWidth < viewWidth)) {
            int bestHeight = current == null ? 0 : current.width;
            int newHeight = possible.width;
            if (newHeight >= viewHeight
                    && ((newHeight - viewHeight <= bestHeight - viewHeight) || bestHeight < viewHeight)) {
                return true;
            }
        }
        return false;
    }

    /**
     * null always loses; otherwise the new size must be strictly wider and not shorter.
     */
    private boolean isLargerSize(Camera.Size current, Camera.Size possible) {
        return (current == null)
                || ((possible.width > current.width) && (possible.height >= current.height));
    }

    /**
     * Any exception from opening or setting up the camera is printed and swallowed, so the surface
     * stays without a preview and no caller is told.
     */
    private void openAndStartPreview(SurfaceHolder holder) {
        try {
            camera = openCamera();
            if (camera != null) {
                setupCamera(camera, holder);
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has to be set before surfaceCreated to choose the camera; it also decides the mirroring in
     * correctOrientation.
     */
    public void setFacing(int facing) {
        this.facing = facing;
    }

    @SuppressLint("NewApi")
    protected Camera openCamera() throws Exception {
        int cameraCount = 0;
        cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                return Camera.open(i);
            }
        }
        return null;
    }

    @SuppressLint("NewApi")
    private void setupCamera(Camera camera, SurfaceHolder holder) throws Exception {
        camera.setPreviewDisplay(holder);

        Camera.Parameters parameters = camera.getParameters();

        enableContinuousFocus(parameters);
        configureSizes(parameters);

        camera.setParameters(parameters);
        setCameraOrientation(camera);
        camera.setPreviewCallback(this);

        camera.startPreview();
    }

    protected void enableContinuousFocus(Camera.Parameters parameters) {
        // Continuous video focus is requested only for cameras other than the front one.
        if (facing != FACING_FRONT) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
    }

    @SuppressLint("NewApi")
    protected void setCameraOrientation(Camera camera) {
        // Fixed 90 degrees, matching the swapped sizes in the size checks and the 90-degree
        // rotation in correctOrientation.
        camera.setDisplayOrientation(90);
    }

    public void takePhoto() {
        if (null != camera) {
            try {
                // With no camera open this does nothing. Exceptions thrown at once by takePicture
                // go to photoCallback.
                camera.takePicture(null, null, pictureCallback);
            } catch (Exception e) {
                e.printStackTrace();
                if (null != photoCallback) {
                    photoCallback.onPhotoError(e, "take exception");
                }
            }
        }
    }

    public void setPhotoCallback(PhotoCallback callback) {
        photoCallback = callback;
    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openAndStartPreview(holder);
    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (null != camera) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        }
        // Cleared even when camera was already null, so takePhoto does nothing until
        // surfaceCreated opens a camera again.
        camera = null;
        previewSize = null;
    }

    /* (non-Javadoc)
     * @see android.hardware.Camera.PreviewCallback#onPreviewFrame(byte[], android.hardware.Camera)
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera arg1) {
    }

    /**
     * Front-camera images are mirrored horizontally, then every image is rotated 90 degrees, so a
     * 1280x720 JPEG becomes 720x1280. If creating the new bitmap fails, the original is returned.
     */
    protected Bitmap correctOrientation(Bitmap bitmap) {
        Bitmap newBitmap = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            Matrix matrix = new Matrix();

            if (facing == FACING_FRONT) {
                // only front need
                matrix.postScale(-1, 1);
            }

            matrix.postRotate(90);

            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != newBitmap && ! newBitmap.isRecycled()) {
                newBitmap.recycle();
                newBitmap = null;
            }
        }

        try {
            // The source is recycled only when a distinct new bitmap exists, so the returned
            // bitmap is never recycled here.
            if (null != newBitmap && newBitmap != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null != newBitmap ? newBitmap : bitmap;
    }

    /**
     * Rotates the photo, then maps previewRect from screen pixels to bitmap pixels. Example:
     * viewWidth 1080, bitmap 720 wide, mode 0, scale 720/1080 = 0.667, so the rect left 90, top
     * 300, 900x600 becomes x 60, y 200, 600x400. Returns null for null input or any exception.
     */
    protected Bitmap cropBitmap(Bitmap photoBitmap) {
        // 裁剪
        Bitmap newSrcBitmap = null;
        if (null == photoBitmap) {
            return null;
        }
        try {
            newSrcBitmap = correctOrientation(photoBitmap);
            if (null == newSrcBitmap) {
                return null;
            }
            Bitmap cropBitmap = null;
            int srcWidth = newSrcBitmap.getWidth();
            int srcHeight = newSrcBitmap.getHeight();
            if (null != previewRect && 0 != viewHeight && 0 != viewWidth && 0 != srcWidth && 0 != srcHeight
                    && 0 != previewRect.width() && 0 != previewRect.height()) {
                float scale;
                // Modes 0 and 2 fill the screen width, so the width ratio maps screen to bitmap;
                // mode 1 fills the height, so the height ratio is used.
                if (0 == surfaceMode || 2 == surfaceMode) {
                    scale = (float)srcWidth / (float)viewWidth;
                } else {
                    scale = (float) srcHeight / viewHeight;
                }
                float baseX = previewRect.left * scale;
                float baseY = previewRect.top * scale;

                float baseW = previewRect.width() * scale;
                float baseH = previewRect.height() * scale;
                boolean resetW = false;
                boolean resetH = false;

                // Example: srcWidth 720, x 600, width 200 overflows, so width becomes 120. A rect
                // starting past the edge uses the full width from x 0.
                if (baseX + baseW > srcWidth) {
                    if (baseX > srcWidth) {
                        baseW = srcWidth;
                        baseX = 0;
                        resetW = true;
                    } else {
                        baseW = srcWidth - baseX;
                        resetW = true;
                    }
                }

                if (baseY + baseH > srcHeight) {
                    if (baseY> srcHeight) {
                        baseH = srcHeight;
                        baseY = 0;
                    } else {
                        baseH = srcHeight - baseY;
                    }
                    resetH = true;
                }

                try {
                    // If this throws, cropBitmap stays null, the rotated bitmap is not recycled,
                    // and the assignment below makes the method return null.
                    cropBitmap = Bitmap.createBitmap(newSrcBitmap, (int)baseX, (int)baseY, (int)baseW, (int)baseH);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != cropBitmap && !cropBitmap.isRecycled()) {
                        cropBitmap.recycle();
                        cropBitmap = null;
                    }
                }
                try {
                    if (null != cropBitmap && cropBitmap != newSrcBitmap && !newSrcBitmap.isRecycled()) {
                        newSrcBitmap.recycle();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                LogUtils2.debug(logTag, "cat bitmap [isSurfaceMore : " + surfaceMode + " , resetW : " + resetW
                        + ",resetH : " + resetH
                        + ", fullW : " + viewWidth + ", fullH : " + viewHeight
                        + "] [rect | x : " + previewRect.left + ", y : " + previewRect.top
                        + ", width : " + previewRect.width() + ", height : " + previewRect.height() + "] [new | x : " + baseX
                        + ", y : " + baseY + ", width : " + baseW + ", height : " + baseH + "]");

                newSrcBitmap = cropBitmap;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            newSrcBitmap = null;
        }
        return newSrcBitmap;
    }

    /**
     * width and height are not used here; the whole array is decoded as an encoded image.
     */
    protected Bitmap decodeFrame(byte[] data, int width, int height) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Decodes and crops a taken JPEG on its own thread, so photoCallback is called on that worker
     * thread.
     */
    public class PhotoDecodeThread extends Thread {

        private int photoHeight;
        private int photoWidth;
        private byte[] jpegData;

        /**
         * The constructor takes height before width.
         */
        public PhotoDecodeThread( byte[] data, int h, int w) {
            super();
            photoHeight = h;
            photoWidth = w;
            jpegData = data;
        }

        @Override
        public void run() {

            // Null or empty data is reported as an error with a null exception.
            if (null == jpegData || jpegData.length == 0) {
                if (null != photoCallback) {
                    photoCallback.onPhotoError(null, "data\u03aa0");
                }
                return;
            }

            Bitmap mBitmap = null;
            try {
                mBitmap = decodeFrame(jpegData, photoWidth, photoHeight);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            if (null != mBitmap) {
                LogUtils2.debug("onPictureTakedSuccess", " MyThrad mBitmap w : " + mBitmap.getWidth() + " | h : " + mBitmap.getHeight());
                if (null != photoCallback) {
                    // onPhotoTaken can receive null when cropping fails.
                    photoCallback.onPhotoTaken(cropBitmap(mBitmap));
                }
            } else {
                if (null != photoCallback) {
                    photoCallback.onPhotoError(null, "bitmap\u03aanull");
                }
            }
        }
    }

    /**
     * Both methods may be called on PhotoDecodeThread's thread, and the exception passed to
     * onPhotoError may be null.
     */
    public interface PhotoCallback {
        void onPhotoTaken(Bitmap bitmap);
        void onPhotoError(Exception ex, String error);
    }

}
