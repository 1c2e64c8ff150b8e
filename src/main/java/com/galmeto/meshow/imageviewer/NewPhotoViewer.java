/*
 * Shows the PhotoItem entries passed in the intent in a full-screen pager, in one of two layouts
 * chosen by the "view_image_type" extra. Type 2 shows a report bar with a back button and an
 * "n/total" counter and hides the save button. Any other value, including the default of 1, shows
 * the save button. onCreate finishes with a retry dialog if the list is missing or empty;
 * otherwise PhotoPagerAdapter builds pages on demand, caches bitmaps by position, loads images
 * through Glide, and offers save and delete actions. onDestroy drops the cache, clears the list
 * and dismisses the delete dialog.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.imageviewer.HackyViewPager;
import com.galmeto.kkcommon.util.imageviewer.PhotoView;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.tencent.tmgp.meshow.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class NewPhotoViewer extends BaseActivity {
    private final String tag = "NewPhotoViewer";
    /**
     * Read once in onCreate before the adapter is attached; createPageView checks it for every
     * page it builds.
     */
    int viewImageType;
    private int startIndex;
    private HackyViewPager photoPager;
    private Message pendingMessage;
    private CustomDialog.AlertDialogBuilder dialog;
    private PhotoPagerAdapter adapter;
    private ArrayList<PhotoItem> photos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_meshow_photo_viewer);
        photoPager = (HackyViewPager) findViewById(com.galmeto.kkplugin.R.id.photoview_scroll);
        viewImageType = getIntent().getIntExtra("view_image_type", 1);
        photos = (ArrayList<PhotoItem>) getIntent().getSerializableExtra("photos");
        startIndex = getIntent().getIntExtra("viewStart", 0);
        // With no photos there is nothing to page through, so a retry dialog shows and the
        // activity ends before the adapter exists; the null checks in onDestroy cover that case.
        if (photos == null || photos.size() == 0) {
            CommonUtils.showRetryDialogRes(NewPhotoViewer.this, com.galmeto.bangim.R.string.kk_err_no_photo);
            finish();
            return;
        }
        adapter = new PhotoPagerAdapter(photos, this);
        photoPager.setAdapter(adapter);
        photoPager.setCurrentItem(startIndex);
    }

    @Override
    protected void onDestroy() {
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
        // finish() runs first, then overridePendingTransition applies the close animation pair to
        // this exit.
        overridePendingTransition(com.galmeto.bangim.R.anim.kk_photoview_close_enter,
                com.galmeto.bangim.R.anim.kk_photoview_close_exit);
    }

    class PhotoPagerAdapter extends PagerAdapter {
        final NewPhotoViewer viewer = NewPhotoViewer.this;
        /**
         * Holds the same list object as the activity's photos field, so the clear in onDestroy
         * empties this one too.
         */
        ArrayList<PhotoItem> photos;
        Context context;
        SparseArray<Bitmap> bitmaps;

        public PhotoPagerAdapter(ArrayList<PhotoItem> photos, Context c) {
            this.photos = photos;
            this.context = c;
            this.bitmaps = new SparseArray<Bitmap>();
            // Every position begins mapped to null, which createPageView reads as not yet loaded.
            for (int i = 0; i < photos.size(); ++i) {
                this.bitmaps.put(i, null);
            }
        }

        @SuppressLint("ResourceAsColor")
        void showDeleteDialog(final PhotoItem photoItem, final int position) {
            // The dialog is built once; its delete listener is set on each call for the current
            // item and position.
            if (dialog == null) {
                dialog = new CustomDialog.AlertDialogBuilder(NewPhotoViewer.this);
                dialog.setTitle(com.tencent.tmgp.meshow.R.string.kk_user_report_delete_pic);
                dialog.setMessage(com.tencent.tmgp.meshow.R.string.kk_user_report_delete_confirm);
                dialog.setPositiveButtonColor(com.galmeto.bangim.R.color.kk_ff8400);
                dialog.setNegativeButton(R.string.kk_cancel, new DismissDialogListener(this));
                dialog.setCancelable(false);
            }
            dialog.setPositiveButton(com.galmeto.kkcommon.R.string.kk_delete, new ConfirmDeleteClickListener(this, position, photoItem));
            dialog.create().show();
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return this.createPageView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressLint("HandlerLeak")
        Handler handler = new NewScanHandler(this);

        final void savePhoto(Bitmap bitmap) {

            // The save names the file after the photo of the page shown now.
            int index = photoPager.getCurrentItem();
            if (null != photos && null != photos.get(index) && !TextUtils.isEmpty(photos.get(index).photoUrl)) {
                File folder = new File(AppStorage.photoDir + AppStorage.appFolderName);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // The file is named by photoUrl.hashCode(), so saving the same URL twice hits the
                // existing-file branch below, which only shows the path.
                String fileName = AppStorage.photoDir + AppStorage.appFolderName + photos.get(index).photoUrl.hashCode() + ".jpg";
                File file = new File(fileName);
                if (file.exists()) {
                    CommonUtils.showShortToast(context, getString(com.galmeto.kkcommon.R.string.kk_save_image) + fileName);
                    return;
                }
                try {
                    file.createNewFile();
                    FileOutputStream fosBigPhoto = new FileOutputStream(file);
                    // The bitmap is written as JPEG at quality 90, and the stream is flushed and
                    // closed before the success toast and the delayed handler message.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fosBigPhoto);
                    fosBigPhoto.flush();
                    fosBigPhoto.close();
                    CommonUtils.showShortToast(context, getString(com.galmeto.kkcommon.R.string.kk_save_image) + fileName);
                    // Message 0 carries the file path and reaches NewScanHandler one second later.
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
            // Drops the cache and nulls the map; the activity calls this first in onDestroy.
            bitmaps.clear();
            bitmaps = null;
        }

        public View createPageView(ViewGroup container, int position) {
            LogUtils2.log(tag, "aaaaa instantiateItem");
            View view = View.inflate(context, com.galmeto.bangim.R.layout.kk_photo_view_item, null);
            PhotoView imageView = (PhotoView) view.findViewById(com.galmeto.kkcommon.R.id.img);
            final View savePhoto = view.findViewById(com.galmeto.kkcommon.R.id.save_photo);
            final TextView tv = (TextView) view.findViewById(com.galmeto.bangim.R.id.pic_index);
            ImageView delete_image = (ImageView) view.findViewById(com.galmeto.bangim.R.id.delete_image);
            // Type 2 is the report layout: the report bar and back button are visible and the save
            // button is hidden. In the counter, position + 1 is added before the string join, so
            // position 2 of 5 gives "3/5".
            if (viewImageType == 2) {
                view.findViewById(com.galmeto.bangim.R.id.report_view).setVisibility(View.VISIBLE);
                view.findViewById(com.galmeto.bangim.R.id.left_bt).setOnClickListener(new PhotoBackClickListener(this));
                savePhoto.setVisibility(View.GONE);
                tv.setText(position + 1 + "/" + photos.size());

            } else {
                view.findViewById(com.galmeto.bangim.R.id.report_view).setVisibility(View.GONE);
                savePhoto.setVisibility(View.VISIBLE);
            }
            // The delete listener is attached in both layouts and carries the position of the page
            // it was built for.
            delete_image.setOnClickListener(new PhotoItemClickListener(this, position));
            imageView.setTag(com.galmeto.bangim.R.string.kk_family_idx_tag, view.findViewById(com.galmeto.kkcommon.R.id.loading_view));
            if (viewImageType != 2) {
                // Only the layout without the report bar tags the save button onto the image view,
                // matching the layouts where that button is shown.
                imageView.setTag(com.galmeto.bangim.R.string.kk_room_men_pos_tag, savePhoto);
            }
            imageView.setTag(com.galmeto.bangim.R.string.kk_rank_idx_tag, Integer.valueOf(position));
            // The shared cache is set as a tag alongside the loading view and the position, so
            // code given only the image view can reach it.
            imageView.setTag(com.galmeto.bangim.R.string.kk_news_idx_tag, bitmaps);
            savePhoto.setOnClickListener(new PhotoSaveClickListener(this, position));
            final View loadingView = view.findViewById(com.galmeto.kkcommon.R.id.loading_view);
            // A cached bitmap that is not recycled shows at once with the loading view hidden, and
            // the save button is shown again outside type 2.
            if (bitmaps.get(position) != null && !bitmaps.get(position).isRecycled()) {
                LogUtils2.log(tag, "aaaaa gone");
                imageView.setImageBitmap(bitmaps.get(position));
                loadingView.setVisibility(View.GONE);
                if (viewImageType != 2) {
                    savePhoto.setVisibility(View.VISIBLE);
                }
            } else {
                LogUtils2.log(tag, "aaaaa visible");
                // An empty remark loads photoUrl into a NewPhotoLoadTarget; a non-empty remark is
                // loaded instead, through a NewPhotoPreloadTarget, and no override size is
                // requested in either case.
                if (TextUtils.isEmpty(photos.get(position).remark)) {
                    Glide.with(context).load(photos.get(position).photoUrl).asBitmap().into(new NewPhotoLoadTarget(this, loadingView, imageView));
                } else {
                    Glide.with(context).load(photos.get(position).remark).asBitmap().into(new NewPhotoPreloadTarget(this, loadingView, imageView));

                }
            }
            // The page fills the pager and is returned as the page object, which is why
            // isViewFromObject compares by identity.
            container.addView(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

    }
}
