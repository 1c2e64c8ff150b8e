/*
 * Wraps the deprecated android.hardware.Camera API for the mic preview. openFrontCamera,
 * openBackCamera and switchCamera all go through openCamera, which releases any open camera, opens
 * the chosen one and sets up an NV21 preview at 640x480 where that size is offered. It then
 * streams frames into one reusable callback buffer; onPreviewFrame passes each filled buffer to
 * the CameraFrameListener and hands it back to the camera. The camera, its CameraInfo and the
 * previewing and flash flags are shared state that release clears. setFlash and togglePreview act
 * only on a camera that openCamera left open.
 */
package com.galmeto.meshow.room.mic;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.util.RoomUtils;

import java.util.List;

/**
 * 摄像头控制
 *
 */
@SuppressWarnings("deprecation")
class CameraController implements Camera.PreviewCallback {

    private static final String TAG = CameraController.class.getSimpleName();
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    private Context context;
    private boolean previewing = false;
    private boolean flashSupported;
    private boolean flashOn;
    private CameraFrameListener frameListener;

    public void setFrameListener(CameraFrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public CameraController(Context appContext, SurfaceHolder holder) {
        this.context = appContext;
        this.surfaceHolder = holder;
    }

    /**
     * @return 是否成功打开前置摄像头
     */
    public boolean openFrontCamera() {
        return openCamera(findCameraId(true));
    }

    /**
     * @return 是否成功打开后置摄像头
     */
    public boolean openBackCamera() {
        return openCamera(findCameraId(false));
    }

    public boolean switchCamera() {
        boolean isFront = true;
        Camera.CameraInfo cameraInfo = getCameraInfo();
        // CameraInfo is null before a successful open and after release, so there is no side to
        // switch from and false is returned.
        if (cameraInfo != null) {
            isFront = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            return false;
        }
        // Opens the opposite side; openCamera releases the current camera first, so if the new one
        // fails to open, the old one is already gone.
        return isFront ? openBackCamera() : openFrontCamera();
    }


    /**
     * 打开关闭闪光灯
     */
    public void setFlash(boolean on) {
        // Does nothing unless a camera is open and configureFlash found torch support; the torch
        // check is repeated against the current parameters.
        if (camera != null && flashSupported) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashMode = parameters.getSupportedFlashModes();
            if (flashMode != null && flashMode.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                try {
                    if (on) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    } else {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                    // flashOn is set before setParameters, so a rejected parameter set lands in
                    // the catch, which clears it again.
                    flashOn = on;
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                    flashOn = false;
                }
            }
        }
    }

    public Camera.Parameters getParameters() {
        return camera != null ? camera.getParameters() : null;
    }

    public Camera.CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    /**
     * 切换摄像头的预览状态
     *
     * @return 当前摄像头的预览显示
     */
    public boolean togglePreview() {
        // Stopping turns the torch off first; starting queues a fresh buffer sized from the
        // current preview size, as openCamera does, and registers this object for frames again.
        if (camera != null) {
            if (previewing) {
                setFlash(false);
                camera.stopPreview();
                previewing = false;
            } else {
                camera.startPreview();
                Camera.Size videoSize = camera.getParameters().getPreviewSize();
                // Two bytes per pixel, more than the width*height*3/2 an NV21 frame needs; for
                // 640x480 that is 614400 bytes.
                byte[] mPreviewBuffer = new byte[videoSize.width * videoSize.height * 2];
                camera.addCallbackBuffer(mPreviewBuffer);
                camera.setPreviewCallbackWithBuffer(this);
                previewing = true;
            }
            return previewing;
        }
        return false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public boolean isFlashActive() {
        // flashOn is not reset when a camera is reopened, so it is gated by the current camera's
        // flashSupported.
        return flashSupported & flashOn;
    }

    public boolean isFrontCamera() {
        if (cameraInfo != null) {
            return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        return false;
    }

    public boolean isFlashSupported() {
        return flashSupported;
    }

    private boolean openCamera(int cameraId) {
        if (hasCamera()) {
            try {
                // Releasing first frees the device so Camera.open can take it again, and resets
                // cameraInfo and previewing until this open completes.
                releaseCamera();
                camera = Camera.open(cameraId);
                // Rotates only the on-screen preview by 90 degrees; the byte arrays given to
                // onPreviewFrame are not rotated by this.
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(surfaceHolder);
                Camera.Parameters params = camera.getParameters();
                configureFlash(params);
                List<Camera.Size> previewSizes = params
                        .getSupportedPreviewSizes();
                int width = 0;
                int height = 0;
                // Logs every supported size and stops at an exact 640x480 entry; if none exists,
                // the camera's default preview size is kept.
                for (int i = 0; i < previewSizes.size(); i++) {
                    LogUtils2.error(TAG,
                            "size:" + previewSizes.get(i).width + " "
                                    + previewSizes.get(i).height);
                    if (previewSizes.get(i).width == 640
                            && previewSizes.get(i).height == 480) {
                        width = 640;
                        height = 480;
                        params.setPreviewSize(width, height);
                        break;
                    }
                }
                params.setPreviewFormat(ImageFormat.NV21);
                camera.setParameters(params);

                // Parameters are read back after setParameters so the buffer is sized from the
                // preview size actually in effect.
                Camera.Parameters parameters = camera.getParameters();
                String rotate = parameters.get("rotation");
                LogUtils2.error(TAG, "==============rotate = " + rotate);
                Camera.Size videoSize = parameters.getPreviewSize();
                byte[] mPreviewBuffer = new byte[videoSize.width * videoSize.height * 2];
                // A single buffer is queued and onPreviewFrame re-queues it, so frames that arrive
                // while the listener still holds it are dropped by the camera.
                camera.addCallbackBuffer(mPreviewBuffer);
                camera.setPreviewCallbackWithBuffer(this);
                camera.startPreview();
                cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                previewing = true;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                previewing = false;
            }
        }
        return false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The listener must be done with data before returning, because the same array is
        // re-queued right after and refilled by the next frame.
        if (frameListener != null)
            frameListener.onFrame(data);
        camera.addCallbackBuffer(data);
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        cameraInfo = null;
        previewing = false;
    }

    /**
     * Returns the first camera facing the requested side; if none matches, it falls back to id 0,
     * so on a device with only a back camera openFrontCamera opens camera 0.
     */
    private int findCameraId(boolean isFront) {
        int cameraCnt = getCameraCount();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraId = 0;
        for (int i = 0; i < cameraCnt; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (isFront && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            } else if (!isFront && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    private boolean hasCamera() {
        return getCameraCount() > 0;
    }

    private int getCameraCount() {
        return RoomUtils.getCameraCount(context.getApplicationContext());
    }

    /**
     * Recomputed for each opened camera from its own parameters plus a device-level flash check
     * through RoomUtils.
     */
    private void configureFlash(Camera.Parameters params) {
        List<String> flashModes = params.getSupportedFlashModes();
        flashSupported = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)
                && RoomUtils.hasCameraFlash(context.getApplicationContext());

    }

    /**
     * 释放摄像头资源
     */
    public void release() {
        releaseCamera();
    }

    public interface CameraFrameListener {
        void onFrame(byte[] data);
    }

}
