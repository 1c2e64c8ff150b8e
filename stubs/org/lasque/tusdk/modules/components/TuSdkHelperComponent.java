// Stand-in for TuSDK 2.x: shows the SDK's screens from an activity.
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.util.Log;

import org.lasque.tusdk.impl.activity.TuFragment;

public class TuSdkHelperComponent {
    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public Activity activity() {
        return activity;
    }

    /** The SDK's own host activity is not part of this build, so the screen is not shown. */
    public void presentModalNavigationActivity(TuFragment fragment, boolean filterTouch) {
        Log.w("TuSdk", "no TuSDK host activity; " + fragment.getClass().getSimpleName() + " not shown");
    }
}
