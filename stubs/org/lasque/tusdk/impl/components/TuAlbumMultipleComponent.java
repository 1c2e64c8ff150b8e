// Stand-in for TuSDK 2.x: the album picker. There is no album screen in this build: shown, it hands its delegate the newest pictures of the device's gallery (MediaStore), as many as it may pick (one as the album entry, several as a multiple pick), or an error when the gallery holds none.
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.util.ArrayList;

public class TuAlbumMultipleComponent extends TuSdkComponent {
    public static class Option {
        private final TuCameraOption cameraOption = new TuCameraOption();

        public TuCameraOption cameraOption() {
            return cameraOption;
        }
    }

    private final Option option = new Option();
    private final Activity activity;
    private final int maxSelection;

    public TuAlbumMultipleComponent(Activity activity, TuSdkComponentDelegate delegate, int maxSelection) {
        super(delegate);
        this.activity = activity;
        this.maxSelection = maxSelection;
    }

    public Option componentOption() {
        return option;
    }

    @Override
    public TuAlbumMultipleComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        super.setAutoDismissWhenCompleted(autoDismiss);
        return this;
    }

    @Override
    public void showComponent() {
        if (delegate == null) {
            return;
        }
        ArrayList<ImageSqlInfo> images = new ArrayList<>();
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (images.size() < maxSelection && cursor.moveToNext()) {
                ImageSqlInfo image = new ImageSqlInfo();
                image.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                images.add(image);
            }
            cursor.close();
        }
        if (images.isEmpty()) {
            delegate.onComponentFinished(null, new Error("no pictures in the album"), null);
            return;
        }
        TuSdkResult result = new TuSdkResult();
        // one picture comes back as the album entry, several as the multiple pick
        if (images.size() == 1) {
            result.imageSqlInfo = images.get(0);
        } else {
            result.images = images;
        }
        delegate.onComponentFinished(result, null, null);
    }
}
