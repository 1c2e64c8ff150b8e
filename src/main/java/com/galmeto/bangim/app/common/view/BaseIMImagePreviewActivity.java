/*
 * Full-screen viewer for one image URL, passed in the "image_url" extra by launch. onCreate loads
 * the bitmap with Glide into BitmapTargetListener and installs a long-press listener. showSaveMenu
 * offers a save item whose listener gets the bitmap. saveImage writes that bitmap as a JPEG into
 * the app's photo folder, then posts the file path to the handler.
 */
package com.galmeto.bangim.app.common.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.galmeto.bangim.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.imageviewer.PhotoView;
import com.galmeto.kkcommon.widget.ContextMenuDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 点击大图查看
 */
public class BaseIMImagePreviewActivity extends BaseActivity {

    PhotoView photoView;

    RelativeLayout loadingView;

    private String imageUrl;

    public static void launch(Activity activity, String url) {
        Intent intent = new Intent(activity, BaseIMImagePreviewActivity.class);
        intent.putExtra("image_url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_dynamic_photo_view_item);

        if (getIntent() != null) {
            imageUrl = getIntent().getStringExtra("image_url");
        }

        photoView = (PhotoView) findViewById(R.id.img);
        loadingView = (RelativeLayout) findViewById(R.id.loading_view);

        // The decoded bitmap is sized to AppStorage.baseWidth by AppStorage.screenWidth.
        Glide.with(this).load(imageUrl).asBitmap().override(AppStorage.baseWidth, AppStorage.screenWidth).into(new BitmapTargetListener(this));

        photoView.setOnLongClickListener(new SaveImageLongClickListener(this));

    }

    Bitmap bitmap;

    final void showSaveMenu(final Bitmap bitmap) {
        final ContextMenuDialog dialog = new ContextMenuDialog(BaseIMImagePreviewActivity.this);
        dialog.setStyle(1);
        dialog.addItem(R.string.kk_im_image_save, R.color.kk_standard_pink, new SaveBitmapClickListener(this, bitmap, dialog), R.id.save_photo)
                .show();
    }

    public void saveImage(Bitmap bitmap) {
        File path = new File(AppStorage.photoDir + AppStorage.appFolderName);
        if (!path.exists()) {
            path.mkdirs();
        }
        // The file name comes from the URL's hashCode, so the same URL always maps to the same
        // file. A negative hash gives a name such as -42.jpg. imageUrl must be non-null here.
        String saveImgPath = AppStorage.photoDir + AppStorage.appFolderName + imageUrl.hashCode() + ".jpg";
        File file = new File(saveImgPath);
        // An existing file is not rewritten; the same success toast with its path is shown
        // instead.
        if (file.exists()) {
            CommonUtils.showShortToast(this, getString(R.string.kk_save_image) + saveImgPath);
        } else {
            try {
                file.createNewFile();
                FileOutputStream fOut = new FileOutputStream(file);
                // The image is compressed as JPEG at quality 90.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                fOut.flush();
                fOut.close();
                CommonUtils.showShortToast(this, getString(R.string.kk_save_image) + saveImgPath);

                // The handler receives what=0 and the path as obj, one second after the write.
                Message msg = handler.obtainMessage(0,
                        file.toString());
                handler.sendMessageDelayed(msg, 1000L);

            } catch (FileNotFoundException e) {
                CommonUtils.showShortToast(this, getString(R.string.kk_failed_save_image));
                e.printStackTrace();
            } catch (IOException e) {
                CommonUtils.showShortToast(this, getString(R.string.kk_failed_save_image));
                e.printStackTrace();
            }
        }
    }

    /**
     * Created with this activity and receives the path of each newly saved image.
     */
    Handler handler = new ScanFileHandler(this);
}
