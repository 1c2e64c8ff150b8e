/*
 * Shows a post's images either as one large picture or as a nine-cell grid. Each form sits in a
 * ViewStub that is inflated only the first time it is needed. setData chooses the form from the
 * list size, shows that stub and hides the other one if it was already inflated. A single image
 * loads through Glide with a default drawable, and shows a play icon when its ImageInfo is
 * selected. Several images go to NineGridlayout together with the click listener. That listener
 * reaches the grid only at the first multi-image setData, so it must be set before then.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.struct.ImageInfo;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

public class DynamicImageFrameView extends FrameLayout{

    /**单图的ImageView*/
    private CustomImageView oneImageView;
    /**九宫格*/
    private NineGridlayout nineGridLayout;
    /**播放view*/
    private ImageView playView;
    private Context context;
    /**
     * Holds the list passed to setData, not a copy.
     */
    ArrayList<ImageInfo> images;
    /**
     * A ViewStub has a parent only until it is inflated. After that, getParent returns null and
     * setVisibility acts on the inflated view.
     */
    private ViewStub oneStub;
    private ViewStub nineStub;
    ImageClickListener listener;

    public interface ImageClickListener {
        void onImageClick(ArrayList<ImageInfo> images, int index);
    }


    public DynamicImageFrameView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public DynamicImageFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public DynamicImageFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        initView();
    }

    private void initView(){
        // In the layout editor nothing is inflated and both stubs stay null.
        if(isInEditMode()){
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.kk_dynamic_image_frame_view, this, true);
        nineStub = (ViewStub) findViewById(R.id.nine_view);
        oneStub = (ViewStub) findViewById(R.id.one_view);
    }

    public void setDynamicImageListen(ImageClickListener listener) {
        this.listener = listener;
    }


    /**
     * A null or empty list returns early and leaves the previous images visible. A null first item
     * does the same.
     */
    public void setData(ArrayList<ImageInfo> images){
        this.images = images;
        if (this.images == null || this.images.size() == 0) {
            return;
        }

        if (this.images.size() == 1) {
            ImageInfo imageInfo = this.images.get(0);
            if (imageInfo == null) {
                return;
            }
            // Inflation happens once. Later calls only toggle visibility.
            if (oneStub.getParent() != null) {
                oneStub.inflate();
            }
            oneStub.setVisibility(View.VISIBLE);
            // The grid is hidden only if it was inflated. An uninflated stub draws nothing anyway.
            if (nineStub.getParent() == null) {
                nineStub.setVisibility(View.GONE);
            }

            // The child views exist only after the stub has been inflated, so they are looked up
            // lazily and cached.
            if (oneImageView == null) {
                oneImageView = (CustomImageView) findViewById(R.id.one_image);
            }
            if (playView == null) {
                playView = (ImageView) findViewById(R.id.play_view);
            }

            // 是否显示播放图标
            if (imageInfo.isSelected()) {
                playView.setVisibility(View.VISIBLE);
            } else {
                playView.setVisibility(View.GONE);
            }
            oneImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty URL shows the default drawable directly. Otherwise Glide decodes the image
            // at 234dp square.
            if(!TextUtils.isEmpty(imageInfo.getUrl())){
                Glide.with(context).load(imageInfo.getUrl()).dontAnimate().override(CommonUtils.dpToPx(context,234), CommonUtils.dpToPx(context,234)).placeholder(com.tencent.tmgp.meshow.R.drawable.kk_dynamic_img_default).into(oneImageView);
            }else {
                oneImageView.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_dynamic_img_default);
            }
            // The ImageInfo is stored as the tag so the click listener can read it. A new listener
            // object is attached on every call.
            oneImageView.setTag(imageInfo);
            oneImageView.setOnClickListener(new ImageFrameClickListener(this));
        } else {

            if (nineStub.getParent() != null) {
                nineStub.inflate();
            }
            nineStub.setVisibility(View.VISIBLE);
            if (oneStub.getParent() == null) {
                oneStub.setVisibility(View.GONE);
            }
            if (nineGridLayout == null) {
                nineGridLayout = (NineGridlayout) findViewById(R.id.nine_grid);
                // The listener is handed over only on this first lookup, so a later
                // setDynamicImageListen call does not reach the grid.
                nineGridLayout.setDynamicImageListen(listener);

            }
            nineGridLayout.setImagesData(images);

        }

    }
}
