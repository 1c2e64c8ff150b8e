/*
 * Shows the ImageInfo photos passed in the intent in a full-screen pager, with a row of dot
 * indicators and an option to save a photo to the app's photo folder. onCreate reads the list and
 * the start index. If the list is missing or empty, it finishes with a retry dialog; otherwise it
 * draws the dots, then attaches DynamicPagerAdapter and a page listener. The adapter builds each
 * page on demand and caches bitmaps in a SparseArray keyed by position, which it hangs on each
 * image view as a tag. onDestroy drops that cache, clears the list and dismisses any dialog.
 */
package com.galmeto.meshow.imageviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.imageviewer.HackyViewPager;
import com.galmeto.kkcommon.util.imageviewer.PhotoView;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.struct.ImageInfo;
import com.tencent.tmgp.meshow.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DynamicPhotoViewer extends BaseActivity {
    private final String tag = "DynamicPhotoViewer";
    /**
     * Index of the page whose dot is drawn selected; it starts from the "viewStart" extra, which
     * defaults to 0.
     */
    int startIndex;
    private LinearLayout indexLayout;
    private HackyViewPager photoPager;
    private Message pendingMessage;
    private CustomDialog.AlertDialogBuilder dialog;
    private DynamicPagerAdapter adapter;

    //根据用户动态传过来的list
    private ArrayList<ImageInfo> photos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_meshow_dynamic_viewer);
        photoPager = (HackyViewPager) findViewById(com.galmeto.kkplugin.R.id.photoview_scroll);
        indexLayout = (LinearLayout) findViewById(com.galmeto.kkplugin.R.id.idx_layout);
        photos = (ArrayList<ImageInfo>) getIntent().getSerializableExtra("dynamic_img");
        startIndex = getIntent().getIntExtra("viewStart", 0);
        // An absent or empty list leaves nothing to page through, so the activity shows a retry
        // dialog and closes before any view is bound.
        if (photos == null || photos.size() == 0) {
            CommonUtils.showRetryDialogRes(DynamicPhotoViewer.this, com.galmeto.bangim.R.string.kk_err_no_photo);
            finish();
            return;
        }
        updateIndicators();
        adapter = new DynamicPagerAdapter(photos, this);
        photoPager.setAdapter(adapter);
        photoPager.setCurrentItem(startIndex);
        photoPager.setOnPageChangeListener(new DynamicPhotoPageListener(this));
    }

    final void updateIndicators() {
        // A negative startIndex draws nothing; an index at or past the list size draws every dot
        // unselected, because no i matches it.
        if (photos == null || photos.size() == 0 || startIndex < 0) {
            return;
        }
        // A single photo hides the row, but its dot is still added below.
        if (photos.size() == 1) {
            indexLayout.setVisibility(View.GONE);
        } else {
            indexLayout.setVisibility(View.VISIBLE);
        }
        // The row is cleared first so that each call rebuilds exactly one dot per photo; for
        // example, 3 photos with startIndex 1 draw normal, selected, normal.
        indexLayout.removeAllViews();
        for (int i = 0; i < photos.size(); i++) {
            ImageView img = createIndicator();
            indexLayout.addView(img);
            if (startIndex == i) {
                img.setImageResource(R.drawable.kk_dynamic_photo_idx_selected);
            } else {
                img.setImageResource(R.drawable.kk_dynamic_photo_idx_normal);
            }
        }
    }

    private ImageView createIndicator() {
        ImageView img = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) (7 * AppStorage.scaleFactor), 0, (int) (7 * AppStorage.scaleFactor), 0);
        img.setLayoutParams(params);
        return img;
    }

    @Override
    protected void onDestroy() {
        // The adapter's bitmap cache is dropped before the photo list is cleared and nulled.
        if (adapter != null) {
            adapter.recycle();
        }
        if (photos != null) {
            photos.clear();
            photos = null;
        }
        pendingMessage = null;
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(com.galmeto.bangim.R.anim.kk_photoview_close_enter,
                com.galmeto.bangim.R.anim.kk_photoview_close_exit);
    }

    class DynamicPagerAdapter extends PagerAdapter {
        Context context;
        SparseArray<Bitmap> bitmaps;

        public DynamicPagerAdapter(ArrayList<ImageInfo> photos, Context c) {
            // The adapter stores the list in the activity field, not in a field of its own, so
            // getCount and savePhoto read the activity's list, which onDestroy later clears.
            DynamicPhotoViewer.this.photos = photos;
            this.context = c;
            this.bitmaps = new SparseArray<Bitmap>();
            // Every position starts mapped to null, so createPageView treats it as not yet loaded.
            for (int i = 0; i < photos.size(); ++i) {
                this.bitmaps.put(i, null);
            }
        }

        final void showSaveDialog(final Bitmap bitmap) {
            ContextMenuDialog dlg = new ContextMenuDialog(context);
            dlg.setStyle(1);
            // The menu has one item that saves the given bitmap; BitmapOptionClickListener
            // receives the adapter, the bitmap and the dialog.
            dlg.addItem(R.string.kk_dynamic_save_photo, com.galmeto.kkplugin.R.color.kk_standard_pink, new BitmapOptionClickListener(this, bitmap, dlg), com.galmeto.kkplugin.R.id.save_img).show();
        }

        @Override
        public int getCount() {
            return DynamicPhotoViewer.this.photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return this.createPageView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page object is the inflated view itself, so removing it from the container is
            // the whole teardown, and isViewFromObject can compare by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressLint("HandlerLeak")
        Handler handler = new DynamicScanHandler(this);

        public void savePhoto(Bitmap bitmap) {

            // The saved image is named after the photo of the page shown now.
            int index = photoPager.getCurrentItem();
            // A missing list entry or an empty URL skips the save with no message.
            if (null != photos && null != photos.get(index) && !TextUtils.isEmpty(photos.get(index).getUrl())) {
                File folder = new File(AppStorage.photoDir + AppStorage.appFolderName);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // The name is the URL's String.hashCode plus ".jpg", so the same URL maps to the
                // same file; a negative hash gives a name such as "-12345.jpg".
                String fileName = AppStorage.photoDir + AppStorage.appFolderName + photos.get(index).getUrl().hashCode() + ".jpg";
                File file = new File(fileName);
                // An existing file counts as already saved: the success toast shows its path and
                // nothing is rewritten.
                if (file.exists()) {
                    CommonUtils.showShortToast(context, getString(com.galmeto.kkcommon.R.string.kk_save_image) + fileName);
                    return;
                }
                try {
                    file.createNewFile();
                    FileOutputStream fosBigPhoto = new FileOutputStream(file);
                    // The bitmap is written as JPEG at quality 90, and the stream is flushed and
                    // closed before the success toast.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fosBigPhoto);
                    fosBigPhoto.flush();
                    fosBigPhoto.close();
                    CommonUtils.showShortToast(context, getString(com.galmeto.kkcommon.R.string.kk_save_image) + fileName);
                    // After a one-second delay, the handler receives message 0 carrying the saved
                    // file's path.
                    Message msg = handler.obtainMessage(0, file.toString());
                    handler.sendMessageDelayed(msg, 1000);
                } catch (FileNotFoundException e) {
                    CommonUtils.showShortToast(context, getString(com.galmeto.kkcommon.R.string.kk_failed_save_image));
                    e.printStackTrace();
                } catch (IOException e) {
                    CommonUtils.showShortToast(context, getString(com.galmeto.kkcommon.R.string.kk_failed_save_image));
                    e.printStackTrace();
                }

            }
        }

        /**
         * 清空图片缓存
         */
        public void recycle() {
            // Drops every cached bitmap and nulls the map; the activity calls this from onDestroy.
            bitmaps.clear();
            bitmaps = null;
        }

        public View createPageView(ViewGroup container, int position) {
            View view = View.inflate(context, com.galmeto.kkcommon.R.layout.kk_dynamic_photo_view_item, null);
            PhotoView imageView = (PhotoView) view.findViewById(com.galmeto.kkcommon.R.id.img);
            TextView tv = (TextView) view.findViewById(com.galmeto.bangim.R.id.pic_index);
            // The loading view, the position and the shared cache are set as tags on the image
            // view, so code that holds only the view can reach them.
            imageView.setTag(com.galmeto.bangim.R.string.kk_family_idx_tag, view.findViewById(com.galmeto.kkcommon.R.id.loading_view));
            imageView.setTag(com.galmeto.bangim.R.string.kk_rank_idx_tag, Integer.valueOf(position));
            imageView.setTag(com.galmeto.bangim.R.string.kk_news_idx_tag, bitmaps);
            imageView.setOnLongClickListener(new BitmapLongClickListener(this, position));

            // A cached bitmap that is not recycled is shown at once with the loading view hidden;
            // otherwise Glide loads the thumbnail, sized baseWidth by screenWidth, into a
            // DynamicPhotoLoadTarget.
            if (bitmaps.get(position) != null && !bitmaps.get(position).isRecycled()) {
                LogUtils2.log(tag, "aaaaa gone");
                view.findViewById(com.galmeto.kkcommon.R.id.loading_view).setVisibility(View.GONE);
                imageView.setImageBitmap(bitmaps.get(position));
            } else {
                LogUtils2.log(tag, "aaaaa visible");
                View loadingView = view.findViewById(com.galmeto.kkcommon.R.id.loading_view);
                Glide.with(context).load(photos.get(position).getThumb()).asBitmap().override(AppStorage.baseWidth, AppStorage.screenWidth).into(new DynamicPhotoLoadTarget(this, loadingView, imageView));
            }
            container.addView(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

    }


}
