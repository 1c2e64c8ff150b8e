// Stand-in for TuSDK 2.x: the photo editor. No editing engine is in this build: shown, it hands the input back unedited.
package org.lasque.tusdk.impl.components;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;
import java.util.List;

public class TuEditMultipleComponent extends TuSdkComponent {
    public static class Option {
        private final TuEditMultipleOption editMultipleOption = new TuEditMultipleOption();
        private final FilterOption editFilterOption = new FilterOption();
        private final CuterOption editCuterOption = new CuterOption();

        public TuEditMultipleOption editMultipleOption() {
            return editMultipleOption;
        }

        public FilterOption editFilterOption() {
            return editFilterOption;
        }

        public CuterOption editCuterOption() {
            return editCuterOption;
        }
    }

    /**
     * The filter group and ratio type set here are stored but never read in this stub, while
     * TuSDK's editor applies them.
     */
    public static class FilterOption {
        private List<String> filterGroup;

        public void setFilterGroup(List<String> codes) {
            filterGroup = codes;
        }
    }

    public static class CuterOption {
        private int ratioType;

        public void setRatioType(int ratioType) {
            this.ratioType = ratioType;
        }
    }

    private final Option option = new Option();
    private final TuFragment fragment;
    private final TuSdkResult input = new TuSdkResult();

    public TuEditMultipleComponent(TuFragment fragment, TuSdkComponentDelegate delegate) {
        super(delegate);
        this.fragment = fragment;
    }

    public Option componentOption() {
        return option;
    }

    public TuEditMultipleComponent setImage(Bitmap image) {
        input.image = image;
        return this;
    }

    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo info) {
        input.imageSqlInfo = info;
        return this;
    }

    public TuEditMultipleComponent setTempFilePath(File file) {
        input.imageFile = file;
        return this;
    }

    @Override
    public TuEditMultipleComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        super.setAutoDismissWhenCompleted(autoDismiss);
        return this;
    }

    @Override
    public void showComponent() {
        // Reports at once, with the input as set and the given fragment, and shows no screen;
        // TuSDK's component instead opens the editor and reports when the user finishes.
        if (delegate != null) {
            delegate.onComponentFinished(input, null, fragment);
        }
    }
}
