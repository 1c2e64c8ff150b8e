/*
 * Hosts the dynamic page inside a support Fragment. It inflates the layout once, builds a
 * DynamicPageView presenter over it, and forwards lifecycle calls and bus events to that
 * presenter. The inflated view is cached across view recreation, and viewReused tells
 * onActivityCreated whether to rebuild. The fragment registers with MessageCenter and
 * CallbackRegistry and keeps the returned ids, so those registrations can be removed on rebuild
 * and in onDestroy. Saved state holds only the pager position, which decides whether the next
 * presenter starts on the second page.
 */
package com.galmeto.meshow.dynamic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.bangim.im.util.IMLogger;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.room.sns.HttpManager;
import com.tencent.tmgp.meshow.R;

public class DynamicFragment2 extends Fragment implements MessageCenter.MessageListener2, TaskCallback{

    /**
     * Kept across onCreateView calls so the same view tree and its presenter survive a view
     * recreation.
     */
    private View fragmentView;
    /**
     * True when onCreateView returned the cached view; onActivityCreated then skips building a new
     * presenter.
     */
    private boolean viewReused;

    private String msgListenerId;
    private String eventListenerId;

    private DynamicPageView presenter;

    @Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the pager index so a recreated fragment can reopen on the same page; with no
		// presenter nothing is stored, and restore falls back to 0.
		if(presenter != null){
			outState.putInt("position", presenter.getCurrentPosition());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View returnView;
    	// A cached view still attached to a former parent is detached first, because a view can
    	// have only one parent. A cached view with no parent falls to the else branch, and a fresh
    	// view is inflated.
    	if (fragmentView != null && fragmentView.getParent() != null) {
    		((ViewGroup)fragmentView.getParent()).removeView(fragmentView);
        	viewReused = true;
        	returnView = fragmentView;
        } else {
        	fragmentView = inflater.inflate(R.layout.kk_dynamic_fragment, container, false);
        	viewReused = false;
            returnView = fragmentView;
        }
    	
        return returnView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Do not initialize viewpager if the view has been previously constructed
        if (!viewReused) {

        	// A restored index of 1 gives showChildPage true; no saved state, or index 0, gives
        	// false.
        	int position = savedInstanceState != null ? savedInstanceState.getInt("position", 0) : 0;
            boolean showChildPage = position > 0;
            // Any earlier presenter and registrations are torn down before new ones are made, so
            // events are not delivered twice and the old presenter's handler and publish listener
            // are released.
            if (presenter != null) {
                presenter.onDestroy();
            }
            if (!TextUtils.isEmpty(msgListenerId)) {
                MessageCenter.getInstance().removeListener(msgListenerId);
            }
            if (eventListenerId != null) {
                CallbackRegistry.getInstance().unregister(eventListenerId);
            }
            presenter = new DynamicPageView(getActivity(), fragmentView, showChildPage);

            msgListenerId = MessageCenter.getInstance().addListener(this);
            eventListenerId = CallbackRegistry.getInstance().registerTagged(this, "DynamicFragment");

            // The recommend request is sent only when needsLogin is false.
            if (!UserSettings.getInstance().needsLogin()){
                HttpManager.getInstance().createRecommendRequest();
            }
        }
    }
    
    @Override
    public void onResume() {
        IMLogger.debug("hsw", "dynamicFrag resume");
        super.onResume();

        RemarkReporter.insertNormalPage(getActivity(), "80", "99");
        
        if (presenter != null) {
        	presenter.onResume();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();

        if (presenter != null) {
        	presenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        IMLogger.debug("hsw", "dynamicFrag destroy");
        super.onDestroy();
        
        if (presenter != null) {
        	presenter.onDestroy();
        }

        if (!TextUtils.isEmpty(msgListenerId)){
            MessageCenter.getInstance().removeListener(msgListenerId);
            msgListenerId = null;
        }

        if (eventListenerId != null){
            CallbackRegistry.getInstance().unregister(eventListenerId);
            eventListenerId = null;
        }
    }

    @Override
    public void onMsg(AppMessage message) {

        // Each listed message type triggers a fixed refresh on the presenter; any other type is
        // ignored.
        switch (message.getMessageType()) {

            case 3010:
                if (presenter != null) {
                    presenter.refreshCurrentPage();
                }
                break;
            case 10001006:
            case 10001013:
            case 40000010:
            case 40001011:
                // For these types, a result code of 0 clears the home page refresh time, flags the
                // pager to return to page 0 on the next resume, and updates the publish icon.
                if (message.getResultCode() == 0 && presenter != null){
                    if (presenter.getHomeFragment() != null){
                        presenter.getHomeFragment().setRefreshTime(0);
                    }
                    presenter.markNeedReset();
                    presenter.refreshPublishIcon();
                }
                break;
            case 10001025:
                if (message.getResultCode() == 0){
                    if (presenter != null){
                        if (presenter.getHomeFragment() != null){
                            presenter.getHomeFragment().setRefreshTime(0);
                        }
                        presenter.markNeedReset();
                    }
                    if (presenter != null){
                        presenter.refreshPublishIcon();
                    }
                }
                break;
            case 10002046:
                // A result code of 0 with a positive int parameter shows the unread flag; any
                // other combination hides it.
                if (message.getResultCode() == 0 && message.getIntParam() > 0) {
                    presenter.showUnreadFlag();
                } else {
                    presenter.hideUnreadFlag();
                }
                break;

        }
    }

    @Override
    public void onResult(BaseParser parser) {
        // Only extra code -65517 is handled. It clears the home refresh time, calls refreshIfStale
        // and sets the reset flag, then moves the pager to page 0 right away instead of waiting
        // for the next resume.
        switch (parser.getExtraCode()) {
            case -65517:
                if (presenter != null){
                    if (presenter.getHomeFragment() != null){
                        presenter.getHomeFragment().setRefreshTime(0);
                        presenter.getHomeFragment().refreshIfStale();
                    }
                    presenter.markNeedReset();
                    presenter.resetToFirstPage();
                }
                if (presenter != null){
                    presenter.refreshPublishIcon();
                }
                break;
        }
    }
}
