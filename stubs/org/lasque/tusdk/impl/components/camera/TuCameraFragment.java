// Stand-in for TuSDK 2.x: the camera screen, with its filter options.
package org.lasque.tusdk.impl.components.camera;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuNormalFilterView;

public class TuCameraFragment extends TuFragment {
    public interface TuCameraFragmentDelegate {
        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

        void onTuAlbumDemand(TuCameraFragment fragment);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }

    private TuCameraFragmentDelegate delegate;
    TuCameraOption option;
    private String filterCode;

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean isEnableFilters() {
        return option != null && option.enableFilters;
    }

    public boolean isShowFilterDefault() {
        return option != null && option.showFilterDefault;
    }

    protected void handleFilterButton() {
    }

    protected void configGroupFilterView(TuNormalFilterView view) {
    }

    /** Selects the camera filter; true when it is taken. */
    public boolean handleSwitchFilter(String code) {
        // Only stores the code and always returns true in this stub; TuSDK's camera fragment
        // switches the preview's filter.
        filterCode = code;
        return true;
    }
}
