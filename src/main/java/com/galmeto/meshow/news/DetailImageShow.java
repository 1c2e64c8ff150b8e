/*
 * Shows one image whose URL comes from the launching intent's "url" extra, with a back button and
 * a share button, and finishes at once when no URL is given. onCreate runs initViews before
 * loading because initViews creates the image loader and finds the target view. showRoomDialog
 * fills the root-anchored popup manager with a share window built from the current profile.
 * onDestroy closes the loader's cache and drops the loader.
 */
package com.galmeto.meshow.news;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.popup.SharePopupWindow;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.kkcommon.util.image.ImageLoader;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

public class DetailImageShow extends BaseActivity {

	private String url = null;
	private ImageLoader imageLoader;
	private ImageView newsImage;
    PopupManager requestQueue;
    /**
     * Base size in unscaled units; initViews multiplies both by AppStorage.scaleFactor and
     * truncates to int before passing them to ImageCache, e.g. a factor of 1.5 gives 171 by 111.
     */
    private final int imageWidth = 114;
    private final int imageHeight = 74;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_news_notifyview);
		url = getIntent().getStringExtra("url");
        // Must come before loadImage: it creates imageLoader and looks up newsImage, both of which
        // would still be null otherwise.
        initViews();
		if(url != null){
			imageLoader.loadImage(url, newsImage);
		}else{
			// Without a URL there is nothing to show, so the activity closes straight after its
			// views are built.
			this.finish();
		}
	}
	
	private void initViews() {
		imageLoader = new ImageCache(this,(int)(imageWidth*AppStorage.scaleFactor),(int)(imageHeight*AppStorage.scaleFactor));
		imageLoader.setLoadingImage(R.drawable.kk_family_bill_bg);
		((TextView) findViewById(R.id.kk_title_text)).setText(com.tencent.tmgp.meshow.R.string.kk_news_notice);
		Button back = ((Button) findViewById(com.galmeto.bangim.R.id.left_bt));
		back.setOnClickListener(new DetailCloseListener(this));
		Button shareIamgeView = ((Button) findViewById(R.id.right_bt));
		shareIamgeView.setOnClickListener(new DetailImageClickListener(this));
		newsImage = (ImageView) findViewById(R.id.news_image);
			newsImage.setVisibility(View.VISIBLE);
		// The popup manager is anchored on the root view; showRoomDialog later swaps its content
		// and shows it.
		requestQueue = new PopupManager(findViewById(R.id.root_view));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(imageLoader != null){
			if(imageLoader.getImageCache()!= null){
				// Only the cache is closed here; the loader reference is then nulled so a second
				// pass through onDestroy skips the close.
				imageLoader.getImageCache().close();
			}
			imageLoader = null;
		}
	}
	
	final void launchAction() {
		CommonUtils.gotoLogin(this);
	}

    final void showRoomDialog() {
        PhotoAlbum photo = AppSettings.getInstance().getProfile();
        SharePopupWindow popDialog = new SharePopupWindow(this, photo,5);
        popDialog.setCancelListener(new DetailImageClickListener2(this));
        // The cancel listener is attached before the window is handed over, and setContent runs
        // before show so the new window is what appears.
        requestQueue.setContent(popDialog);
        requestQueue.show();
    }

}
