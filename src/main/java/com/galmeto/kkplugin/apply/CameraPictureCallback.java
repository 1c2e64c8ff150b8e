/*
 * Receives the captured picture bytes and, when they are present, decodes them on a new
 * PhotoDecodeThread inner to the preview. The camera's preview size is used as the width and
 * height.
 */
package com.galmeto.kkplugin.apply;

import android.hardware.Camera;

class CameraPictureCallback implements Camera.PictureCallback
{
    final CameraPreview preview;

    CameraPictureCallback(CameraPreview preview)
    {
        this.preview = preview;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera)
    {
        if (data != null)
        {
            Camera.Size size = camera.getParameters().getPreviewSize();
            this.preview.new PhotoDecodeThread(data, size.width, size.height).start();
        }
    }
}
