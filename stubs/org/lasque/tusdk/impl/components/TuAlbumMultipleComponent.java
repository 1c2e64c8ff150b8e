// Stand-in for TuSDK 2.x: the album picker. There is no album screen in this build: shown, it reports an error to its delegate.
package org.lasque.tusdk.impl.components;

import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuAlbumMultipleComponent extends TuSdkComponent {
    public static class Option {
        private final TuCameraOption cameraOption = new TuCameraOption();

        public TuCameraOption cameraOption() {
            return cameraOption;
        }
    }

    private final Option option = new Option();

    public TuAlbumMultipleComponent(TuSdkComponentDelegate delegate) {
        super(delegate);
    }

    public Option componentOption() {
        return option;
    }

    @Override
    public TuAlbumMultipleComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        super.setAutoDismissWhenCompleted(autoDismiss);
        return this;
    }

    @Override
    public void showComponent() {
        if (delegate != null) {
            delegate.onComponentFinished(null, new Error("TuSDK album is not available"), null);
        }
    }
}
