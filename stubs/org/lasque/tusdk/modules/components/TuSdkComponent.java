// Stand-in for TuSDK 2.x: base of the SDK's components; one shown here reports to its delegate at once.
package org.lasque.tusdk.modules.components;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public abstract class TuSdkComponent {
    public interface TuSdkComponentDelegate {
        void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
    }

    protected final TuSdkComponentDelegate delegate;
    protected boolean autoDismissWhenCompleted;

    protected TuSdkComponent(TuSdkComponentDelegate delegate) {
        this.delegate = delegate;
    }

    public TuSdkComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        this.autoDismissWhenCompleted = autoDismiss;
        return this;
    }

    public abstract void showComponent();
}
