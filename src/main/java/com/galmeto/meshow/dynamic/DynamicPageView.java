/*
 * Presenter for the two-page dynamic screen. It builds a hot page and a personal page, puts their
 * views into a ViewPager, wires the tab, publish and send views, and forwards lifecycle calls to
 * both pages. It also listens to DynamicPublishManager and posts each upload callback through a
 * main-looper Handler as a small task, which inflates and updates a progress area on first use.
 * The helper listener and task classes read and write its package-visible fields, so those fields
 * are shared state. Going back to the first page can be deferred with a flag and applied on the
 * next onResume.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.discovery.DynamicPublishManager;
import com.galmeto.meshow.discovery.PublishRequest;
import com.galmeto.meshow.main.mainfrag.MainPage;
import com.galmeto.meshow.util.AppStatusBroadcastReceiver;
import com.galmeto.meshow.util.widget.PublishDialog;
import com.galmeto.meshow.widget.DynamicBarIndicator;
import com.galmeto.meshow.widget.PageEnabledViewPager;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DynamicPageView implements AdapterLifecycle, DynamicPublishManager.PublishListener{
    final static String TAG = DynamicPageView.class.getSimpleName();
    /**
     * Must be an Activity for the send dialog, because the click listener casts it.
     */
    Context context;
    private View rootView;
    PageEnabledViewPager viewPager;

    private HotDynamicFragment homeFragment;
    /**
     * Index 0 is homeFragment and index 1 is the personal page; this order matches the pager
     * positions, the tab indexes and the position checks in this class.
     */
    List<MainPage> fragments;

    private ImageView publishIcon;

    private ImageView sendIcon;
    DynamicBarIndicator tabIndicator;
    private ImageView unreadFlag;
    PublishDialog publishDialog;

    /**
     * These views come from a ViewStub and stay null until ensureProgressViews inflates it.
     */
    ProgressBar progressBar;
    TextView progressText;
    View uploadErrorView;
    private View checkView;

    private boolean startOnSecondPage;

    /**
     * Set by markNeedReset and consumed once by onResume, which then shows page 0.
     */
    private boolean needResetPage = false;
    /**
     * Bound to the main looper so that upload callbacks update views on that thread.
     */
    private final Handler handler;

    /**
     * Both listeners are created during field initialisation, before the constructor body runs, so
     * they exist when initViews attaches them.
     */
    private View.OnClickListener clickListener = new DynamicActionClickListener(DynamicPageView.this);
    private ViewPager.OnPageChangeListener pageChangeListener = new DynamicPageChangeListener(this);
    private ViewStub progressStub;

    public int getCurrentPosition(){
        // Returns 0 before the pager is set up.
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    public DynamicPageView(Context context, View rootView, boolean startOnSecondPage){
        this.context = context;
        this.rootView = rootView;
        this.startOnSecondPage = startOnSecondPage;
        // The handler must exist before the publish listener is added, since every callback posts
        // through it.
        handler = new Handler(context.getMainLooper());
        // Fragments are built before views because the adapter and the manual onPageSelected call
        // in initViews both read the list.
        initFragments(startOnSecondPage);
        initViews();
        // Registration comes last, after the progress stub and publish icon that upload callbacks
        // touch have been found.
        DynamicPublishManager.getInstance().pushContext(context).addListener(DynamicPageView.this);
    }

    private void initFragments(boolean startOnSecondPage) {
        fragments = new ArrayList<>(2);
        homeFragment = new HotDynamicFragment(context);
        MyDynamicFragment myFragment = new MyDynamicFragment(context);
        fragments.add(homeFragment);
        fragments.add(myFragment);
    }

    public HotDynamicFragment getHomeFragment(){
        return homeFragment;
    }

    private void initViews(){
        // tabIndicator must be set before the manual onPageSelected call below, which updates
        // it.
        tabIndicator = (DynamicBarIndicator)findViewById(R.id.topbar_indicator);
        tabIndicator.setTabClickCallBack(new DynamicTabClickListener(this));
        unreadFlag = (ImageView)findViewById(R.id.unread_flag);

        viewPager = (PageEnabledViewPager) findViewById(R.id.main_view_page);
        viewPager.setAdapter(new DynamicPagerAdapter(fragments));
        int startPage = startOnSecondPage ? 1 : 0;
        viewPager.setCurrentItem(startPage);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // ViewPager does not report its initial page to the listener, so the start page is marked
        // shown and selected by hand.
        pageChangeListener.onPageSelected(startPage);


        publishIcon = (ImageView) findViewById(R.id.publishing_icon);
        publishIcon.setOnClickListener(clickListener);
        // Sets the icon at once from the pending publish list.
        refreshPublishIcon();

        sendIcon = (ImageView) findViewById(R.id.send_dynmic);
        sendIcon.setOnClickListener(clickListener);

        progressStub = (ViewStub)findViewById(R.id.stub_progress);
    }

    public void refreshPublishIcon() {
        // A signed-out user never sees the icon. A signed-in user sees it only while at least one
        // publish is pending, so a null or empty list hides it.
        if (UserSettings.getInstance().needsLogin()){
            publishIcon.setVisibility(View.GONE);
        } else {
            List<PublishRequest> list = DynamicPublishManager.getInstance().getPendingPublishes();
            if(list != null && list.size() > 0){
                publishIcon.setVisibility(View.VISIBLE);
            } else {
                publishIcon.setVisibility(View.GONE);
            }
        }

    }

    public void hideUnreadFlag() {
        // Acts only while the flag is shown, so disableRefresh runs once per visible flag rather
        // than on every call.
        if(unreadFlag.isShown()) {
            AppStatusBroadcastReceiver.disableRefresh();
            unreadFlag.setVisibility(View.GONE);
        }
    }

    public void showUnreadFlag() {
        // The flag is shown only when the personal page exists and has not yet loaded its data.
        MainPage page = findDefaultFragment();
        if (page != null  && !page.isDataLoaded()){
            unreadFlag.setVisibility(View.VISIBLE);
        }

    }

    public void markNeedReset(){
        needResetPage = true;
    }

    private View findViewById(int id){
        return rootView.findViewById(id);
    }

    public MainPage findDefaultFragment(){
        // Returns the first MyDynamicFragment in the list, or null if there is none.
        for (MainPage frag : fragments) {
            if (frag instanceof MyDynamicFragment){
                return frag;
            }
        }
        return null;
    }

    @Override
    public void onProgress(Long sent, Long total, Long itemId) {
        // Each callback is handed to the main thread as a task instead of touching views here.
        handler.post(new UploadProgressTask(this, sent, total));
    }

    @Override
    public void onUploadSuccess(JSONObject response) {
        handler.post(new UploadResponseTask(this, response));
    }

    @Override
    public void onError(Throwable t, JSONObject response) {
        handler.post(new UploadErrorTask(this, response));
    }

    @Override
    public void onItemDone(Long itemId) {
        // The success text is set now, and a separate task hides the progress views 1000 ms later.
        handler.post(new UploadSuccessTask(this));
        handler.postDelayed(new HideProgressTask(this), 1000);
        LogUtils2.info("xlg","onPublishSuccess");
    }

    @Override
    public void onItemFailed(Long itemId) {
        LogUtils2.info("xlg","onPublishFail");
        handler.post(new UploadFailTask(this));
    }

    final void ensureProgressViews(){
        // A null progressBar means the stub has not been inflated. One inflate sets all four
        // views, and this check stops a second inflate of the same stub, which a ViewStub does not
        // allow.
        if (progressBar == null){
            progressStub.inflate();
            progressBar = (ProgressBar)findViewById(com.galmeto.bangim.R.id.progress);
            progressText = (TextView)findViewById(R.id.progress_txt);
            uploadErrorView = findViewById(R.id.dynamic_upload_error);
            checkView = findViewById(R.id.check);
            checkView.setOnClickListener(clickListener);
        }
    }

    public void resetToFirstPage(){
        // Moves only when the second page is showing.
        if (getCurrentPosition() == 1){
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onResume() {

        // A signed-out user is moved off the second page, and paging is disabled below, so the
        // pager stays on the first page.
        if(UserSettings.getInstance().needsLogin()){
            if (getCurrentPosition() == 1){
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
            }
        } else {
            refreshPublishIcon();
        }

        if (fragments != null) {
            for (MainPage frag : fragments) {
                if (frag != null) {
                    frag.onResume();
                }
            }
        }
        if (viewPager != null) {
            if (UserSettings.getInstance().needsLogin()) {
                viewPager.setPageEnabled(false);
            } else {
                viewPager.setPageEnabled(true);
            }
        }
        // The deferred reset from markNeedReset is applied and cleared here, so it fires once.
        if (needResetPage) {
            needResetPage = false;
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onPause() {
        if (fragments != null) {
            for (MainPage frag : fragments) {
                if (frag != null) {
                    frag.onPause();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (fragments != null) {
            for (MainPage frag : fragments) {
                if (frag != null) {
                    frag.onDestroy();
                }
            }
        }
        // Dropping pending tasks keeps delayed hide and progress updates from running after
        // teardown. Removing the publish listener stops new tasks from arriving.
        handler.removeCallbacksAndMessages(null);
        DynamicPublishManager.removeListener(this);
        if (publishDialog != null) {
            publishDialog.dismiss();
        }
    }

    public void refreshCurrentPage(){
        // Works on whichever page is current, resetting it and then refreshing it.
        fragments.get(getCurrentPosition()).reset();
        fragments.get(getCurrentPosition()).refresh();
    }

    /**
     * Maps pager positions to MainPage views. The object for each position is the view itself,
     * which is why isViewFromObject compares by identity.
     */
    static class DynamicPagerAdapter extends PagerAdapter {

        private List<MainPage> pages;

        public DynamicPagerAdapter(List<MainPage> pages){
            this.pages = pages;
        }


        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page keeps its own view, so instantiate adds that view and destroy removes it
            // without rebuilding it.
            View view = pages.get(position).getView();
            container.addView(view);
            LogUtils2.info(TAG, "instantiateItem position = " + position);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                Object object) {
            container.removeView(pages.get(position).getView());
            LogUtils2.info(TAG, "destroyItem position = " + position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1 ;
        }

    }


}
