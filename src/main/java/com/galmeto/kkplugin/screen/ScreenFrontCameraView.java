/*
 * Floating front-camera preview. The constructor inflates the layout, registers an accelerometer
 * listener and attaches a SurfaceCallback to the surface view. When the surface is created, the
 * front camera is opened, given a preview size matching 80:60, NV21 format and raised exposure,
 * then previewed; when the surface is destroyed, the camera is released. Configuration changes and
 * accelerometer readings set the display rotation, while layout and reset work go through
 * CameraMessageHandler. If no camera is held after opening, the view hides itself and tells its
 * CameraViewListener.
 */
package com.galmeto.kkplugin.screen;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;
import com.galmeto.kkplugin.widget.FixedSurfaceView;

import java.io.IOException;
import java.util.List;

public class ScreenFrontCameraView extends FrameLayout implements SensorEventListener {
    private Camera camera;
    FixedSurfaceView surfaceView;
    private SensorManager sensorManager;
    private float accelX, accelY, accelZ;
    /**
     * ratioWidth to ratioHeight is the 4:3 shape a preview size must match exactly.
     */
    int ratioHeight = 60;
    int ratioWidth = 80;

    boolean portrait = false;
    boolean flipped = false;

    /**
     * Accelerometer thresholds in m/s²: x must pass plus or minus tiltThreshold and z must pass
     * plus or minus tiltLimit for a flip to register.
     */
    int tiltThreshold = 6;
    int tiltLimit = 5;
    View closeView;
    View enlargeView;
    Context context;
    Handler handler;

    public ScreenFrontCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.kk_plugin_screenshot_front_camera_view, this);
        // Bound to the main looper, so posted layout runnables touch views on the UI thread.
        handler = new CameraMessageHandler(this, context.getMainLooper());
        setupViews();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        LogUtils2.debug("", "===surface_config_change" + newConfig.orientation);
        // A portrait configuration sets the portrait flag false and rotates the preview 90
        // degrees; any other orientation sets the flag true and uses 0 degrees.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The camera may still be null here; surfaceCreated then applies 90 degrees itself
            // while portrait is false.
            if (camera != null) {
                camera.setDisplayOrientation(90);
            }
            portrait = false;
            handler.post(new CameraLayoutRunnable(this));
        } else {
            if (camera != null) {
                camera.setDisplayOrientation(0);
            }
            portrait = true;
            handler.post(new ScreenLayoutSwapper(this));
        }
        super.onConfigurationChanged(newConfig);
    }

    public void setListener(CameraViewListener listener) {
        this.listener = listener;
    }

    CameraViewListener listener;

    public interface CameraViewListener {
        void onHidden();

        void onResize(int viewWidth, int viewHeight, boolean portrait);
    }

    final void hide() {
        setVisibility(GONE);
        if (listener != null)
            listener.onHidden();
    }

    private void setupViews() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Stays registered until stopSensing is called; SENSOR_DELAY_GAME gives frequent readings
        // for flip detection.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);

        surfaceView = (FixedSurfaceView) findViewById(R.id.surface);
        surfaceView.getHolder().addCallback(new SurfaceCallback());

        closeView = findViewById(R.id.front_camera_view_close);
        // Keeps the close button drawn above the surface view.
        closeView.bringToFront();
        closeView.setOnClickListener(new FrontCameraClickListener(this));
        enlargeView = findViewById(R.id.enlarge_or_reduce);
        enlargeView.setOnTouchListener(new ResizeTouchListener(this));
    }

    private final class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LogUtils2.debug("", "===surface_created");
            try {
                // A camera left from an earlier surface is released before reopening, since the
                // device can be held by only one Camera object.
                if (camera != null) {
                    camera.release();
                }
                // Any exception from open is caught and logged; if camera is still null, the
                // toast-and-hide branch below runs.
                camera = Camera.open(findFrontCameraId());
            } catch (Exception e) {
                LogUtils2.debug("", "camera open failed");
            }
            if (camera != null) {
                try {
                    camera.setPreviewDisplay(holder);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                Camera.Parameters parameters = camera.getParameters();
                List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();

                // Takes the first supported size whose width/80 equals height/60 exactly; for
                // example, 640x480 gives 8.0 on both sides. If none matches, the camera's default
                // preview size stays.
                for (int i = 0; i < previewSizes.size(); i++) {
                    if ((previewSizes.get(i).width * 1.0) / ratioWidth == (previewSizes.get(i).height * 1.0) / ratioHeight) {
                        LogUtils2.debug("",
                                "===enlarge w=" + previewSizes.get(i).width + ",h=" + previewSizes.get(i).height);
                        parameters.setPreviewSize(previewSizes.get(i).width, previewSizes.get(i).height);
                        break;
                    }
                }
                parameters.setPreviewFormat(ImageFormat.NV21);
                // portrait is false both initially and after a portrait configuration change,
                // which is when the preview is turned 90 degrees.
                if (!portrait) {
                    camera.setDisplayOrientation(90);
                }
                // Exposure is adjusted before setParameters, so all changes reach the camera in
                // one call.
                parameters = applyExposure(parameters);
                camera.setParameters(parameters);
                camera.startPreview();
            } else {
                PluginUtil.showShortToast(context, R.string.kk_screen_frontcamera_open_failed);
                hide();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            LogUtils2.debug("", "===surface_changed width=" + width + ",H=" + height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LogUtils2.debug("", "===surface_destroy");
            if (camera != null) {
                // Nulled after release so that sensor and configuration callbacks skip the camera.
                camera.release();
                camera = null;
            }
        }

    }

    /**
     * Returns the id of the front facing camera, or -1 if there is none.
     */
    private int findFrontCameraId() {
        // Stays -1 when no camera reports front facing.
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Undoes the registration made in setupViews; without it, the sensor manager keeps delivering
     * readings to this view.
     */
    public void stopSensing() {
        sensorManager.unregisterListener(this);
    }

    private Camera.Parameters applyExposure(Camera.Parameters parameters) {

        if (parameters != null) {
            int maxExposure = parameters.getMaxExposureCompensation();
            int minExposure = parameters.getMinExposureCompensation();

            // Both bounds being zero means exposure compensation is unsupported, so the parameters
            // come back unchanged.
            if (maxExposure == 0 && minExposure == 0) {
                // Not supported
                return parameters;
            }

            int exposure = parameters.getExposureCompensation();
            // Raises compensation by two steps, clamped to the maximum; for example, current 0
            // with max 1 gives 1, and a value already at max is left alone.
            if (exposure < maxExposure) {
                exposure += 2;
                parameters.setExposureCompensation(exposure > maxExposure ? maxExposure : exposure);
            }
        }
        return parameters;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        accelX = event.values[0];
        accelY = event.values[1];
        accelZ = event.values[2];
        // In landscape, rotate the preview when the device is turned over
        if (portrait) {
            if (!flipped) {
                // Turning over needs x below -6 with z beyond plus or minus 5; for example, x=-8,
                // z=6 sets flipped and rotates to 180. Turning back needs x above 6 under the same
                // z rule and restores 0, so readings between -6 and 6 change nothing.
                if ((accelX < -tiltThreshold && accelZ > tiltLimit)
                        || (accelX < -tiltThreshold && accelZ < -tiltLimit)) {
                    flipped = true;
                    if (camera != null) {
                        camera.setDisplayOrientation(180);
                    }
                }
            } else if ((accelX > tiltThreshold && accelZ > tiltLimit)
                    || ((accelX > tiltThreshold && accelZ < -tiltLimit))) {
                flipped = false;
                if (camera != null) {
                    camera.setDisplayOrientation(0);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void requestReset() {
        // Sends message 2 to CameraMessageHandler at once.
        handler.sendEmptyMessage(2);
    }

    public void scheduleReset() {
        // Message 1 is delayed by 5000 ms; calling again queues another copy rather than
        // restarting the delay.
        handler.sendEmptyMessageDelayed(1, 5000);
    }

}
