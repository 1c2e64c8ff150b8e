/*
 * Activity that shows a help page in a WebView, keeping the page hidden behind a centred progress
 * bar and an info text until load progress reaches 74. Links open in the same WebView. The
 * lifecycle methods pause and resume the WebView through reflection on its runtime class and
 * ignore any failure. Back steps through the WebView history first. When there is no history left,
 * it finishes the parent activity. progressValue is shared between the chrome client and onResume.
 */
package com.galmeto.meshow.main.more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

import java.lang.reflect.Method;

public class UserServiceCenter extends BaseActivity{
	private WebView mWebView;

	/**
	 * The last progress the chrome client reported. onResume uses it to decide whether to bring
	 * back the loading views.
	 */
	private int progressValue = 0;

	private ProgressBar mProgressCenter;
	private TextView mErrorInfo;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_service_webview);
        initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
		mProgressCenter = (ProgressBar) findViewById(com.galmeto.bangim.R.id.progress_center);
		mErrorInfo = (TextView) findViewById(com.galmeto.bangim.R.id.error_info);
        mWebView = (WebView) findViewById(com.galmeto.bangim.R.id.webview);
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.getSettings().setJavaScriptEnabled(true); // 启用js脚本
        mWebView.setClickable(true);

        mWebView = (WebView) findViewById(com.galmeto.bangim.R.id.webview);
        mWebView.setVisibility(View.INVISIBLE);
        WebSettings webSettings = mWebView.getSettings();
        // Wide viewport together with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        mWebView.setWebViewClient(new ServiceWebViewClient());
        mWebView.setWebChromeClient(new ServiceChromeClient());
        mWebView.loadUrl("http://www.service-center.example/m/help/novice_android.html");

    }
    //供网页使用的webViewClient类
    private class ServiceWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    //供网页使用的ChromeClient类
    private class ServiceChromeClient extends WebChromeClient {
        
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        	progressValue = newProgress;
        	// At 74 or more the page is revealed and both overlays are hidden. For example, 80
        	// shows the page, while 50 hides it again behind the overlays. The isShown checks skip
        	// calls that would not change anything.
        	if(newProgress >= 74) {
        		if(mProgressCenter.isShown()) {
        			mProgressCenter.setVisibility(View.GONE);
        		}
        		if(mErrorInfo.isShown()) {
        		    mErrorInfo.setVisibility(View.GONE);
        		}
        		if(!mWebView.isShown()) {
        			mWebView.setVisibility(View.VISIBLE);
        		}
        	} else {
        		if(mWebView.isShown()) {
        			mWebView.setVisibility(View.INVISIBLE);
        		}
        		if(!mProgressCenter.isShown()) {
        			mProgressCenter.setVisibility(View.VISIBLE);
        		}
        		if(!mErrorInfo.isShown()) {
        		    mErrorInfo.setVisibility(View.VISIBLE);
        		}
        	}
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	// Both overlays are hidden while the screen is paused.
    	mProgressCenter.setVisibility(View.GONE);
		mErrorInfo.setVisibility(View.GONE);
		// Message 2000 is posted only when the screen is paused without finishing.
		if(!isFinishing()){
			AppMessage msg = new AppMessage(2000,0,0,null,null,null);
			MessageCenter.getInstance().postMessage(msg);
		}

    	// When the isPaused lookup fails, it returns false, so a pause is still attempted.
    	if(!isWebViewPaused()) pauseWebView();
    }


    @Override
    protected void onResume() {
    	// Brings back the loading views if the page had not reached 74 before the pause.
    	if(progressValue < 74) {
    		mProgressCenter.setVisibility(View.VISIBLE);
    		mErrorInfo.setVisibility(View.VISIBLE);
    	}
        super.onResume();

    	resumeWebView();
        RemarkReporter.insertNormalPage(this, "170", "99");
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        RemarkReporter.insertNormalPage(this, "170", "97");

    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The WebView is paused and stopped when the activity is destroyed.
    	if(mWebView!=null){
    		pauseWebView();
    		mWebView.stopLoading();
    	}
    }


    /**
     * getDeclaredMethod finds only methods declared on the runtime class itself, not inherited
     * ones. If the lookup or the call fails, the exception is printed and false is returned.
     */
    private boolean isWebViewPaused() {
    	Class clazz = mWebView.getClass();
    	boolean webviewPaused = false;
    	try {
            Method pauseMethod = clazz.getDeclaredMethod("isPaused");
            webviewPaused = (Boolean) pauseMethod.invoke(mWebView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    	return webviewPaused;
    }

	/**
	 * Same reflective lookup as isWebViewPaused. Any failure is printed and ignored.
	 */
	private void pauseWebView(){
    	Class clazz = mWebView.getClass();
    	try {
    		Method pauseMethod = clazz.getDeclaredMethod("onPause");
    		pauseMethod.invoke(mWebView);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    private void resumeWebView()
    {
    	Class clazz = mWebView.getClass();
        try {
            Method pauseMethod = clazz.getDeclaredMethod("onResume");
            pauseMethod.invoke(mWebView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves to the previous page while there is history. Otherwise it finishes the parent
        // with a slide-out animation and returns false. Keys other than back go to the default
        // handling.
        if(keyCode==KeyEvent.KEYCODE_BACK&&mWebView.canGoBack()){
            mWebView.goBack();
            return true;
        } else  if(keyCode==KeyEvent.KEYCODE_BACK&&!mWebView.canGoBack()){  
            getParent().finish();
            getParent().overridePendingTransition(com.galmeto.bangim.R.anim.kk_stay_here, com.galmeto.bangim.R.anim.kk_out_to_right);
            return false;
        }
        
        return super.onKeyDown(keyCode, event);
    }
}
