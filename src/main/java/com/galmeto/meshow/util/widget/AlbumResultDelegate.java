/*
 * Routes the album component's result: a single photo is decoded, turned upright from its EXIF
 * rotation and handed to PublishDialog.onPhotoEdited for editing, while other picks go straight
 * into the dialog's image grid. A successful result first switches the dialog to its second step;
 * a null result or an error does nothing.
 */
package com.galmeto.meshow.util.widget;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.util.List;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import com.galmeto.bangim.im.util.IMLogger;
import com.galmeto.kkcommon.util.CommonUtils;

class AlbumResultDelegate implements TuSdkComponent.TuSdkComponentDelegate {
    final PublishDialog dialog;

    AlbumResultDelegate(PublishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onComponentFinished(TuSdkResult tuSdkResult, Error error, TuFragment tuFragment) {
		/* 相册组件返回有以下三种情况：
		1、其他组件获取的相册照片；
		2、裁剪获取的一张照片；
		3、相册多选获取的多张照片；
		 */
        ImageSqlInfo sqlInfo = null;
        if (tuSdkResult != null && null == error) {
            dialog.showSecondStepView();

            File imageFile = null;
            // With no image list, a database entry is used if present, otherwise the plain file.
            if (tuSdkResult.images == null) {
                if (tuSdkResult.imageSqlInfo != null) {
                    sqlInfo = tuSdkResult.imageSqlInfo;
                    if (sqlInfo == null)
                        return;
                } else {
                    imageFile = tuSdkResult.imageFile;
                }
            }

            List<ImageSqlInfo> list = tuSdkResult.images;
            // Exactly one listed image is edited like a single pick; three picks, say, go to the
            // grid instead.
            if (list != null && list.size() == 1) {
                sqlInfo = list.get(0);
            }

            if (sqlInfo != null) {
                int rotation = CommonUtils.getExifRotation(sqlInfo.path);
                Bitmap bitmap = null;
                bitmap = BitmapHelper.getBitmap(new File(sqlInfo.path), true);
                // Only positive EXIF angles such as 90 need rotating; 0 means the bitmap is
                // already upright.
                if (rotation > 0) {
                    IMLogger.v("hsw", "dynamic pic degree " + rotation);
                    bitmap = CommonUtils.rotateBitmap(bitmap, rotation);
                }

                tuSdkResult.image = bitmap;
                dialog.onPhotoEdited(tuSdkResult, error, tuFragment);
            } else if (imageFile != null) {
                Bitmap bmp = BitmapHelper.getBitmap(imageFile);
                tuSdkResult.image = bmp;
                dialog.onPhotoEdited(tuSdkResult, error, tuFragment);
            } else {
                // Reached for zero or several listed images, or when neither an entry nor a file
                // was found; everything is appended to the grid and the first-use hint may appear.
                dialog.imageGrid.setVisibility(View.VISIBLE);
                dialog.imageAdapter.addImages(tuSdkResult.images);
                dialog.showImageGrid();
                dialog.imageAdapter.notifyDataSetChanged();
                dialog.showFirstUsePopup();
            }
        }
    }
}
