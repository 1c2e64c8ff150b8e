/*
 * Feeds a grid of images picked for a publish. With no images it shows three fixed entry cells for
 * album, photo and video; otherwise it shows one cell per image plus a trailing add cell while
 * below maxCount. Every cell click goes through a small listener to PublishImageListener. Changes
 * to the list are reported to CountListener, and SizeListener hears 3 when the list stops being
 * empty. None of the list methods call notifyDataSetChanged, so callers must refresh the grid.
 */
package com.galmeto.meshow.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.cache.BitmapCache;
import com.tencent.tmgp.meshow.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

public class PublishImageAdapter extends BaseAdapter {
    private Context context;
    List<ImageSqlInfo> images;
    /**
     * Starts at 0; until it is set, no add cell is shown.
     */
    private int maxCount;
    PublishImageAdapter.CountListener countListener;

    PublishImageAdapter.SizeListener cameraListener;
    PublishImageAdapter.ActionListener actionListener;
    PublishImageListener skinListener;

    public interface ActionListener {
        void onEmptyStateShown();
        void onBindItem();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Reports the new count but not the size change; ImageRemoveClickListener does that.
     */
    public void removeImage(int position) {
        images.remove(position);
        notifyCountChanged();
    }

    /**
     * Replaces an entry in place, so the count is not reported.
     */
    public void setImage(int position, ImageSqlInfo image) {
        images.set(position, image);
    }
    public int getImageCount() {
        return images == null ? 0 : images.size();
    }
    public interface SizeListener {
        void onSizeChanged(int size);
    }

    public interface CountListener {
        void onCountChanged(int count);
    }

    public void setCameraListener(PublishImageAdapter.SizeListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void setSkinListener(PublishImageListener skinListener) {
        this.skinListener = skinListener;
    }

    class ImageViewHolder {
        ImageView imageView;
        View deleteView;
    }

    public PublishImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Example with maxCount 9: null or empty gives 3 entry cells, 4 images give 5 cells, and 9
        // images give 9 cells.
        return images == null || images.size() == 0 ? 3
                : images.size() < maxCount ? images.size() + 1 : images.size();
    }

    public ImageSqlInfo getImage(int position) {
        return images.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is an entry cell, type 1 the add cell past the last image, and type 0 an image;
        // getViewTypeCount returns 3 to cover all of them.
        if (images == null || images.size() == 0) return 2;
        if (images.size() < maxCount && position > images.size() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.kk_dynamic_publish_image_grid_item, parent, false);
            holder = new ImageViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.deleteView = convertView.findViewById(R.id.del);
            convertView.setTag(holder);
            holder.deleteView.setPadding(CommonUtils.dpToPx(context, 10.0F), 0, 0, CommonUtils.dpToPx(context, 10.0F));

        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // Listeners are rebound on each call because recycled views arrive from other positions.
        holder.deleteView.setOnClickListener(new ImageRemoveClickListener(this, position));
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Cleared first so a recycled cell keeps no stale click; an image cell with an empty path
        // stays unclickable.
        holder.imageView.setOnClickListener(null);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        // Three square cells share the width minus 56dp; for example, a width of 1080 at density 3
        // gives (1080 - 168) / 3 = 304 pixels.
        params.width = (AppStorage.baseWidth - CommonUtils.dpToPx(context, 56.0F)) / 3;
        params.height = params.width;
        holder.imageView.setLayoutParams(params);


        actionListener.onBindItem();
        switch (getItemViewType(position)) {
            case 0:
                holder.deleteView.setVisibility(View.VISIBLE);
                String imagePath = images.get(position).path;
                if (!TextUtils.isEmpty(imagePath))
                {
                    // The cache holds the already rotated or scaled bitmap keyed by path, so later
                    // binds skip decoding. A failed decode caches nothing and is retried on the
                    // next bind.
                    Bitmap bitmap = BitmapCache.getInstance(context).get(imagePath);
                    if (bitmap == null) {
                        bitmap = BitmapHelper.getBitmap(new File(images.get(position).path));
                        if (bitmap != null) {
                            // 按图片方向旋转
                            int degree = CommonUtils.getExifRotation(images.get(position).path);
                            if (degree > 0) {
                                bitmap = CommonUtils.scaleAndRotateBitmap(bitmap, degree);
                            } else {
                                bitmap = CommonUtils.scaleBitmapTo300(bitmap);
                            }
                            BitmapCache.getInstance(context).put(imagePath, bitmap);
                        }
                    }
                    holder.imageView.setImageBitmap(bitmap);
                    holder.imageView.setOnClickListener(new ImageClickListener(this, position));
                }
                break;
            case 1:
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.deleteView.setVisibility(View.INVISIBLE);
                holder.imageView.setImageResource(R.drawable.kk_dynamic_publish_image_plus);
                holder.imageView.setOnClickListener(new AddImageClickListener(this));
                break;
            case 2:
                holder.deleteView.setVisibility(View.INVISIBLE);
                // Entry cells use wrap-content params instead of the square size set above.
                holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
                if (position == 0) {
                    holder.imageView.setImageResource(R.drawable.kk_dynamic_ptoto_album_selector);
                    holder.imageView.setOnClickListener(new AlbumClickListener(this));
                }
                if (position == 1){
                    holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
                    holder.imageView.setImageResource(R.drawable.kk_dynamic_take_photo_selector);
                    holder.imageView.setOnClickListener(new TakePhotoClickListener(this));
                }
                if(position == 2) {
                    holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
                    holder.imageView.setImageResource(R.drawable.kk_dynamic_video_selector);
                    holder.imageView.setOnClickListener(new VideoClickListener(this));
                }
                // Called each time an entry cell is bound, so possibly several times per layout
                // pass.
                if (actionListener != null) actionListener.onEmptyStateShown();
                break;
        }
        return convertView;
    }
    public List<ImageSqlInfo> getImages() {
        return images;
    }

    public void setImages(List<ImageSqlInfo> images) {
        this.images = images;
    }

    /**
     * A null list adopts the given list itself; otherwise the items are appended. Either way, the
     * size listener hears 3 only when the list was empty before.
     */
    public void addImages(List<ImageSqlInfo> images) {
        if (this.images == null) {
            setImages(images);
            if (cameraListener != null) {
                cameraListener.onSizeChanged(3);
            }
        }
        else {
            if (this.images.size() == 0 && cameraListener != null) {
                cameraListener.onSizeChanged(3);
            }
            this.images.addAll(images);
        }
        notifyCountChanged();
    }

    /**
     * Creates the list on first use, and signals 3 before adding the first image.
     */
    public void addImage(ImageSqlInfo imageInfo) {
        if (images == null) {
            images = new ArrayList<>();
        }
        if (images.size() == 0 && cameraListener != null) {
            cameraListener.onSizeChanged(3);
        }
        images.add(imageInfo);
        notifyCountChanged();
    }

    private void notifyCountChanged(){
        if (countListener != null) {
            countListener.onCountChanged(images.size());
        }
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Implemented by the screen hosting the grid; each method is reached from one of the cell
     * click listeners.
     */
    public interface PublishImageListener {
        void onRemoveClick(int position);
        void onAlbumClick();
        void onTakePhotoClick();
        void onVideoClick();
        void onImageClick(int position);
        void onAddImageClick();
    }
}
