/*
 * Hosts the main pager in a fragment and forwards resume, pause and destroy to it. It reuses its
 * inflated root when onCreateView runs again. It saves the current page so that a recreated
 * fragment can tell MainPagerView whether it was past the first page. Each resume may also show a
 * popup dialog when the config and settings allow it.
 */
package com.galmeto.meshow.main.mainfrag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.util.FourYearDialogHelper;
import com.tencent.tmgp.meshow.R;

public class MainTabFragment extends Fragment {
    private View rootView;
    private MainPagerView pageController;
    private boolean viewRestored;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (pageController != null) {
            outState.putInt("position", pageController.getCurrentPage());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // A kept root still attached to an old parent is detached and reused; viewRestored then
        // stops onActivityCreated from building a second MainPagerView on it.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            viewRestored = true;
            return rootView;
        }
        rootView = inflater.inflate(R.layout.kk_test_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!viewRestored) {
            int position = 0;
            if (savedInstanceState != null) {
                position = savedInstanceState.getInt("position", 0);
            }
            // Only whether the saved page is beyond the first is passed on, not the page number
            // itself.
            pageController = new MainPagerView(getActivity(), rootView, position > 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageController != null) {
            pageController.onResume();
        }
        // The dialog shows only when notifications and sync are both off, the configured popup
        // text is not empty, and the current time falls within the configured start and end.
        if (!AppSettings.getInstance().isNotificationOn()
                && !AppSettings.getInstance().isSyncEnabled()
                && !TextUtils.isEmpty(ConfigManager.getInstance().getMeshowConfig().getPopupContent())
                && CommonUtils.inTimeRange(ConfigManager.getInstance().getMeshowConfig().getPopupStartTime(),
                        ConfigManager.getInstance().getMeshowConfig().getPopupEndTime())) {
            FourYearDialogHelper dialogHelper = new FourYearDialogHelper(getActivity());
            dialogHelper.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageController != null) {
            pageController.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageController != null) {
            pageController.onDestroy();
        }
    }
}
