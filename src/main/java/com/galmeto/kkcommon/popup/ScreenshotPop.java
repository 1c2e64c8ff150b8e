/*
 * Share popup for a screenshot file. The constructor points the headline, image, link and subtitle
 * of shareInfo at the file path and sets isShot, so QqShareListener takes its image branch.
 * getView inflates the layout once, wires the inherited share and cancel listeners to their views
 * and shows the screenshot decoded from the file. A tap on the background layout or the cancel
 * button runs cancelListener, while a tap on the picture itself leads to no action.
 */
package com.galmeto.kkcommon.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.struct.RoomDetail;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 截屏的Pop
 */
public class ScreenshotPop extends SharePopupWindow {

    public ScreenshotPop(Context context, RoomDetail roomDetail, int shareType, String filePath) {
        super(context, roomDetail, shareType);
        // All four fields get the same path; headline is the one that loadBitmap and both QQ
        // handlers read as the image.
        shareInfo.headline = filePath;
        shareInfo.imageUrl = filePath;
        shareInfo.linkUrl = filePath;
        shareInfo.subtitle = filePath;
        isShot = true;
    }

    @Override
    public View getView() {
        // Built once and then reused, so the bitmap is decoded only on the first call.
        if (rootView != null) {
            return rootView;
        }

        rootView = LayoutInflater.from(context).inflate(
                R.layout.kk_bang_screenshot_layout, null);
        rootView.setFocusable(true);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.weixin_share_friend);
        imageView.setOnClickListener(friendShareListener);

        rootView.findViewById(R.id.weixin_share_friend).setOnClickListener(
                friendShareListener);
        rootView.findViewById(R.id.weixin_share_circle).setOnClickListener(
                circleShareListener);
        rootView.findViewById(R.id.qq_share).setOnClickListener(
                qqShareListener);
        rootView.findViewById(R.id.qqZone_share).setOnClickListener(
                qqZoneShareListener);
        rootView.findViewById(R.id.cancel_btn).setOnClickListener(
                cancelListener);
        rootView.findViewById(R.id.bang_screenshot_layout).setOnClickListener(
                cancelListener
        );
        ImageView screenshotImage = (ImageView) rootView.findViewById(R.id.bang_screenshot_pic);
        // The decode runs on the calling thread; a missing or undecodable file gives a null bitmap
        // and an empty image view.
        screenshotImage.setImageBitmap(loadBitmap(shareInfo.headline));
        screenshotImage.setOnClickListener(new ScreenshotClickListener(this));
        return rootView;
    }

    /**
     * Returns null when the file is missing, and BitmapFactory.decodeStream also gives null for
     * data it cannot decode.
     */
    private Bitmap loadBitmap(final String path) {
        Bitmap bitmap = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
