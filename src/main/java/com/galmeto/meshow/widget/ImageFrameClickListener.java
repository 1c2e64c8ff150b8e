/*
 * Click listener for an image inside DynamicImageFrameView that forwards the frame's whole image
 * list to the frame's listener.
 */
package com.galmeto.meshow.widget;

import android.view.View;

import com.galmeto.meshow.struct.ImageInfo;

/**
* the listener for image frame click
*/
class ImageFrameClickListener implements View.OnClickListener {
    final DynamicImageFrameView frame;

    ImageFrameClickListener(DynamicImageFrameView imgView) {
        frame = imgView;
    }

    @Override
    public void onClick(View v) {
        ImageInfo imageInfo = (ImageInfo)v.getTag();
        // Only a view tagged with an ImageInfo fires the callback, and the position passed is
        // always 0, whichever image was tapped.
        if (imageInfo != null && frame.listener != null) {
            frame.listener.onImageClick(frame.images, 0);
        }
    }
}
