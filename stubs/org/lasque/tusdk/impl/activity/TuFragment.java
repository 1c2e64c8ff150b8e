// Stand-in for TuSDK 2.x: base of the SDK's screens: inflates its root layout, then loadView and viewDidLoad.
package org.lasque.tusdk.impl.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TuFragment extends Fragment {
    private int rootViewLayoutId;
    private ViewGroup rootView;

    public int getRootViewLayoutId() {
        return rootViewLayoutId;
    }

    public void setRootViewLayoutId(int rootViewLayoutId) {
        this.rootViewLayoutId = rootViewLayoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(rootViewLayoutId, container, false);
        loadView(rootView);
        viewDidLoad(rootView);
        return rootView;
    }

    protected void loadView(ViewGroup view) {
    }

    protected void viewDidLoad(ViewGroup view) {
    }

    /** A view of this screen by id, or null before the view exists. */
    public <T extends View> T getViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public void hubDismissRightNow() {
    }

    public void dismissActivityWithAnim() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
