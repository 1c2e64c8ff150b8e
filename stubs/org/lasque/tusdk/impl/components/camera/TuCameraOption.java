// Stand-in for TuSDK 2.x: the camera screen's options; fragment() makes the configured screen.
package org.lasque.tusdk.impl.components.camera;

import java.util.List;

public class TuCameraOption {
    public boolean enableFaceDetection;
    private Class<? extends TuCameraFragment> componentClazz = TuCameraFragment.class;
    private int rootViewLayoutId;
    boolean enableFilters;
    boolean showFilterDefault;
    private boolean saveToAlbum;
    private List<String> filterGroup;
    private boolean saveLastFilter;
    private boolean autoSelectGroupDefaultFilter;
    private boolean enableFiltersHistory;
    private boolean enableOnlineFilter;
    private boolean displayFiltersSubtitles;
    private boolean enableLongTouchCapture;
    private boolean displayAlbumPoster;

    public void setComponentClazz(Class<? extends TuCameraFragment> clazz) {
        componentClazz = clazz;
    }

    public void setRootViewLayoutId(int id) {
        rootViewLayoutId = id;
    }

    public void setSaveToAlbum(boolean value) {
        saveToAlbum = value;
    }

    public void setEnableFilters(boolean value) {
        enableFilters = value;
    }

    public void setFilterGroup(List<String> codes) {
        filterGroup = codes;
    }

    public void setSaveLastFilter(boolean value) {
        saveLastFilter = value;
    }

    public void setAutoSelectGroupDefaultFilter(boolean value) {
        autoSelectGroupDefaultFilter = value;
    }

    public void setEnableFiltersHistory(boolean value) {
        enableFiltersHistory = value;
    }

    public void setEnableOnlineFilter(boolean value) {
        enableOnlineFilter = value;
    }

    public void setDisplayFiltersSubtitles(boolean value) {
        displayFiltersSubtitles = value;
    }

    public void setEnableLongTouchCapture(boolean value) {
        enableLongTouchCapture = value;
    }

    public void setDisplayAlbumPoster(boolean value) {
        displayAlbumPoster = value;
    }

    /**
     * fragment() passes on only the layout id and this object, and it needs a no-argument
     * constructor on the chosen class. The save, history, online, subtitle, long-touch and poster
     * flags are never read in this stub, while TuSDK configures the camera with them.
     */
    public TuCameraFragment fragment() {
        try {
            TuCameraFragment fragment = componentClazz.getDeclaredConstructor().newInstance();
            fragment.option = this;
            fragment.setRootViewLayoutId(rootViewLayoutId);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make " + componentClazz, e);
        }
    }
}
