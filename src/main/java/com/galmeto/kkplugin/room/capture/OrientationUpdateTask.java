/*
 * Queued task that, when the owner's camera is open, reapplies the preview rotation for the
 * current camera and then destroys and recreates the owner's push engine.
 */
package com.galmeto.kkplugin.room.capture;

import android.hardware.Camera;
import android.os.Build;

import com.galmeto.engine.live.PreviewEngine;
import com.galmeto.kkplugin.util.TaskThread.Task;

class OrientationUpdateTask extends Task {

    final boolean reverse;
    final CameraPusher owner;

    OrientationUpdateTask(CameraPusher host, boolean reverse)
    {
        super();
        owner = host;
        this.reverse = reverse;
    }

    @Override
    public void execute() {

        if(owner.camera != null) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(owner.cameraId, info);

            // In previewMode 1 the camera's own display orientation is set; in every other mode
            // the preview engine is rotated and told whether the camera faces front.
            if(owner.previewMode != 1)
            {
                // Above API 18 a fixed rotation is used, 90 normally or 0 when reverse is set; at
                // API 18 and below the owner's displayRotation is passed through.
                if(Build.VERSION.SDK_INT > 18)
                {
                    if(!reverse)
                        owner.previewEngine.setRotation(PreviewEngine.PREVIEW_ROTATION_90,  (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT));
                    else
                        owner.previewEngine.setRotation(PreviewEngine.PREVIEW_ROTATION_0,  (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT));
                }
                else
                    owner.previewEngine.setRotation(owner.displayRotation, (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT));
            }
            else
                owner.camera.setDisplayOrientation(owner.displayRotation);

            // The old engine is destroyed and the field nulled before createPushEngine, so two
            // engines are never referenced at once.
            if(owner.pushEngine != null)
            {
                owner.pushEngine.destoryEngine();
                owner.pushEngine = null;
            }

            owner.createPushEngine();
        }
    }

}
