/*
 * Shows a share platform's login page inside a WebView. The platform object arrives serialized in
 * the launching intent, and its auth URL is loaded with JavaScript on and cookies cleared. Any
 * navigation starting with the platform's redirect prefix is passed back to the platform's
 * handleRedirect instead of being loaded. A progress dialog covers page loading and redirect
 * handling.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

public class OpenPlatformBind extends BaseActivity {

	public static final String TAG = OpenPlatformBind.class.getSimpleName();

	private WebView webView;
	private ProgressDialog loadingDialog;
	private SharePlatform platform;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView; Android throws if a window feature is
		// requested after content is added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kk_meshow_openplatform_bind);

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle(R.string.app_name);
		loadingDialog.setMessage(getString(R.string.kk_loading));
		loadingDialog.show();

		webView = (WebView) findViewById(R.id.webview);

		webView.getSettings().setJavaScriptEnabled(true);
		CookieSyncManager.createInstance(OpenPlatformBind.this);
		// Cookies are wiped before any page loads, so the auth page starts with no earlier
		// session.
		CookieManager.getInstance().removeAllCookie();
        webView.setWebViewClient(new LoginWebViewClient());
        webView.setWebChromeClient(new LoginChromeClient());

        platform = ((SharePlatform)getIntent().getSerializableExtra("com.galmeto.meshow.room.openplatform.share.platform"));
        // Without a platform in the intent the retry dialog is shown and no page is loaded.
        if (platform == null) {
        	CommonUtils.showRetryDialogRes(this, R.string.kk_init_failed);
        } else {
	        webView.loadUrl(platform.getAuthUrl(OpenPlatformBind.this));
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class LoginWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtils2.info(
					TAG,
					"shouldOverrideUrlLoading->" + url);
			boolean processed = false;
		    // URLs with the redirect prefix never reach the WebView. The loading dialog is shown
		    // or its text reset, handleRedirect gets the URL, and the dialog is dismissed only if
		    // it returns true. A false return leaves the dialog up.
		    if (url.startsWith(platform.getRedirectPrefix())){
		    	if(loadingDialog != null && loadingDialog.isShowing()) {
		    		loadingDialog.setMessage(getString(R.string.kk_loading));
		    	}
				if(loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
		    	LogUtils2.info(TAG,"login complete and try to get uid->"+url);
		        if (platform.handleRedirect(OpenPlatformBind.this, url)) {
		        	if(loadingDialog != null && loadingDialog.isShowing()) {
		        		loadingDialog.dismiss();
			        }
		        }
		        processed = true;
		    } else {
		    	// Other URLs get WebViewClient's default answer, which lets the WebView load them
		    	// itself.
		    	processed = super.shouldOverrideUrlLoading(view, url);
		    }
		    return processed;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtils2.debug(TAG, "onPageFinished URL: " + url);

			super.onPageFinished(view, url);

		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Every SSL error cancels the request, so a page with a certificate problem is not
			// shown.
			handler.cancel();
		}
	}

	private class LoginChromeClient extends WebChromeClient {

		@Override
		public void onCloseWindow(WebView view) {
			// A page that closes its window ends this screen through the normal back-press path.
			onBackPressed();
			super.onCloseWindow(view);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			LogUtils2.info(TAG, "onProgressChanged->" + newProgress);
			// The loading dialog is dismissed once progress reaches 100, not in onPageFinished.
			if (newProgress == 100 && loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			super.onProgressChanged(view, newProgress);
		}
		
	}

}
